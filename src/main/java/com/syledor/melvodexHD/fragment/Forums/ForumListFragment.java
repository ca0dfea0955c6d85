/*
 * Shows a forum's top-level list in a ListView and opens the forum in any row the user taps.
 * newInstance packs the header flag, the which tag and the ForumStatus into the arguments, and
 * onCreate reads them back. onCreateOptionsMenu builds a ForumListMenuController for the current
 * orientation. onActivityCreated then calls showself, which builds the ForumAdapter and stores it
 * as mAdapter. The list and the menu controller share that adapter, and onOptionsItemSelected
 * hands it to the controller on first use.
 */
package com.syledor.melvodexHD.fragment.Forums;

import android.app.Activity;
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
import com.syledor.melvodexHD.menu.menucontroller.ForumListMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumAdapter;
import com.syledor.tapatalkpro.bean.Forum;
import com.melvodex.base.forum.ForumStatus;

import java.util.List;

public class ForumListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	public ForumAdapter forumAdaper;
	private List<String> list;
	private LinearLayout lay;
	public String which;
	private ListView listview;
	public boolean needheader;
	public static ForumListFragment newInstance(Activity activity,
			ForumStatus f, boolean needheader, boolean isLogin,
			String which) {
		ForumListFragment llf = new ForumListFragment();
		// The activity is kept in a field, not in the arguments, so it is lost if the system
		// recreates the fragment; onActivityCreated recovers it from getActivity() when it is
		// null.
		llf.mactivity = (BaseActivity) activity;
		Bundle mBundle = new Bundle();

		mBundle.putBoolean("needheader", needheader);
		mBundle.putString("which", which);
		mBundle.putSerializable("forumstatus", f);
		llf.setArguments(mBundle);

		return llf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needheader = getArguments().getBoolean("needheader");
		which = getArguments().getString("which");
		forumstatus = (ForumStatus) getArguments().getSerializable("forumstatus");

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menuController = new ForumListMenuController(mactivity, forumstatus,
				menu); 
		// Only the two named orientations set the flag; any other value leaves the controller's
		// default.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A hidden fragment skips the rebuild; the null checks cover a rotation that comes before
		// onCreateOptionsMenu has made a controller.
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

	public boolean onOptionsItemSelected(MenuItem item) {
		// The controller can exist before showself sets mAdapter, so the adapter is attached
		// lazily on the first item selection.
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Items in group 2, or default items as isDefaultMenuItem decides, go to the controller;
		// anything else returns false so other handlers can take it.
		if ((2 == item.getGroupId()) || isDefaultMenuItem(item.getItemId())) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mactivity == null) {
			setMactivity(getActivity());
		}
		showself(needheader);
		
	}

	private void showself(boolean needheader) {
		listview = (ListView) getView().findViewById(
				R.id.forumlistlistview_3);
		lay = (LinearLayout) getView().findViewById(R.id.forumlistlay);
		if (TapPreferenceActivity.getColorMode(mactivity)) {
			listview.setDivider(getResources().getDrawable(R.drawable.hd_divider_with_shadow_dark));
			listview.setDividerHeight(2);

			lay.setBackgroundResource(R.drawable.layout_bg_g_dark);
		} else {
			listview.setDivider(getResources().getDrawable(R.drawable.hd_divider_with_shadow));
			listview.setDividerHeight(2);

			lay.setBackgroundResource(R.drawable.list_bg_t);
		}
		// keep only the list view inside the root layout
		((LinearLayout)getView()).removeAllViews();
		((LinearLayout)getView()).addView(listview);

		System.out.println(forumstatus);
		System.out.println( forumstatus.getUrl());
		// The adapter receives the list view and this fragment, and mAdapter then points at the
		// same object, so the menu controller and refreshListView act on it.
		forumAdaper = new ForumAdapter(mactivity, forumstatus.getUrl(), false,
				listview, needheader,ForumListFragment.this);
		
		mAdapter = forumAdaper;
		
		listview.setOnItemClickListener(this);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setFocusable(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.forumlistfragment_dark, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poistion,
			long id) {
		Forum forum = null;
		if (needheader) {
			// With headers, the list position runs ahead of the adapter index by the header count:
			// with one header, a tap at position 3 reads adapter item 2.
			forum = (Forum) forumAdaper.getItem(poistion
					- listview.getHeaderViewsCount());
		} else {
			forum = (Forum) forumAdaper.getItem(poistion);
		}
		// A null item is ignored and no navigation happens.
		if (forum != null) {
			ForumFragmentUtil.forumClickFragment(forum,
					(Entrance) getActivity(), which, this);
		}
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	@Override
	public void refreshListView() {
		// Choices are cleared first, so the refreshed rows no longer show the old single
		// selection.
		listview.clearChoices();
		mAdapter.notifyDataSetChanged();
	}
}
