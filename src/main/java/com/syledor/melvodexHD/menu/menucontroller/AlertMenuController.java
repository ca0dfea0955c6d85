/*
 * Menu controller that adds a refresh action to the action bar and, for a logged-in user, the base
 * profile and logout entries. A refresh click reloads the adapter set through setmAdapter, and
 * every other click goes to the base handler.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;

public class AlertMenuController extends BaseMenuController{

	public AlertMenuController(Menu mMenu, BaseActivity mActivity) {
		super(mMenu, mActivity);
	}
	
	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);
		// Id 1235 is the refresh id that getIconId and onItemClick both key on, so the icon and
		// the click handling stay tied to this one item.
		MenuItem item = mMenu.add(14, 1235, 0, mActivity.getResources().getString(R.string.entrance_3_refresh));
		item.setIcon(BaseMenuController.getIconId(item.getItemId(), mActivity));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (mActivity.forumStatus.isLogin()) {
			super.addLogoutItem();
		}
	}
	
	@Override
	public void clearMenu(Menu menu) {
		super.clearMenu(menu);
	}

	@Override
	public void onItemClick(MenuItem item) {
		int itemId = item.getItemId();
		
		switch (itemId) {
		// refresh
		case 1235:
			// Relies on an adapter having been set through setmAdapter before the refresh item is
			// clicked.
			mAdapter.refresh();
			break;
		
		default:
			super.onItemClick(item);
			break;
		}
	}
	
	@Override
	public void setLandscape(boolean isLandspace) {
		super.setLandscape(isLandspace);
		this.isLandscape = isLandspace;
	}
}
