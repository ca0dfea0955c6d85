/*
 * Lists the children of one forum, whose rows are either sub-forums or topics, and reacts to taps
 * on them. onActivityCreated reads the forum and the which tag from the arguments, and showself
 * then builds the SubForumAdapter and the SubForumMenuController. A sub-forum tap navigates
 * through ForumFragmentUtil. A topic tap opens a TopicFragment in the activity's third pane and
 * slides that pane in. lastclick and childFragment track the open topic until setInitType clears
 * them.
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
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.Animator.AnimatorUtil;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.fragment.Topics.TopicFragment;
import com.syledor.melvodexHD.fragment.util.ForumFragmentUtil;
import com.syledor.melvodexHD.menu.menucontroller.SubForumMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.SubForumAdapter;
import com.syledor.tapatalkpro.bean.Forum;
import com.melvodex.postlib.model.Topic;

public class SubForumFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private ListView listview;
	/**
	 * Menu captured in onCreateOptionsMenu; showself passes it to the controller, and
	 * onConfigurationChanged rebuilds it.
	 */
	private Menu menu;
	private String which;
	/**
	 * List position of the topic whose TopicFragment is open, or -1 when none is.
	 */
	private int lastclick = -1;
	private Forum forum;
	public static SubForumFragment newInstance(Activity activity,
			Forum forumlist, String which, boolean isentrance) {

		SubForumFragment subFrag = new SubForumFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("forum", forumlist);
		mBundle.putString("which", which);
		subFrag.setArguments(mBundle);
		subFrag.mactivity = (BaseActivity) activity;
		return subFrag;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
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
	public void onPrepareOptionsMenu(Menu menu) {
		// The controller is created in showself, so there is nothing to rebuild before
		// onActivityCreated; after that the menu is rebuilt each time it is prepared.
		if (menuController != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (this.menuController.mAdapter == null) {
			this.menuController.setmAdapter(this.mAdapter);
		}
		// Group 3 items and default items go to the controller; others return false.
		if ((3 == item.getGroupId()) || isDefaultMenuItem(item.getItemId())) {
			this.menuController.onItemClick(item);
			return true;
		}
		return false;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mactivity == null) {
			setMactivity(getActivity());
		}
		// The arguments are read here rather than in onCreate, just before showself needs them.
		forum = ((Forum) getArguments().getSerializable("forum"));
		which = getArguments().getString("which");
		showself(forum);

	}

	private void showself(Forum forum) {
		this.listview = ((ListView) getView()
				.findViewById(R.id.subforumfragmentlist_3));
		// The URL comes from the activity's forumStatus, not from the arguments, so the activity
		// must hold one by now.
		this.mAdapter = new SubForumAdapter(mactivity,
				mactivity.forumStatus.getUrl(), forum, listview);
		
		// The controller gets the sub-only flag from forum, and the adapter is attached straight
		// after, so onOptionsItemSelected finds it already set.
		this.menuController = new SubForumMenuController(mactivity,
				mactivity.forumStatus, this.menu,
				forum.isSubOnly());
		this.menuController.setmAdapter(this.mAdapter);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			menuController.setLandscape(true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuController.setLandscape(false);
		}
		this.listview.setSelected(true);
		this.listview.setSelection(1);
		this.listview.setItemChecked(1, true);
		this.listview.setOnItemClickListener(this);
		this.listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (TapPreferenceActivity.getColorMode(mactivity)) {
			getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.subforumfragment,
				container, false);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poistion,
			long id) {
		// Valid rows lie between headers and footers: with 1 header, 1 footer and a count of 12,
		// positions 1 to 10 pass, and position 1 maps to adapter item 0.
		int headercount = listview.getHeaderViewsCount();
		// ignore clicks on header and footer views
		if (poistion <= headercount -1 || poistion >= this.listview.getCount() - this.listview.getFooterViewsCount())
			return;
		Object data;
		if (headercount > 0) {
			data = mAdapter.getItem(poistion - headercount);
		} else {
			data = mAdapter.getItem(poistion);
		}
		// Any item that is not a Forum is cast to Topic, and that cast throws for any other type.
		if (data instanceof Forum) {
			Forum forum_sub = (Forum) data;
			ForumFragmentUtil.forumClickFragment(forum_sub, (Entrance) getMactivity(), which,
					this);
		} else {
			// A repeated tap on the open topic does nothing except the refresh below.
			if (poistion != lastclick) {
				// The previous topic fragment is removed before its replacement goes into the
				// third layout.
				if (lastclick > 0) {
					mactivity.removeFragment(childFragment);
				}
				childFragment = TopicFragment.newInstance((Topic)data, mactivity);
				mactivity.replaceThirdLayout(childFragment);
				// The slide-in runs only when the third pane is hidden, so switching topics while
				// it is open just swaps the fragment.
				if(mactivity.lay3.getVisibility()==View.GONE){
					AnimatorUtil.push(mactivity);
				}
				lastclick = poistion;
				
			}
		}

		((SubForumAdapter) this.mAdapter).getCurAdapter()
				.notifyDataSetChanged();
	}

	@Override
	public void refreshListView() {
		// The refresh goes to the adapter returned by getCurAdapter(), not to mAdapter itself.
		listview.clearChoices();
		((SubForumAdapter) this.mAdapter).getCurAdapter()
				.notifyDataSetChanged();
	}
	
	@Override
	public void setInitType() {
		// After this reset, the next topic tap opens a fresh fragment without trying to remove an
		// old one.
		lastclick = -1;
		childFragment = null;
	}
}
