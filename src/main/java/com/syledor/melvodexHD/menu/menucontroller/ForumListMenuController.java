/*
 * Builds and handles the forum list's action-bar items in group 2. Logged-in users get logout and
 * a mark-read item, others get a login item, and a Change item is always added. A Change click
 * hands the current tab to the ForumAdapter supplied through setmAdapter.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

import com.syledor.DialogUtil.CreateDialogUtil;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumAdapter;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.melvodex.base.forum.ForumStatus;

public class ForumListMenuController extends BaseMenuController {

	
	private ForumStatus forumStatus;
	private ForumAdapter mforumadaper;

	public ForumListMenuController(BaseActivity activity, ForumStatus forumStatus,
			Menu menu) {
		super(menu, activity);
		this.forumStatus = forumStatus;
	}

	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);
			// A null forumStatus is treated the same as logged out.
			if (forumStatus != null && forumStatus.isLogin()) {
				super.addLogoutItem();
				MenuItem mark_forum_Item = mMenu.add(2,1244, 0, mActivity.getResources().getString(R.string.entrance_3_mark_read));
				if(isLandscape)
					mark_forum_Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				else
					mark_forum_Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				mark_forum_Item.setIcon(getIconId(mark_forum_Item.getItemId(),mActivity));
			} else {
				super.addLoginItem();		
			}
			
			MenuItem changeItem = mMenu.add(2, 3007,
					0, "Change");
			changeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			changeItem.setIcon(getIconId(changeItem.getItemId(),mActivity));
	
	}

	@Override
	public void onItemClick(MenuItem item) {

		int id = item.getItemId();
		switch (id) {

		
		// Shows the mark-read dialog built by CreateDialogUtil.
		case 1244: {
			CreateDialogUtil.createMarkreadDialog(mActivity).show();
			break;
		}
		
		case 3007: {
			// Passes the fragment's which value and the clicked item to tabChange, then empties
			// the activity's category stack.
			mforumadaper.tabChange(mforumadaper.frag.which, item);
			mActivity.stack_category.clear();
			break;
		}
		
		default: {
			super.onItemClick(item);
		}
		}

	}

	@Override
	public void clearMenu(Menu menu) {
		super.clearMenu(menu);
	}

	@Override
	public void setmAdapter(ForumRootAdapter mAdapter) {
		super.setmAdapter(mAdapter);
		mforumadaper = (ForumAdapter)mAdapter;
	}

	@Override
	public void setLandscape(boolean isLandscape) {
		// Stores the flag in the inherited field that decides whether mark-read shows its text
		// label.
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
}
