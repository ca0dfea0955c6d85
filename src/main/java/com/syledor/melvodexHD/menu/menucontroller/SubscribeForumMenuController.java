/*
 * Builds and handles the menu for the subscribed-forums list. It always adds logout and a refresh
 * item in group 5. A refresh click reloads the shared adapter, and any other id is passed to the
 * base controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.melvodex.base.forum.ForumStatus;

public class SubscribeForumMenuController extends BaseMenuController {
    private ForumStatus forumStatus;

    public SubscribeForumMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
        super(menu, activity);
        this.forumStatus = forumStatus;
    }

    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        // Logout is added without checking forumStatus, so this controller assumes a logged-in
        // session.
        super.addLogoutItem();
        // refresh
        MenuItem refresh = mMenu.add(5, MenuItemId.Menu_itemid_refresh, 0,
                mActivity.getResources().getString(R.string.entrance_3_refresh));
        // The icon is looked up by the item's own id, so the refresh icon matches the other
        // controllers that use Menu_itemid_refresh.
        refresh.setIcon(getIconId(refresh.getItemId(), mActivity));
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // Refresh calls mAdapter directly, so setmAdapter must have run through the base
        // controller first.
        case MenuItemId.Menu_itemid_refresh:
            this.mAdapter.refresh();
            break;
        default:
            super.onItemClick(item);
        }
    }

    /**
     * Updates the base class and the local isLandscape field together.
     */
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        this.isLandscape = isLandscape;
    }
}
