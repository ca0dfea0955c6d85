/*
 * Builds and handles the menu for a subscription-only forum view. Logged-in users get logout and a
 * subscribe toggle that is always in the bar. Logged-out users get only login. A click on
 * subscribe flips the subscription and updates both the item's icon and its title, and any other
 * id goes to the base controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.melvodex.base.forum.ForumStatus;

public class SubOnlyMenuController extends BaseMenuController {
	private ForumStatus forumStatus;
	private MenuItem subscribeItem;
    public SubOnlyMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
		super(menu, activity);
		this.forumStatus = forumStatus;
	}

    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        // Login is read from mActivity.forumStatus, not the constructor's forumStatus, and there
        // is no null check on it. The subscribed state comes from mAdapter, so the adapter must be
        // set before this runs.
        if (mActivity.forumStatus.isLogin()) {
        	super.addLogoutItem();
            // subscribe
            if (!this.mAdapter.getMForum().isSubscribe()) {
            	this.subscribeItem = this.mMenu.add(
            		4, MenuItemId.Menu_itemid_subscribe, 0, this.mActivity.getResources().getString(R.string.entrance3_unsubscribe));
            	// The icon here is a fixed drawable rather than one from getIconId.
            	this.subscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            	// When not subscribed the item uses menu_subscribe, and when subscribed it uses
            	// menu_unsubscribe. After the first click, the handler switches to the icons from
            	// getIconId and getIconIdForSecondStatus.
            	subscribeItem.setIcon(R.drawable.menu_subscribe);
            }else { 
            	this.subscribeItem = this.mMenu.add(
            		4, MenuItemId.Menu_itemid_subscribe, 0, this.mActivity.getResources().getString(R.string.entrance3_subscribe));
            	this.subscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            	subscribeItem.setIcon(R.drawable.menu_unsubscribe);
            }
        } else {
            super.addLoginItem();
        }
    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case MenuItemId.Menu_itemid_subscribe:
        	// The subscription state is checked before the call. Subscribing sets the
        	// second-status icon and the entrance3_subscribe title. Unsubscribing sets the plain
        	// icon and the entrance3_unsubscribe title.
        	if (!this.mAdapter.getMForum().isSubscribe()) {
        		this.mAdapter.getMForum().subscribeForum(this.mAdapter, this.mActivity);
        		item.setIcon(getIconIdForSecondStatus(id, this.mActivity));
        		item.setTitle(this.mActivity.getResources().getString(R.string.entrance3_subscribe));
        	} else {
        		this.mAdapter.getMForum().unSubscribeForum(this.mAdapter, this.mActivity);
        		item.setIcon(getIconId(id, this.mActivity));
        		item.setTitle(this.mActivity.getResources().getString(R.string.entrance3_unsubscribe));
        	}
        	break;
        default:
            super.onItemClick(item);
        }
    }

	/**
	 * Forwards the flag to the base class and keeps the local field in step with it.
	 */
	public void setLandscape(boolean isLandscape) {
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
}
