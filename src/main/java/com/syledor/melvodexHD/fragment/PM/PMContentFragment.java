/*
 * Shows one private message in the third pane and supplies its options menu. newInstance lowers
 * the forum's unread inbox count when a logged-in user opens an unread inbox message, tells the
 * app entrance to refresh, and then resets the message state. The message and forum status go both
 * into fields and into the arguments bundle, which onCreate reads back so a recreated fragment
 * still has them. onActivityCreated inflates the message layout, builds the adapter and a
 * PMContentMenuController, and sets the title. The options-menu and orientation callbacks rebuild
 * the menu through that same controller.
 */
package com.syledor.melvodexHD.fragment.PM;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.PMContentMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.PMContentAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.PrivateMessage;

public class PMContentFragment extends BaseFragment{
	/**
	 * Set by newInstance and again from the "pm" argument in onCreate; showself and the title both
	 * read it.
	 */
	public PrivateMessage pm;
	/**
	 * Kept from onCreateOptionsMenu so that showself and onConfigurationChanged can rebuild the
	 * menu later.
	 */
	private Menu menu;
	
	/**
	 * Both pm and baseview are dereferenced, so neither may be null. The login check reads
	 * baseview.forumStatus, but the counter that changes is the forumstatus argument. The count
	 * drops only while it is above zero: 3 becomes 2, and 0 stays 0.
	 */
	public static PMContentFragment newInstance(ForumStatus forumstatus,PrivateMessage pm,BaseActivity baseview) {
				// opening an unread inbox message lowers the unread counter
				if(baseview.forumStatus != null && baseview.forumStatus.isLogin()){
					if(pm.isInbox() && pm.getMsgState() ==  PrivateMessage.UNREAD){
						if (MelvodexApp.getEntrance() != null) {
							if(forumstatus.getUnreadInbox()>0){
							forumstatus.setUnreadInbox(forumstatus.getUnreadInbox() - 1);
							MelvodexApp.getEntrance().updateUI(ForumStatus.updateUnreadStatus, null);
							}
						}
					}
				}
				// Runs whether or not the user is logged in, and after the unread check, because
				// that check reads the state this line overwrites.
				pm.setMsgState(0);
		PMContentFragment content = new PMContentFragment();
		Bundle mBundle = new Bundle();
		// The bundle lets onCreate restore the message and forum status when the system recreates
		// the fragment; the direct assignments below make them usable before onCreate runs.
		mBundle.putSerializable("pm", pm);
		mBundle.putSerializable("forumstatus", forumstatus);
		content.setArguments(mBundle);
		// mactivity is not in the bundle; after recreation it is null, and onActivityCreated then
		// takes it from getActivity().
		content.mactivity=baseview;
		content.pm=pm;
		content.forumstatus=forumstatus;
		return content;
	}	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A hidden fragment leaves the menu alone. Any orientation other than landscape or
		// portrait matches neither branch, so the menu is not rebuilt.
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
		// Overwrites the fields set in newInstance with the argument values; the arguments are
		// still there after recreation.
		pm=(PrivateMessage) getArguments().getSerializable("pm");
		forumstatus=(ForumStatus) getArguments().getSerializable("forumstatus");
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
		// The controller is created in showself, so it may not exist yet. If so, showself builds
		// the menu once the controller is ready, because this method has already stored it.
		if (menuController != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Binds the adapter lazily in case the controller was created without one.
		if (menuController.mAdapter == null) {
			menuController.setmAdapter(mAdapter);
		}
		// Items in group 6, or items that isDefaultMenuItem accepts, go to the controller.
		// Returning false for anything else lets Android pass the item to other handlers.
		if (6 == item.getGroupId() || isDefaultMenuItem(item.getItemId())) {
			menuController.onItemClick(item);
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers recreation, where newInstance did not set mactivity.
		if(mactivity==null){
			this.setMactivity(getActivity());
		}
		// showself calls getView(), which onCreateView has produced by this point.
		showself(pm);
		//refresh title
		mactivity.showTitle(pm.getMsgSubject());
	}
	private void showself(PrivateMessage pm){
	// Inflated without a parent and appended at the end of showself; the fragment's root must be a
	// LinearLayout for that cast to work.
	View pmmain=mactivity.getLayoutInflater().inflate(R.layout.pmitem,null);
	boolean isDarkMode = TapPreferenceActivity.getColorMode(mactivity);
	if(isDarkMode){
		this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
		pmmain.setBackgroundResource(R.drawable.layout_bg_g_dark);
	}else {
		pmmain.setBackgroundColor(Color.WHITE);
	}
	mAdapter=new PMContentAdapter(mactivity, forumstatus.getUrl(), pm,pmmain);
	// Built with the activity's forumStatus rather than this fragment's forumstatus.
	menuController = new PMContentMenuController(mactivity,mactivity.forumStatus, menu);
	// Initial orientation flag, using the same test that onConfigurationChanged uses.
	if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		menuController.setLandscape(true);
	}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		menuController.setLandscape(false);
	}
	menuController.setmAdapter(mAdapter);
	// The menu exists here only if onCreateOptionsMenu ran first; otherwise that callback builds
	// it once this controller is set.
	if(menu != null){
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}
	((LinearLayout)getView()).addView(pmmain);
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View converView=inflater.inflate(R.layout.pmcontentfragment, container, false);
		return converView;
	}
}
