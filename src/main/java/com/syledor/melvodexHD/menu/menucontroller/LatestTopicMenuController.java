/*
 * Builds and handles the latest-topics action-bar items in group 9. Refresh is added in both login
 * states with IF_ROOM placement. Logged-in users also get logout and, outside the profile screen,
 * a mark-read item, while others get login. Every click except mark-read goes to the base
 * controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.DialogUtil.CreateDialogUtil;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.ProFileActivity;
import com.melvodex.base.forum.ForumStatus;

public class LatestTopicMenuController extends BaseMenuController {


	private ForumStatus forumStatus;

	public LatestTopicMenuController(BaseActivity activity, ForumStatus forumStatus,
			Menu menu) {
		super(menu, activity);
		this.forumStatus = forumStatus;
	}

	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);

		// The forumStatus given to the constructor must be non-null here.
		if (forumStatus.isLogin()) {
				super.addLogoutItem();
				MenuItem refreshItem = mMenu.add(9, 1235, 0,mActivity.getResources().getString(R.string.entrance_3_refresh));
				refreshItem.setIcon(getIconId(refreshItem.getItemId(),mActivity));
				refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				// The profile screen gets no mark-read action
				if (!(mActivity instanceof ProFileActivity)) {
					MenuItem markreadItem = mMenu.add(9, 1236,
							0, mActivity.getResources().getString(R.string.entrance_3_mark_read));
					if(isLandscape)
						markreadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					else
						markreadItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					markreadItem.setIcon(getIconId(markreadItem.getItemId(),mActivity));
				}
		} else {
			super.addLoginItem();
			MenuItem refreshItem = mMenu.add(9, 1235, 0,mActivity.getResources().getString(R.string.entrance_3_refresh));
			refreshItem.setIcon(getIconId(refreshItem.getItemId(),mActivity));
			refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	
		}
	}

	@Override
	public void clearMenu(Menu menu) {

		super.clearMenu(menu);
	}

	@Override
	public void onItemClick(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

		// Mark-read shows the dialog from CreateDialogUtil; refresh (1235) falls through to the
		// default branch.
		case 1236: {

			CreateDialogUtil.createMarkreadDialog(mActivity).show();

			break;
		}

		default: {

			super.onItemClick(item);

		}
		}

	}

	@Override
	public void setLandscape(boolean isLandscape) {
		// Stores the flag in the inherited field that decides whether mark-read shows its text
		// label.
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
}
