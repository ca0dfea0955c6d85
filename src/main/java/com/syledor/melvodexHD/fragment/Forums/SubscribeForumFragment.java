/*
 * Shows the subscribed forums in a ListView built in code and opens a forum when a row is tapped.
 * onCreate reads which from the arguments, and onCreateOptionsMenu builds a
 * SubscribeForumMenuController from the activity's forumStatus. onActivityCreated calls showself,
 * which replaces the inflated layout's content with a new ListView and a SubscribeForumAdapter.
 * That adapter becomes mAdapter and reaches the menu controller through onOptionsItemSelected.
 */
package com.syledor.melvodexHD.fragment.Forums;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.util.ForumFragmentUtil;
import com.syledor.melvodexHD.menu.menucontroller.SubscribeForumMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.SubscribeForumAdapter;
import com.syledor.tapatalkpro.bean.Forum;

public class SubscribeForumFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private String which;
	private ListView listview;

	public static SubscribeForumFragment newInstance(
			String which, BaseActivity activity) {
		SubscribeForumFragment sff = new SubscribeForumFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("which", which);
		sff.setArguments(mBundle);
		// The activity lives only in this field; after a recreation, onActivityCreated recovers it
		// from getActivity().
		sff.mactivity = activity;
		return sff;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		which = getArguments().getString("which");
		setHasOptionsMenu(true);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation rebuilds the menu only while the fragment is visible and only once
		// onCreateOptionsMenu has set up the controller.
		if (!this.isHidden()){
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if (null != menuController){
				menuController.setLandscape(true);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
			}
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (null != menuController){
				menuController.setLandscape(false);
				menuController.clearMenu(menu);
				menuController.createMenu(menu);
			}
		}
	}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menuController = new SubscribeForumMenuController(mactivity, mactivity.forumStatus, menu);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Group 5 items and default items go to the controller; others return false for other
		// handlers.
		if ((5 == item.getGroupId()) || isDefaultMenuItem(item.getItemId())) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mactivity == null) {
			setMactivity(getActivity());
		}
		showself();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View converView = inflater.inflate(R.layout.subscribeforumfragment,
				container, false);
		return converView;
	}

	public void showself() {
		// The list is made in code, so the root must be a LinearLayout, and everything the layout
		// inflated is discarded.
		listview = new ListView(mactivity);
		((LinearLayout) getView()).removeAllViews();
		((LinearLayout) getView()).addView(listview);
		
		// footer layout
		LinearLayout footlay = (LinearLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.bottomprogress, null);
		((Entrance) mactivity).forumStatus.getUrl();

		// The footer view, inflated without a parent, goes to the adapter along with the list;
		// mactivity must be an Entrance for these casts.
		mAdapter = new SubscribeForumAdapter(mactivity,
				((Entrance) mactivity).forumStatus.getUrl(), listview,
				footlay);
		listview.setAdapter(mAdapter);
		listview.setDivider(mactivity.getResources().getDrawable(
				R.drawable.breakline2));
		listview.setOnItemClickListener(this);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		// Both branches replace the breakline2 divider set above with a shadow divider 2 pixels
		// high, and dark mode also changes the root background.
		if (TapPreferenceActivity.getColorMode(mactivity)) {
			getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
			listview.setDivider(mactivity.getResources().getDrawable(
					 R.drawable.hd_divider_with_shadow_dark2));
			listview.setDividerHeight(2);
		}
		else {
			listview.setDivider(mactivity.getResources().getDrawable(
					R.drawable.hd_divider_with_shadow));
			listview.setDividerHeight(2);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted back by the header count to get the adapter index: with one
		// header, position 4 reads item 3.
		Forum forum = (Forum) mAdapter.getItem(position
				- listview.getHeaderViewsCount());
		Entrance entrance = (Entrance) mactivity;
		ForumFragmentUtil.forumClickFragment(forum, entrance, which, this);
	}

	/**
	 * Null until showself has run from onActivityCreated.
	 */
	public ListView getListView() {
		return listview;
	}
}
