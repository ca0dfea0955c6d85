/*
 * Builds and handles the menu for a subforum listing, and the menu depends on login state.
 * Logged-in users get mark-read, refresh, a subscribe toggle, an optional new-topic item and
 * logout. Logged-out users get only login and refresh. createMenu reads subscription and post
 * rights from subforumAdapter, so setmAdapter must be called first. The click handler toggles the
 * subscription and swaps the icon to match.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.adapter.forum.SubForumAdapter;
import com.melvodex.base.forum.ForumStatus;

public class SubForumMenuController extends BaseMenuController {
    /**
     * When true, the new-topic item is left out even if the adapter reports that posting is
     * allowed.
     */
    private boolean isSubOnly;
    private ForumStatus forumStatus;
    /**
     * Holds the subscribe item created by the latest createMenu. It is reassigned on each
     * logged-in build.
     */
    private MenuItem subscribeItem;
    /**
     * The base adapter cast to SubForumAdapter, used for canPost, startNewTopic and getMForum
     * while the menu is built.
     */
    private SubForumAdapter subforumAdapter;

    public SubForumMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu,
            boolean isSubOnly) {
        super(menu, activity);
        this.forumStatus = forumStatus;
        this.isSubOnly = isSubOnly;
    }

    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);

        if (forumStatus != null && forumStatus.isLogin()) {

        	MenuItem markreadItem = mMenu.add(3, MenuItemId.Menu_itemid_markread, 0,
                    mActivity.getResources().getString(R.string.entrance_3_mark_read));
        	markreadItem.setIcon(getIconId(markreadItem.getItemId(), mActivity));
        	// Landscape shows the label beside the icon when there is space.
        	if (this.isLandscape) {
				// When there is room in the bar, landscape shows the title beside the icon.
				markreadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			} else {
				markreadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
        	
            // refresh
        	MenuItem refreshItem = mMenu.add(3, MenuItemId.Menu_itemid_refresh, 0,
                    mActivity.getResources().getString(R.string.entrance_3_refresh));
            refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        	
            // subscribe
            if (!this.subforumAdapter.getMForum().isSubscribe()) { 
            	// While the forum is not subscribed, the icon comes from getIconId. While it is
            	// subscribed, the icon comes from getIconIdForSecondStatus. The click handler
            	// swaps between these same two icons after toggling.
            	this.subscribeItem = this.mMenu.add(
            		3, MenuItemId.Menu_itemid_subscribe, 0, this.mActivity.getResources().getString(R.string.entrance3_unsubscribe));
            	this.subscribeItem.setIcon(getIconId(this.subscribeItem.getItemId(), this.mActivity)); 
            }else { 
            	this.subscribeItem = this.mMenu.add(
            		3, MenuItemId.Menu_itemid_subscribe, 0, this.mActivity.getResources().getString(R.string.entrance3_subscribe));
            	this.subscribeItem.setIcon(getIconIdForSecondStatus(this.subscribeItem.getItemId(),this.mActivity));   	
            }
       
            // new topic
            if (this.subforumAdapter.canPost() && !this.isSubOnly) {
            	// New topic is added only when canPost() is true and isSubOnly is false. For
            	// example, canPost true with isSubOnly true adds nothing.
            	MenuItem newItem = this.mMenu.add(3, MenuItemId.Menu_itemid_new, 0,
                        this.mActivity.getResources().getString(R.string.entrance3_new));
            	newItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                newItem.setIcon(getIconId(newItem.getItemId(), this.mActivity));

            }
            super.addLogoutItem();
        } else {
            // The logged-out branch offers login and refresh only. Unlike the logged-in branch, it
            // omits mark-read, subscribe and new topic.
            super.addLoginItem();
            MenuItem refreshItem = mMenu.add(3, MenuItemId.Menu_itemid_refresh, 0,
                    mActivity.getResources().getString(R.string.entrance_3_refresh));
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
        }
    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case MenuItemId.Menu_itemid_markread:
            this.mAdapter.getMForum().markForumRead(this.mAdapter, this.mActivity);
            break;
        case MenuItemId.Menu_itemid_subscribe:
        	// The subscription state is read before the call. A forum that is not yet subscribed
        	// gets subscribeForum and then the second-status icon. A subscribed forum gets
        	// unSubscribeForum and then the plain icon. The title is left unchanged.
        	if (!this.mAdapter.getMForum().isSubscribe()) {
        		this.mAdapter.getMForum().subscribeForum(this.mAdapter, this.mActivity);
        		item.setIcon(getIconIdForSecondStatus(id, this.mActivity));
        	} else {
        		this.mAdapter.getMForum().unSubscribeForum(this.mAdapter, this.mActivity);
        		item.setIcon(getIconId(id, this.mActivity));
        	}
        	break;
        case MenuItemId.Menu_itemid_new:
            this.subforumAdapter.startNewTopic();
            break;
        default:
            super.onItemClick(item);
        }
    }

    /**
     * Casts the adapter to SubForumAdapter. Any other ForumRootAdapter subclass throws
     * ClassCastException.
     */
    public void setmAdapter(ForumRootAdapter adapter) {
        super.setmAdapter(adapter);
        this.subforumAdapter = ((SubForumAdapter) adapter);
    }

	public void setLandscape(boolean isLandscape) {
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
    
}
