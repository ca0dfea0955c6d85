/*
 * Builds the action-bar menu for the conversation list in group 1 and handles its create item.
 * createMenu adds logout when the activity's session is logged in, then refresh and create.
 * onItemClick opens the composer for a new conversation and sends every other id to the base
 * controller.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.conversation.CreateOrReplyConversationActivity;
import com.melvodex.base.forum.ForumStatus;

public class ConversationMenuController extends BaseMenuController {
	private ForumStatus forumStatus;
	
	public ConversationMenuController(BaseActivity activity, ForumStatus forumStatus, Menu menu) {
		super(menu, activity);
		this.forumStatus = forumStatus;
	}
	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);

		// Login state is read from the activity's forumStatus, not from the one passed to the
		// constructor.
		if (mActivity.forumStatus.isLogin()) {
			super.addLogoutItem();
		}
			
		MenuItem refreshItem = mMenu.add(1, 1235,
				0, mActivity.getResources().getString(R.string.entrance_3_refresh));
		// Refresh has no case below, so its click is handled by the base controller.
		refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		refreshItem.setIcon(getIconId(refreshItem.getItemId(),mActivity));
		
		MenuItem createItem = mMenu.add(1, 1256,
				0, mActivity.getResources().getString(R.string.entrance3_create));
		
		if(isLandscape)
			createItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		else
			createItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		createItem.setIcon(getIconId(createItem.getItemId(),mActivity));
	}

	@Override
	public void clearMenu(Menu menu) {
		super.clearMenu(menu);
	}

	@Override
	public void onItemClick(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
		// Opens the composer with is_newConversation set; its result returns under request code
		// 26.
		case 1256: {
			Intent intent = new Intent(mActivity, CreateOrReplyConversationActivity.class);
			intent.putExtra("forumStatus", forumStatus);
			intent.putExtra("is_newConversation", true);
			mActivity.startActivityForResult(intent, 26);
			break;
		}
		default: {
			super.onItemClick(item);
		}
		}

	}

	@Override
	public void setLandscape(boolean isLandscape) {
		// Stores the flag in the inherited field that decides whether create shows its text label.
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
	
}
