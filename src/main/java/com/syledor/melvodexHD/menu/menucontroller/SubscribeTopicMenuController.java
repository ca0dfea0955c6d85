/*
 * Builds and handles the menu for the subscribed-topics list. It always adds logout and one
 * refresh item in group 10. A refresh click reloads the shared adapter, and any other id is passed
 * to the base controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.melvodex.base.forum.ForumStatus;

public class SubscribeTopicMenuController extends BaseMenuController {
    private ForumStatus forumStatus;

    public SubscribeTopicMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
        super(menu, activity);
        this.forumStatus = forumStatus;
    }

    @Override
    public void createMenu(Menu menu) {
        super.createMenu(menu);
        // Logout is added without a login check, so this controller assumes a logged-in session.
        super.addLogoutItem();
        // refresh
        MenuItem refresh = mMenu.add(10, MenuItemId.Menu_itemid_refresh, 0,
                "Refresh_scribeTopic");
        // The refresh title is the literal "Refresh_scribeTopic" rather than the
        // entrance_3_refresh resource used by the other controllers.
        refresh.setIcon(getIconId(refresh.getItemId(), mActivity));
        // Refresh shows as an action only when the bar has room, otherwise it goes to
        // the overflow.
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    public void clearMenu(Menu menu) {
        super.clearMenu(menu);
    }

    public void onItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
        // Refresh needs mAdapter to be set beforehand, because refresh() is called on it without a
        // null check.
        case MenuItemId.Menu_itemid_refresh:
            this.mAdapter.refresh();
            break;
        default:
            super.onItemClick(item);
        }
    }

    /**
     * Forwards the orientation to the base class and stores it locally as well.
     */
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        this.isLandscape = isLandscape;
    }
}
