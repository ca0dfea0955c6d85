/*
 * Shows the user's subscribed topics and opens a tapped topic in the third pane through
 * TopicFragment. It takes no arguments and reads the forum URL from the activity's forumStatus
 * when it builds its adapter. lastclick and childFragment track the open topic in the same way as
 * the other list fragments, and setInitType resets them. refresh asks the adapter to reload once
 * the adapter exists, and refreshListView clears the checked row.
 */
package com.syledor.melvodexHD.fragment.Topics;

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
import com.syledor.melvodexHD.menu.menucontroller.SubscribeTopicMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.SubscribeTopicAdapter;
import com.melvodex.postlib.model.Topic;

public class SubscribeTopicFragment extends BaseFragment implements OnItemClickListener {
	private ListView listview;
	private int lastclick=-1;

	/**
	 * No arguments bundle is set; after recreation mactivity comes from getActivity() in
	 * onActivityCreated, and forum data from that activity.
	 */
	public static SubscribeTopicFragment newInstance(BaseActivity baseview) {
		SubscribeTopicFragment frag=new SubscribeTopicFragment();	
		frag.mactivity=baseview;
		return frag;
	}
	@Override
	public void setInitType(){
		lastclick=-1;
		childFragment=null;
	}
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so that Android calls the options-menu callbacks below.
		setHasOptionsMenu(true);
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menuController = new SubscribeTopicMenuController(mactivity,mactivity.forumStatus, menu);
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
		// Group 10 or a default item goes to the controller; other items return false.
		if (10 == item.getGroupId() || isDefaultMenuItem(item.getItemId())) {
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View converView = inflater.inflate(R.layout.subscribetopicfragment,
				container, false);
		return converView;
	}
	/**
	 * Public, so it can run again; each call builds a new adapter and footer. It needs getView()
	 * to be non-null and the root to be a LinearLayout.
	 */
	public void showself() {
		// After the divider styling, the list is detached by removeAllViews and re-added as the
		// root's only child.
		this.listview = ((ListView) (getView()
				.findViewById(R.id.subscribetopiclistview_3)));
		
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
		((LinearLayout)getView()).addView(listview);
		LinearLayout footlay = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.bottomprogress, null);
		// Reads the URL from mactivity.forumStatus, so the activity's forum status must be set.
		mAdapter = new SubscribeTopicAdapter(mactivity, mactivity.forumStatus.getUrl(),listview,footlay);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);
		// Single-choice mode keeps the tapped row checked.
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on footer rows, such as the progress footer, return here without opening anything.
		if(position >=listview.getCount() - listview.getFooterViewsCount()) 
			return;
		
		Topic topic = (Topic) (mAdapter.getItem(position));
		// The previous topic is removed only when lastclick is above 0; -1 means none was open.
		if(position!=lastclick){
			if(lastclick>0){
				mactivity.removeFragment(childFragment);
			}
			childFragment=TopicFragment.newInstance(topic, mactivity);
			mactivity.replaceThirdLayout(childFragment);
			// The push animation runs only when the third pane is hidden.
			if(mactivity.lay3.getVisibility()==View.GONE){
				AnimatorUtil.push(mactivity);
			}
			lastclick=position;
		}
		mAdapter.notifyDataSetChanged();
	}
	public void refresh(){
		// Guards against calls made before showself has created the adapter.
		if(mAdapter != null){
			mAdapter.refresh();
		}
	}
	@Override
	public void refreshListView() {
		// Unlike refresh, this only clears the selection and redraws the current data.
		listview.clearChoices();
		mAdapter.notifyDataSetChanged();
	}
}
