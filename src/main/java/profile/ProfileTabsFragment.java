/*
 * Shows a user's started topics and replies as two tabs over a ViewPager. onAttach keeps the host
 * activity, onCreateView inflates the layout and makes an empty fragment list, and
 * onActivityCreated reads the forum id, user id and name from its arguments, builds both child
 * fragments with those values and binds them through a ProfilePagerAdapter to a themed TabLayout.
 * It also sets the action bar title and flattens the bar, which onDetach undoes. The remaining
 * callback and status methods do nothing or return false or null, except getForumStatus(), which
 * returns the loaded status.
 */
package profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melvodex.base.R;
import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;

import app.base.BaseForumActivity;
import app.resources2.ColorResIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.util.ArrayList;

public class ProfileTabsFragment extends SyledorFragment
		implements ForumActivityStatus, TryTwiceCallBackInterface {
	public View rootView;
	public ViewPager viewPager;
	/**
	 * Child fragments in tab order; the adapter reads this same list by index.
	 */
	public ArrayList fragments;
	public ProfilePagerAdapter pagerAdapter;
	public BaseForumActivity activity;
	public ForumStatus forumStatus;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	public int forumId;
	public String userId, userName;
	public androidx.appcompat.app.ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(LayoutResources.profile_posts_layout, container, false);
		fragments = new ArrayList();
		viewPager = (ViewPager) rootView.findViewById(ViewIds.entry_profile_viewpager);
		// With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
		// does not recreate them.
		viewPager.setOffscreenPageLimit(2);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			// activity here is the one stored in onAttach.
			viewPager.setBackgroundColor(ResUtil.getColorByTheme(activity, ColorResIds.glay_e8e8e8, R.color.all_black));
			Bundle bundle = getArguments();
			if (bundle != null) {
				forumId = bundle.getInt("melvodex_forum_id");
				userId = bundle.getString("tag_string_userid");
				userName = bundle.getString("tag_string_username");
			}
			forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
			// Order sets the tabs: topics at position 0, replies at 1, each titled by the adapter
			// from its class.
			fragments.add(createUserTopicsFragment(userId, userName, forumStatus));
			fragments.add(createUserRepliesFragment(userId, userName, forumStatus));
			// A new adapter is made when none exists or the pager has none; otherwise the existing
			// one is told its data changed.
			if (pagerAdapter == null || viewPager.getAdapter() == null) {
				pagerAdapter = new ProfilePagerAdapter(this, getChildFragmentManager(), fragments);
				viewPager.setAdapter(pagerAdapter);
			} else {
				pagerAdapter.notifyDataSetChanged();
			}
			TabLayout tabs = (TabLayout)rootView.findViewById(ViewIds.entry_profile_header_tab);
			tabs.setBackgroundColor(ForumColorManager.getInstance().getForumColor(activity));
			ForumColorManager.getInstance().setSelectedTabColor(activity, tabs);
			tabs.setSelectedTabIndicatorColor(ForumColorManager.getInstance().getTabSelectIconColor(activity));
			// 2 dp converted to pixels, matching the elevation onDetach gives back to the action
			// bar.
			tabs.setElevation(DensityUtil.dip2px(activity, 2.0f));
			ForumColorManager.getInstance().setSelectedTabColor(activity, tabs);
			// Creates one tab per adapter page, labelled by getPageTitle, and keeps tab and page
			// selection in step.
			tabs.setupWithViewPager(viewPager);
			tabs.setOnTabSelectedListener(new EmptyTabSelectedListener());
			if (getActivity() != null) {
				if (activity != null) {
					actionBar = activity.getSupportActionBar();
					// Custom view off and standard title on, so the title set below is what
					// appears.
					actionBar.setDisplayShowCustomEnabled(false);
					actionBar.setDisplayShowTitleEnabled(true);
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setTitle(getString(com.melvodex.localization.R.string.ModerationActivity_item_post));
					// The tab strip carries the 2 dp elevation set above instead.
					actionBar.setElevation(0f);
				}
			}
		}
	}

	/**
	 * Packs user id, name and forum id under the keys UserTopicsFragment reads in
	 * onActivityCreated; a null status gives forum id 0.
	 */
	private Fragment createUserTopicsFragment(String userId, String userName, ForumStatus forumStatus) {
		final Fragment mTopicFragment = new UserTopicsFragment();
		Bundle userTopicsBundle = new Bundle();
		userTopicsBundle.putString("userId", userId);
		userTopicsBundle.putString("username", userName);
		userTopicsBundle.putInt("melvodex_forum_id",
				(forumStatus == null) ? 0 : forumStatus.melvodexForum.getId());
		mTopicFragment.setArguments(userTopicsBundle);
		return mTopicFragment;
	}

	/**
	 * Builds the same arguments for UserRepliesFragment, which reads the same keys.
	 */
	private Fragment createUserRepliesFragment(String userId, String userName, ForumStatus forumStatus) {
		final Fragment mTopicFragment = new UserRepliesFragment();
		Bundle userTopicsBundle = new Bundle();
		userTopicsBundle.putString("userId", userId);
		userTopicsBundle.putString("username", userName);
		userTopicsBundle.putInt("melvodex_forum_id",
				(forumStatus == null) ? 0 : forumStatus.melvodexForum.getId());
		mTopicFragment.setArguments(userTopicsBundle);
		return mTopicFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept for onActivityCreated and onDetach; the cast needs the host to be a
		// BaseForumActivity or it throws.
		activity = (BaseForumActivity)getActivity();
	}

	@Override
	public boolean isOpCancel() {
		return false;
	}

	@Override
	public void setOpCancel(boolean opCancel) {
	}

	@Override
	public boolean getTryTwice() {
		return false;
	}

	@Override
	public void setTryTwice(boolean tryTwice) {
	}

	@Override
	public boolean getSaxCall() {
		return false;
	}

	@Override
	public void setSaxCall(boolean tryTwice) {
	}

	public Activity getDefaultActivity() {
		return null;
	}

	public ForumActivityStatus getForumActivityStatus() {
		return null;
	}

	public ForumStatus getForumStatus(MelvodexForum melvodexForum) {
		return null;
	}

	@Override
	public void tryFailed(String errorMsg) {

	}

	@Override
	public void callBack(EngineResponse engineResponse) {

	}

	@Override
	public void closeProgress() {

	}

	@Override
	public void showProgress() {

	}

	public void updateUI(String errorMsg) {

	}

	public void showProgress(String content) {

	}

	@Override
	public ForumStatus getForumStatus() {
		return forumStatus;
	}

	@Override
	public void updateUI(int type, Object data) {

	}

	public void showDialog(int dialog) {

	}

	@Override
	public void updateDialog(int dialog) {

	}

	@Override
	public void updateSubclassDialog(int type) {

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Give the action bar its elevation back, it was flattened while the tabs were shown
		if (actionBar != null) {
			actionBar.setElevation(DensityUtil.dip2px(activity, 2.0f));
		}
	}
}
