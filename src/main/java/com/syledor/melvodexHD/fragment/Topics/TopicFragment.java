/*
 * Shows one forum topic's posts in a list, with a thread options menu and a contextual action bar
 * for selecting posts. newInstance packs the topic into the arguments, and onCreate reads it back.
 * onActivityCreated then calls showself, which creates the ThreadAdapter, the ThreadMenuController
 * and the ThreadContextActionBarController, and links the adapter to the action bar controller.
 * The options menu and the controllers can be created in either order, so the menu reference is
 * kept in a field and is handed over whichever side comes second. Handlers that use
 * contextMenuController rely on showself having run first.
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
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.ThreadContextActionBarController;
import com.syledor.melvodexHD.menu.menucontroller.ThreadMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

public class TopicFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
    private Topic topic;
    private Menu menu;
	private ListView threadList;
	private ThreadAdapter thisAdapter;
	private ThreadContextActionBarController contextMenuController;

	public static TopicFragment newInstance(Topic topic,
			BaseActivity activity) {

		TopicFragment postfrag = new TopicFragment();
		// When the user is logged in and the topic is subscribed with new posts, the
		// unread-subscription counter goes down by one before the topic opens. For example, 3
		// becomes 2. The counter is only lowered while it is above zero, so it never goes
		// negative, and the unread display is refreshed through the app-wide entrance.
		if(activity.forumStatus != null){
			if(activity.forumStatus.isLogin()
					&& topic.isSubscribe()
					&& topic.getNewPost(activity.forumStatus)){
				if(activity.forumStatus.getUnreadSubScribe()>0 && MelvodexApp.getEntrance()!=null){
					activity.forumStatus.setUnreadSubScribe(activity.forumStatus.getUnreadSubScribe()-1);
					MelvodexApp.getEntrance().updateUI(ForumStatus.updateUnreadStatus,null);
				}
				
			}
		}
		// mactivity is set directly rather than through the arguments, so it is null after the
		// system recreates the fragment; onActivityCreated restores it in that case.
		postfrag.mactivity = activity;
		Bundle mBundle = new Bundle();
		// Stored under the key "topic", the same key onCreate reads back.
		mBundle.putSerializable("topic", topic);
		postfrag.setArguments(mBundle);
		return postfrag;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topic = (Topic) getArguments().getSerializable("topic");
		setHasOptionsMenu(true);
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// If showself has already built the controller, this gives it the new menu. Otherwise
		// showself picks up this field later.
		this.menu = menu;
		if(menuController!=null){
			menuController.mMenu=menu;
		}
	};
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A hidden fragment skips the rebuild, so only the visible one redraws its menu for the
		// new orientation.
		if (!isHidden()) {
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				if(menuController!=null){
					menuController.setLandscape(true);
					contextMenuController.setIsLandscape(true);
					// While the action mode is active, only the mode title is redrawn, and only
					// when manyOrOne is set; otherwise the options menu is rebuilt from scratch.
					if (contextMenuController.isStart) {
						if (contextMenuController.manyOrOne) {
							contextMenuController.changeSelf();
							contextMenuController.setModeTitle();
						}
					} else {
						menuController.clearMenu(menu);
						menuController.createMenu(menu);
					}
				}
			}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if(menuController!=null){
					menuController.setLandscape(false);
					contextMenuController.setIsLandscape(false);
					if (contextMenuController.isStart) {
						if (contextMenuController.manyOrOne) {
							contextMenuController.changeSelf();
							contextMenuController.setModeTitle();
						}
					} else {
						menuController.clearMenu(menu);
						menuController.createMenu(menu);
					}
				}
			}
		}
	}
	
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if(menuController!=null){
			// The menu is cleared first, so createMenu fills an empty menu each time it is
			// prepared.
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
		this.menu = menu;
	};
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// The adapter is attached lazily in case the controller was left without one.
		if(menuController.mAdapter == null){
			menuController.setmAdapter(mAdapter);
		}
		// Only group 11 and the default items are handled here. Returning false leaves other items
		// to the normal menu handling.
		if(11 == item.getGroupId() || isDefaultMenuItem(item.getItemId())){
			menuController.onItemClick(item);
            return true;
		}
		return false;
    };
	
    @Override
    public void onDestroy() {
    	contextMenuController.finishModeAction();
        super.onDestroy();
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mactivity == null){
			setMactivity(getActivity());
		}
		showself();
	}

	private void showself() {
		if (TapPreferenceActivity.getColorMode(mactivity)) {
			this.getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
		}
		mactivity.showTitle(topic.getTitle());
		threadList = (ListView) this.getView()
				.findViewById(R.id.postlistview_3);
		// This reads the topic's new-post flag before the next line clears it. Swapping the two
		// lines would always pass false.
		mAdapter = new ThreadAdapter(mactivity, mactivity.forumStatus.melvodexForum.getUrl(), topic.getReplyCount(),
				topic.getNewPost(mactivity.forumStatus), topic.isAnn(), topic,threadList, this);
		topic.setNewPost(false);// clear read mark
		thisAdapter = (ThreadAdapter) mAdapter;
		// The menu may still be null at this point; the check below rebuilds it only once it
		// exists.
		menuController = new ThreadMenuController(
				mactivity,
				mactivity.forumStatus,
				menu);
		contextMenuController = new ThreadContextActionBarController(threadList, mactivity,thisAdapter);
    	thisAdapter.setmContextActionBarController(contextMenuController);
		// If the orientation is neither landscape nor portrait, both controllers keep their own
		// landscape setting.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			menuController.setLandscape(true);
			contextMenuController.setIsLandscape(true);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			menuController.setLandscape(false);
			contextMenuController.setIsLandscape(false);
		}
		menuController.setmAdapter(mAdapter);
		if(menu!=null){
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View converView = inflater
				.inflate(R.layout.postfragment, container, false);
		return converView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void refreshMenu(Menu menu) {
		// Refreshes the menu stored in this fragment rather than the argument, casting to the
		// ThreadMenuController that showself creates.
		if(this.menu!=null){
			((ThreadMenuController)menuController).refresh(this.menu);
		}
	}
	
	@Override
    public void setModeTitle(String title,int size, PostData pd) {
		// A selection size of 0 closes the action mode; any other size only updates its title.
		if (size==0) {
			contextMenuController.finishModeAction();
			return ;
		}else{
			setModeTitle(title);
		}
		
	}
	
	public void setModeTitle(String title) {
		contextMenuController.setModeTitle(title);
	}
	
	public ThreadAdapter getThisAdapter() {
		return thisAdapter;
	}


	public Topic getTopic() {
		return topic;
	}
}
