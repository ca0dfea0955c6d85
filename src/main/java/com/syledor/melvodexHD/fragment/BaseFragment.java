/*
 * Common base for the app's fragments, holding public state that subclasses fill in: the activity,
 * forum status, menu controller, list adapter and an open child fragment. Most of its hook methods
 * are empty, so a subclass overrides only what it needs.
 */
package com.syledor.melvodexHD.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.view.Menu;

import com.syledor.melvodexHD.adapter.stack.AdapterStack;
import com.syledor.melvodexHD.menu.menucontroller.BaseMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.inter.ThreeFragmentForActivityInter;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.PostData;

public class BaseFragment extends Fragment implements HandleMenu {

	public BaseActivity mactivity;
	public int belong;
	public boolean isLandscape;
	public ForumStatus forumstatus;
	public BaseMenuController menuController;
	public Menu menu;
	public BaseFragment childFragment;
	public ThreeFragmentForActivityInter three;
	public ForumRootAdapter mAdapter;

	public BaseActivity getMactivity() {
		return mactivity;
	}

	/**
	 * Returns true for the home button and the fixed ids 1237, 1281 and 2000; any other id returns
	 * false.
	 */
	public boolean isDefaultMenuItem(int menuItemId) {
		if (android.R.id.home == menuItemId || 1237 == menuItemId
				|| 1281 == menuItemId || 2000 == menuItemId) {
			return true;
		}
		return false;
	}

	/**
	 * Calls AdapterStack.pullFromStack and then pushes this fragment's mAdapter, which is still
	 * null if the subclass never set it.
	 */
	public void changeAdaper() {
		AdapterStack.pullFromStack();
		AdapterStack.pushToStack(mAdapter);
	};

	public void setMactivity(Activity mactivity) {
		// The cast throws ClassCastException if the activity is not a BaseActivity.
		this.mactivity = (BaseActivity) mactivity;
	}

	public void setForumStatus(ForumStatus fs) {
		forumstatus = fs;
	}

	public void setInitType() {
	};

	public void refreshListView() {
	}

	public void setModeTitle(String paramString) {
	}

	public void setModeTitle(String paramString,int count,PostData pdata) {
	}
	public void selfOnItemClick(int position){
		
	}
	@Override
	public void refreshMenu(Menu menu) {
		
	}
}
