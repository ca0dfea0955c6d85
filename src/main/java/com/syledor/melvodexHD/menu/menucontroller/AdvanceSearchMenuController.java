/*
 * Menu controller for the advanced search screen that passes clicks and orientation changes to the
 * base controller and adds account entries according to login state.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.ui.activity.BaseActivity;

public class AdvanceSearchMenuController extends BaseMenuController{

	public AdvanceSearchMenuController(BaseActivity mActivity, Menu mMenu) {
		super(mMenu, mActivity);
	}
	
	@Override
	public void onItemClick(MenuItem item) {
		super.onItemClick(item);
	}
	
	@Override
	public void setLandscape(boolean isLandspace) {
		super.setLandscape(isLandspace);
		this.isLandscape = isLandspace;
	}
	
	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);
		// The base helpers add items only when the hosting activity is an Entrance, so on other
		// screens this branch adds nothing.
		if (mActivity.forumStatus.isLogin()) {
			super.addLogoutItem();
		} else {
			super.addLoginItem();
		}
	}
}
