/*
 * Shows a list of latest topics, paged with a progress footer, and opens a tapped topic in the
 * third pane through TopicFragment. A status string, the forum status and a username come from the
 * arguments and are passed on to LatestTopicAdapter. lastclick and childFragment follow the same
 * pattern as the message list: the same row tapped again keeps its topic, and a new row replaces
 * the old child, which is removed first when lastclick is above 0. The options menu is rebuilt on
 * creation, before every display, and on orientation changes.
 */
package com.syledor.melvodexHD.fragment.Topics;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.LatestTopicMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;

public class LatestTopicFragment extends BaseFragment implements OnItemClickListener{
	private ListView listview;

	/**
	 * Read from the "status" argument and passed unchanged to the adapter.
	 */
	private String LatestTopicAdapter_status;
	private String userName;
	/**
	 * The progress footer view, inflated in showself and handed to the adapter.
	 */
	private LinearLayout footlay ;
	public boolean pushornot = true;
	public static LatestTopicFragment newInstance(String LatestTopicAdapter_status, ForumStatus forumstatus,  BaseActivity baseview, String username) {
		LatestTopicFragment llf=new LatestTopicFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("status", LatestTopicAdapter_status);
		mBundle.putSerializable("forumstatus", forumstatus);
		// Stored with putSerializable but read with getString; a String is Serializable, so
		// getString returns it.
		mBundle.putSerializable("username", username);
		llf.setArguments(mBundle);
		// Only mactivity is set directly; the other values reach the fields in onCreate.
		llf.mactivity=baseview;
		return llf;
	}	
	private int lastclick=-1;
	@Override
	public void setInitType(){
		lastclick=-1;
		childFragment=null;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(isHidden()) return;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(null != menuController){
				menuController.setLandscape(true);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
            }
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (menuController != null) {
				menuController.setLandscape(false);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LatestTopicAdapter_status=getArguments().getString("status");
		forumstatus=(ForumStatus) getArguments().getSerializable("forumstatus");
		userName = getArguments().getString("username");
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Android calls this before each time the menu is shown, so the menu is rebuilt on every
		// display, not only when it is first created.
		super.onPrepareOptionsMenu(menu);
		if (menuController != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The controller is created here with no adapter; onOptionsItemSelected binds one on first
		// use.
		menuController = new LatestTopicMenuController(mactivity,mactivity.forumStatus, menu);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Group 9 or a default item goes to the controller; other items return false.
		if (9 == item.getGroupId() || isDefaultMenuItem(item.getItemId())) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mactivity==null){
			this.setMactivity(getActivity());
		}
		showself();
	}
	private void showself(){
		// Any exception during setup is printed and swallowed. Whatever step failed, and every
		// step after it, is left undone, such as the adapter or the click listener.
		try{
		   this.listview=((ListView)getView().findViewById(R.id.latestlistview_3));
		   
		   //set listview color
		   
		boolean isDarkMode = TapPreferenceActivity.getColorMode(mactivity);
		if(isDarkMode){
			this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
			listview.setDivider(mactivity.getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark2));
			listview.setDividerHeight(2);
		}else {
			listview.setDivider(mactivity.getResources().getDrawable(R.drawable.hd_divider_with_shadow));
			listview.setDividerHeight(2);
		}

		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		footlay = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bottomprogress, null);
		// The footer is given to the adapter rather than added to the list here.
		mAdapter=new LatestTopicAdapter(mactivity, this.forumstatus.getUrl(), LatestTopicAdapter_status, listview,footlay, userName);
		
		listview.setOnItemClickListener(this);
		// The cache colour hint is white in both light and dark modes.
		listview.setCacheColorHint(Color.WHITE);
		listview.setAdapter(mAdapter);
		listview.setFocusable(true);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View converView=inflater.inflate(R.layout.latestlistfragment, container, false);
		return converView;
	}
	
	/**
	 * Saves nothing beyond the default; onCreate restores state from the arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int footerCount = listview.getFooterViewsCount();

		// Taps on footer rows are ignored. The position goes to getItem unchanged, with no header
		// offset.
		if (position < listview.getCount() - footerCount) {
			Topic topic = (Topic) (mAdapter.getItem(position));
			// Tapping the same row again keeps the open topic; only the redraw below runs.
			if(position!=lastclick){
				if(lastclick>0){
					mactivity.removeFragment(childFragment);
				}
				childFragment=TopicFragment.newInstance(topic, mactivity);
				mactivity.replaceThirdLayout(childFragment);
				if(mactivity.lay3.getVisibility()==View.GONE){
					AnimatorUtil.push(mactivity);
				}
				// Recorded only after the new child is placed, so a later tap compares against
				// this row.
				lastclick=position;
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void refreshListView() {
		// Clears the checked row, then redraws.
		listview.clearChoices();
		mAdapter.notifyDataSetChanged();
	}
}
