/*
 * Lists a plain set of strings, inflating a topicitem row for each without binding any text to it.
 * Construction loads the user name cache from a long-term path built from the inherited
 * forumStatus's cache path, and uses an empty map when nothing usable is stored. It then clears
 * the options menu held by the activity, so the base context must be an Entrance or the cast
 * throws.
 */
package com.syledor.melvodexHD.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.saxparser.TopicSaxParser;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestListAdapter extends ForumRootAdapter {
	private LayoutInflater Inflater;
	private List<String> data;
	public final static int latestTabId = 1;
	public boolean loadingMoreLatest = false;

	public static String UNREAD = "unread";
	public static String LATEST = "latest";
	public static String PARTICIPATED = "participated";

	protected boolean isNeedRefreshIcon;
	protected int mLastStart = 0;
	protected int total_num = 0;
	protected TopicSaxParser mTopicParser;
	protected int SAX_CLOSE_PROGRESS = 0;
	protected int SAX_UPDATE_ITEM = 1;
	protected int SAX_UPDATE_END = 2;
	protected int SAX_UPDATE_BEGIN = 3;
	protected int SAX_DISPLAY_ERROR = 4;
	protected int mCountPerpage = 20;
	protected String mFlag = null;
	protected String searchId;
	protected ArrayList<Object> mDatas = new ArrayList<Object>();
	protected Handler mUIHandler;
	public HashMap<String, String> userNameList;
	String userNameCacheAddress;
	View footLay;
	private ListView mList;
	private Menu menu;

	/**
	 * data is assigned only after the constructor returns, so the adapter is ready for use only as
	 * returned here.
	 */
	public static TestListAdapter newInstance(List<String> data, Activity context)
			throws Exception {

		TestListAdapter adapter = new TestListAdapter(context);
		adapter.data = data;
		return adapter;
	}
	
	private TestListAdapter(Activity context) {
		super(context, "");
		Inflater = LayoutInflater.from(context);
		mFlag = "UNREAD";
		footLay=footLay;
		// For a cache path of f this gives longterm/f/userName.cache.
		userNameCacheAddress = "longterm/"
				+ this.forumStatus.getCachePath() + "/userName.cache";
		Object obj = Util.getUserNameCacheData(userNameCacheAddress);
		// A missing cache and one holding anything other than a HashMap both start with an empty
		// map.
		if (obj == null) {
			userNameList = new HashMap<String, String>();
		} else if (obj instanceof HashMap) {
			userNameList = (HashMap<String, String>) obj;
		} else {
			userNameList = new HashMap<String, String>();
		}
		this.menu = ((Entrance) baseContext).menu;
		showselfMenu();
	}
	
	public void showselfMenu() {

		// Removes every item from the activity's menu and adds none back.
		menu.clear();

	}

	public void OnMenuItemClick(MenuItem item) {

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * New rows come from topicitem and recycled rows are returned as they are, since no field is
	 * bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = Inflater.inflate(R.layout.topicitem, null);
		}
		return view;

	}

	/**
	 * refresh and parseCallBack leave the list unchanged.
	 */
	@Override
	public void refresh() {

	}

	@Override
	public void parseCallBack(List result) {

	}
}
