/*
 * Builds and handles the menu for the private-message list. createMenu always adds logout, a
 * refresh item, and a new-message item that is pinned to the action bar. onItemClick reloads the
 * list through the shared adapter, or opens the message composer as a result-returning activity.
 * Any other id goes to the base controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.forum.ForumStatus;

public class PMMenuController extends BaseMenuController {
    private ForumStatus forumStatus;

    public PMMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
        super(menu, activity);
        this.forumStatus = forumStatus;
    }

    /**
     * Logout is added unconditionally here, with no login check. Both items added after it go into
     * group 7.
     */
    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        super.addLogoutItem();

        MenuItem refresh = mMenu.add(7, MenuItemId.Menu_itemid_refresh, 0,
                mActivity.getResources().getString(R.string.entrance_3_refresh));
        refresh.setIcon(getIconId(refresh.getItemId(), mActivity));
        // New-message below uses ALWAYS, or ALWAYS|WITH_TEXT in landscape, so it stays visible
        // ahead of refresh.
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        MenuItem newPm = mMenu.add(7, MenuItemId.Menu_itemid_New_Pm, 0,
                mActivity.getResources().getString(R.string.entrance3_newPM));

        if (this.isLandscape) {
            newPm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }else {
            newPm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }  
        newPm.setIcon(getIconId(newPm.getItemId(), mActivity));
    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    /**
     * Refresh relies on mAdapter having been set through the base controller, because refresh() is
     * called on it directly.
     */
    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        case MenuItemId.Menu_itemid_refresh:
            this.mAdapter.refresh();
            break;
        case MenuItemId.Menu_itemid_New_Pm:
            // Both extras are read from mActivity.forumStatus, not from the forumStatus passed to
            // this controller's constructor. Request code 24 comes back to the activity's
            // onActivityResult when the composer finishes.
            Intent intent = new Intent();
            intent.putExtra("forumStatus", this.mActivity.forumStatus);
            intent.putExtra("melvodex_forum_id", this.mActivity.forumStatus.getId());
            intent.setClass(this.mActivity, CreateMessageActivity.class);
            this.mActivity.startActivityForResult(intent, 24);
            break;
        default:
            super.onItemClick(item);
        }
    }
}
