/*
 * Lists inbox or sent private messages and, when a row is tapped, opens that message in the third
 * pane through PMContentFragment. The inbox/sent flag and the forum status arrive through the
 * arguments set in newInstance. lastclick and childFragment track the open message: tapping the
 * same row again changes nothing, and tapping another row removes the old child before the new one
 * replaces it. setInitType clears both. A PMMenuController is created with the options menu and
 * rebuilt when the orientation changes.
 */
package com.syledor.melvodexHD.fragment.PM;

import android.content.res.Configuration;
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
import com.syledor.melvodexHD.menu.menucontroller.PMMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.PMAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.PrivateMessage;

public class PMFragment extends BaseFragment implements OnItemClickListener{
	private ListView listview;
	/**
	 * Only mactivity lacks a bundle copy; onActivityCreated restores it from getActivity() when it
	 * is null.
	 */
	public static PMFragment newInstance(ForumStatus forumstatus,boolean inboxorsent,BaseActivity baseview) {
		PMFragment pm = new PMFragment();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("inboxorsent", inboxorsent);
		mBundle.putSerializable("forumstatus", forumstatus);
		pm.setArguments(mBundle);
		pm.mactivity=baseview;
		pm.inboxorsent=inboxorsent;
		pm.forumstatus=forumstatus;
		return pm;
	}	
	/**
	 * Passed unchanged to PMAdapter, which decides what true and false mean.
	 */
	private boolean inboxorsent;
	/**
	 * -1 means no row is open. It holds the raw list position, headers included, as onItemClick
	 * receives it.
	 */
	private int lastclick=-1;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The same orientation handling as PMContentFragment, applied to this fragment's
		// controller and menu.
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
		inboxorsent=getArguments().getBoolean("inboxorsent");
		forumstatus=(ForumStatus) getArguments().getSerializable("forumstatus");
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// A new controller is made each time the menu is created, so it starts with no adapter;
		// onOptionsItemSelected binds mAdapter lazily.
		menuController = new PMMenuController(mactivity,mactivity.forumStatus, menu);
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
		// Group 7 or a default item goes to the controller; anything else returns false for other
		// handlers.
		if (7 == item.getGroupId() || isDefaultMenuItem(item.getItemId())) {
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
		// The list is found first; the later removeAllViews detaches it, and addView puts it back
		// as the root's only child.
		listview=((ListView)getView().findViewById(R.id.pminboxlistview_3));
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
		((LinearLayout)getView()).removeAllViews();
		// The adapter is given the ListView itself along with the forum URL and the inbox/sent
		// flag.
		mAdapter=new PMAdapter(mactivity, forumstatus.getUrl(), inboxorsent, listview,false);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		// Single-choice mode keeps the tapped row checked until refreshListView clears it.
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		((LinearLayout) getView()).addView(listview);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View converView=inflater.inflate(R.layout.pminboxfragment, container, false);
		return converView;
	}
	@Override
	public void selfOnItemClick(int pos) {
		if(childFragment!=null){
			mactivity.removeFragment(childFragment);
		}
		PrivateMessage pm=(PrivateMessage) (mAdapter.getItem(pos));
		pm.setPosInAdapter(pos);
		childFragment=PMContentFragment.newInstance(forumstatus,pm, mactivity);
		mactivity.replaceThirdLayout(childFragment);
		if(((Entrance)mactivity).lay3.getVisibility()==View.GONE){
			AnimatorUtil.push(mactivity);
		}
	}
	@Override
	public void setInitType(){
		// With lastclick at -1, the next tap on any row counts as new and opens a message.
		lastclick=-1;
		childFragment=null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Accepts only a new position that falls inside the data rows. With 1 header, 10 messages
		// and 1 footer, getCount() is 12, so positions 1 to 10 pass; position 3 maps to adapter
		// item 2.
		if(lastclick!=position && position>listview.getHeaderViewsCount()-1
				&& (position<listview.getCount()-listview.getFooterViewsCount())){
			// The previous child is removed only when lastclick is above 0; -1 means nothing was
			// opened.
			if(lastclick>0){
				mactivity.removeFragment(childFragment);
			}
			PrivateMessage pm=(PrivateMessage) (mAdapter.getItem(position-listview.getHeaderViewsCount()));
			pm.setPosInAdapter(position-listview.getHeaderViewsCount());
			childFragment = PMContentFragment.newInstance(forumstatus,pm, mactivity);
			mactivity.replaceThirdLayout(childFragment);
			// The push animation runs only when the third pane is GONE, so opening a message while
			// one is already showing does not animate again.
			if(mactivity.lay3.getVisibility()==View.GONE){
				AnimatorUtil.push(mactivity);
			}
			lastclick = position;
		}
		// Runs even for ignored taps, so the list redraws to show the checked row.
		mAdapter.notifyDataSetChanged();
	}
	@Override
	public void refreshListView() {
		// Drops the single-choice check before redrawing.
		listview.clearChoices();
		mAdapter.notifyDataSetChanged();
	}
}
