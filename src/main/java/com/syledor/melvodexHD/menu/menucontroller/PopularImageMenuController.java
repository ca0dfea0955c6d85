/*
 * Builds and handles the menu for the popular-images view. It adds one refresh item, plus either
 * logout or login depending on the forum status. A refresh click reloads the shared adapter, and
 * every other id goes to the base controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.melvodex.base.forum.ForumStatus;

public class PopularImageMenuController extends BaseMenuController {

    private ForumStatus forumStatus;

    public PopularImageMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
        super(menu, activity);
        this.forumStatus = forumStatus;
    }

    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        
        MenuItem refresh = mMenu.add(8, MenuItemId.Menu_itemid_refresh, 0,
                mActivity.getResources().getString(R.string.entrance_3_refresh));
        refresh.setIcon(getIconId(refresh.getItemId(), mActivity));
        // Refresh moves to the overflow when the action bar is full.
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        
        // A null forumStatus is treated like a logged-out one, so the menu then offers login
        // rather than logout.
        if (forumStatus != null && forumStatus.isLogin()) {
            super.addLogoutItem();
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
        case MenuItemId.Menu_itemid_refresh:
            this.mAdapter.refresh();
            break;
        default:
            super.onItemClick(item);
        }
    }

    /**
     * Passes the flag to the base class and also assigns isLandscape directly. A later createMenu
     * then reads the new orientation.
     */
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        this.isLandscape = isLandscape;
        
    }
}
