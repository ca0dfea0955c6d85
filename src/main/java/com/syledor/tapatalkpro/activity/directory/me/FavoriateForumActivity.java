/*
 * Shows the user's favorite forums in a list backed by FavoriateForumAdapter and reacts to results
 * the adapter reports back. Reports arrive through updateUI(int, Map), which posts a Message to
 * mUIhandler so the list is touched on the main thread: an error shows a toast, a reload asks the
 * adapter to fetch favorites again, and a finished load refreshes the rows. Tapping a forum row
 * opens that forum through ForumOpenIntentBuilder using the parent activity. Several calls
 * (search, the progress dialog, opening a forum) go through getParent(), so the activity expects
 * to be embedded in a container activity.
 */
package com.syledor.tapatalkpro.activity.directory.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.directory.DirectoryActivityInterface;
import com.syledor.tapatalkpro.adapter.directory.FavoriateForumAdapter;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.util.ThemeUtil;

import app.thread.ForumOpenIntentBuilder;

import java.util.HashMap;
import java.util.Map;

public class FavoriateForumActivity extends Activity implements DirectoryActivityInterface {
	public static final int DIALOG_DELETE = 1;
	public static final int DIALOG_WIDGET = 2;
	public static final int RESULT_SETTING = 0;

	public static final int OPEN_FORUM = 1;

	private static final int SETTING = 0;

	/**
	 * Row index written by the long-click listener before the delete dialog is shown; getForum
	 * reads it to find which forum the dialog acts on.
	 */
	public int mFocusItemPosition;
	private Handler mUIhandler;
	private FavoriateForumActivity mActivity;
	public FavoriateForumAdapter mNetworkAdapter;
	public ListView networkItemList;

	RelativeLayout wrap;

	LinearLayout messageLayout;
	TextView messageText;
	ImageView messageIcon;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		new Integer(Build.VERSION.SDK).intValue();
		// Removing group 0 first keeps the settings item from being added again on each call,
		// since onPrepareOptionsMenu runs every time the menu is shown.
		menu.removeGroup(0);
		menu.add(0, SETTING, 0, getString(R.string.menu_setting)).setIcon(R.drawable.menu_setting);
		return true;
	}

	/**
	 * Needs onCreate to have run, because mUIhandler is created there. The handler is created on
	 * the main thread, so handleMessage runs there even when this is called from a worker thread;
	 * the map is passed through unchanged as msg.obj.
	 */
	public void updateUI(int actionType, Map map) {
		Message msg = mUIhandler.obtainMessage();
		msg.what = actionType;
		msg.obj = map;
		mUIhandler.sendMessage(msg);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESULT_SETTING is 0, the same value as Activity.RESULT_CANCELED, so returning with the
		// back button also reloads favorites. OPEN_FORUM is 1; any other result code, such as
		// RESULT_OK (-1), leaves the list as it is. The request code is not checked.
		if (resultCode == RESULT_SETTING) {
			mNetworkAdapter.getFavoriateForum();
		} else if (resultCode == OPEN_FORUM) {
			mNetworkAdapter.getFavoriateForum();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		Intent i = null;
		switch (item.getItemId()) {

		case SETTING:
			i = new Intent(this, Entrance.class);
			mActivity.startActivity(i);
			break;
		default:
			result = false;
		}

		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int v = event.getKeyCode();
		// The search key is forwarded to the parent activity's search UI. The event still goes on
		// to super, so default key handling continues.
		if (v == KeyEvent.KEYCODE_SEARCH) {
			getParent().startSearch(null, false, null, false);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, and the theme is applied before
		// super.onCreate so the window is created with it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeUtil.setTheme(this);

		super.onCreate(savedInstanceState);
		
		mActivity = this;
		
		// The Handler is built here on the main thread and bound to its looper; updateUI depends
		// on it existing.
		mUIhandler = new Handler() {
			@SuppressWarnings("unchecked")

			public void handleMessage(Message msg) {
				// 13: error, 40: reload favorites, 14: loading finished
				if (13 == msg.what) {
					HashMap map = (HashMap) msg.obj;
					String message = (String) map
							.get("errormessage");
					Toast.makeText(mActivity, message,
							Toast.LENGTH_LONG).show();
				}  else if (40 == msg.what) {
					mNetworkAdapter.getFavoriateForum();
				}else if (14 == msg.what) {
					mNetworkAdapter.notifyDataSetChanged();

				}
			}
		};

		setContentView(R.layout.wraplayout);

		mNetworkAdapter = new FavoriateForumAdapter(mActivity);

		networkItemList = (ListView) findViewById(R.id.list);
		ThemeUtil.setListViewStyle(networkItemList, (Activity) this);
		networkItemList.setAdapter(mNetworkAdapter);
		networkItemList.setOnItemClickListener(new NetworkOnItemClickListener());
		
	}

	class NetworkOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only MelvodexForum rows open a forum. Other row types are ignored.
			if (mNetworkAdapter.getItem(position) instanceof MelvodexForum) {
				MelvodexForum tapaForum = (MelvodexForum) mNetworkAdapter
						.getItem(position);

				// The forum is opened from the parent activity rather than this embedded one.
				new ForumOpenIntentBuilder(mActivity.getParent(), tapaForum).start();

			}
		}
	}

	class NetworkOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The position is stored first so the dialog created for DIALOG_DELETE can resolve the
			// forum through getForum.
			mFocusItemPosition = position;
			mActivity.showDialog(FavoriateForumActivity.DIALOG_DELETE);
			return true;
		} 
	}

	public void displayFullScreenMessage(String message, int icon) {
		// The message views are looked up on first use and cached in fields; hideFullScreenMessage
		// shares the same lazy lookup, so either method can be called first.
		if (messageLayout == null) {
			messageLayout = (LinearLayout) mActivity
					.findViewById(R.id.message_lay);
			messageText = (TextView) messageLayout
					.findViewById(R.id.message_text);
			messageIcon = (ImageView) messageLayout
					.findViewById(R.id.message_icon);
		}

		messageText.setText(message);
		messageIcon.setImageResource(icon);
		messageLayout.setVisibility(View.VISIBLE);
	}

	public void hideFullScreenMessage() {
		if (messageLayout == null) {
			messageLayout = (LinearLayout) mActivity
					.findViewById(R.id.message_lay);
			messageText = (TextView) messageLayout
					.findViewById(R.id.message_text);
			messageIcon = (ImageView) messageLayout
					.findViewById(R.id.message_icon);
		}
		// INVISIBLE hides the overlay but keeps its space in the layout, unlike GONE.
		messageLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * This Object overload does nothing. A call whose argument is statically typed as Map resolves
	 * to updateUI(int, Map) above, which does post to the handler.
	 */
	public void updateUI(int actionTyep, Object data) {

	}

	public void getFavorites() {
		if (mNetworkAdapter != null) {
			mNetworkAdapter.getFavoriateForum();
		}
	}

	public void refresh() {
		if (mNetworkAdapter != null) {
			// Dialog id 0 is shown on the parent before the adapter refresh starts; both steps are
			// skipped while the adapter does not exist yet.
			getParent().showDialog(0);
			mNetworkAdapter.refresh();
		}
	}

	public MelvodexForum getForum() {
		// Throws ClassCastException if the focused row is not a MelvodexForum.
		MelvodexForum tapaForum = (MelvodexForum) mNetworkAdapter
				.getItem(mFocusItemPosition);
		return tapaForum;
	}

}
