/*
 * Builds and handles the action-bar menu for a paged conversation view. It reads paging state
 * (currentPage, totalPage, canEdit, conv) from a ConvDetailAdapter that setmAdapter must supply
 * before createMenu or onItemClick run. createMenu adds first, previous, a page label, next and
 * last only when there is more than one page, then adds refresh, invite, leave and reply items.
 * onItemClick moves the adapter's page, reloads the conversation through getConversationDetail,
 * and keeps the paging items' enabled state, icons and "current/total" label in step. refresh
 * rebuilds the menu by clearing and recreating it.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.melvodexHD.ui.activity.InviteActivity;
import com.syledor.tapatalkpro.activity.forum.conversation.CreateOrReplyConversationActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.adapter.forum.conversation.ConvDetailAdapter;
import com.melvodex.base.forum.ForumStatus;

public class ConvDetailController extends BaseMenuController {


	/**
	 * Forum session passed on to the reply and invite screens this controller launches.
	 */
	private ForumStatus forumStatus;

	/**
	 * Same object as the base adapter, cast once in setmAdapter so the conversation page fields
	 * can be read.
	 */
	private ConvDetailAdapter thisAdapter;
	/**
	 * The four paging items and the label are assigned only when createMenu sees more than one
	 * page, and the paging clicks use them directly.
	 */
	private MenuItem firstItem;
	private MenuItem previousItem;
	private TextView pageText;
	private MenuItem nextItem;
	private MenuItem lastItem;
	public ConvDetailController(BaseActivity activity, ForumStatus forumStatus,
			Menu menu) {
		super(menu, activity);
		this.forumStatus = forumStatus;
	}

	@Override
	public void createMenu(Menu menu) {
		super.createMenu(menu);



		// Paging controls appear only for two or more pages. Disabled items take the
		// getIconIdForSecondStatus icon and enabled ones the getIconId icon, so every state change
		// in this class sets both together.
		if (thisAdapter.totalPage > 1) {
			firstItem = mMenu.add(0, 1260, 0, "first");
			firstItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// On the first page nothing comes before it, so first and previous start disabled.
			// With totalPage 3 and currentPage 1, the bar shows disabled first and previous, the
			// label "1/3", and enabled next and last.
			if(thisAdapter.currentPage == 1){
				firstItem.setEnabled(false);
				firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
			}else{
				firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
			}
			previousItem = mMenu.add(0, 1261, 0, "previous");
			previousItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(thisAdapter.currentPage == 1){
				previousItem.setEnabled(false);
				previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
			}else{
				previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
			}
			// The page counter is a plain TextView set as the item's action view rather than an
			// icon.
			MenuItem pageitem = mMenu.add(0, 1264,0,"previous");
			pageText = new TextView(mActivity);

			pageText.setText("" + thisAdapter.currentPage + "/" + thisAdapter.totalPage);

			pageitem.setActionView(pageText);
			pageitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			nextItem = mMenu.add(0, 1262, 0, "next");

			nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(thisAdapter.currentPage == thisAdapter.totalPage){
				nextItem.setEnabled(false);
				nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
			}else{
				nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
			}
			lastItem = mMenu.add(0, 1263, 0, "last");
			lastItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if(thisAdapter.currentPage == thisAdapter.totalPage){
				lastItem.setEnabled(false);
				lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));
			}else{
				lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
			}
		}

		// Refresh (1235) is offered only when the adapter's canEdit flag is set; its click falls
		// through to the base controller.
		if (thisAdapter.canEdit) {
			MenuItem refreshItem = mMenu.add(0, 1235, 0,mActivity.getResources().getString(R.string.entrance_3_refresh));
			refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
		}
		// When the paging controls fill the bar, invite and leave go to the overflow menu without
		// icons; otherwise they are shown in the bar with icons.
		if (thisAdapter.totalPage>1) {
			MenuItem inviteItem = mMenu.add(0, 1271, 0, mActivity.getResources().getString(R.string.entrance3_invite));
			inviteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			MenuItem leaveitem = mMenu.add(0, 1272, 0, mActivity.getResources().getString(R.string.entrance3_leave));
			leaveitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}else{
			MenuItem inviteItem = mMenu.add(0, 1271, 0, mActivity.getResources().getString(R.string.entrance3_invite));
			inviteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			inviteItem.setIcon(getIconId(inviteItem.getItemId(), mActivity));
			MenuItem leaveitem = mMenu.add(0, 1272, 0, mActivity.getResources().getString(R.string.entrance3_leave));
			leaveitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

			leaveitem.setIcon(getIconId(leaveitem.getItemId(), mActivity));
		}
		// Reply is always added, and in landscape it also shows its text label.
		MenuItem replyItem = mMenu.add(0, 1238, 0, mActivity.getResources().getString(R.string.entrance3_conversation_reply));
		if(isLandscape)
			replyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		else
			replyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		replyItem.setIcon(getIconId(replyItem.getItemId(), mActivity));

	}

	@Override
	public void clearMenu(Menu menu) {
		super.clearMenu(menu);

	}

	@Override
	public void onItemClick(MenuItem item) {

		int id = item.getItemId();
		thisAdapter.getPageNum();
		switch (id) {



		// Opens the reply screen with the conversation object, its id, its reply count and the
		// forum session, with is_reply set to true; the result comes back under request code 27.
		case 1238: {
			Intent intent = new Intent(mActivity, CreateOrReplyConversationActivity.class);
			intent.putExtra("conv", thisAdapter.conv);
			intent.putExtra("conv_id", thisAdapter.conv.getConv_id());
			intent.putExtra("count", thisAdapter.conv.getReply_count());
			intent.putExtra("forumStatus", forumStatus);
			boolean IS_REPLY=true;
			intent.putExtra("is_reply", IS_REPLY);
			mActivity.startActivityForResult(intent, 27);
			break;
		}
		// Quotes the message the adapter currently holds in data, showing progress before
		// actionQuote runs.
		case 1252:{
			mActivity.showProgress("conver");
			thisAdapter.actionQuote(thisAdapter.data.getConv_id(), thisAdapter.data.getMsg_id());
			break;
		}
		case 2000: {
			mActivity.showDialog(3);
			break;
		}
		// Jumps to page 1. Next and last are re-enabled only if next was disabled, because this
		// class always toggles the two together.
		case 1260: {
			thisAdapter.currentPage =1;

			firstItem.setEnabled(false);
			firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
			previousItem.setEnabled(false);
			previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
			if(! nextItem.isEnabled()){
				nextItem.setEnabled(true);
				nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
				lastItem.setEnabled(true);
				lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
			}
			// The participant name list is emptied before each reload so the previous page's names
			// are not kept; getConversationDetail then fetches the chosen page.
			thisAdapter.partiNameList.removeAll(thisAdapter.partiNameList);
			thisAdapter.getConversationDetail(thisAdapter.conv_id,thisAdapter.currentPage);

			pageText.setText("1/" + thisAdapter.totalPage);
			break;
		}
		case 1261:{

			// Steps back one page, and updates the label and buttons only while the new page is at
			// least 1. From page 2 of 3 this reaches page 1, shows "1/3" and disables first and
			// previous.
			thisAdapter.currentPage --;

			thisAdapter.partiNameList.removeAll(thisAdapter.partiNameList);
			thisAdapter.getConversationDetail(thisAdapter.conv_id,thisAdapter.currentPage);


			if(thisAdapter.currentPage >= 1){

				int page = thisAdapter.currentPage;

				pageText.setText("" + (page) + "/" + thisAdapter.totalPage);

				if(! nextItem.isEnabled()){
					nextItem.setEnabled(true);
					nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
					lastItem.setEnabled(true);
					lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
				}

				if(page == 1){
					firstItem.setEnabled(false);
					firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
					previousItem.setEnabled(false);
					previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
				}
			}
			break;
		}
		case 1262:{

			// Steps forward one page, and reaching the last page disables next and last. From page
			// 2 of 3 this shows "3/3", disables next and last, and enables first and previous.
			thisAdapter.currentPage ++;
			thisAdapter.partiNameList.removeAll(thisAdapter.partiNameList);
			thisAdapter.getConversationDetail(thisAdapter.conv_id,thisAdapter.currentPage);

			pageText.setText("" + (thisAdapter.currentPage) + "/" + thisAdapter.totalPage);


			if(!firstItem.isEnabled()){
				firstItem.setEnabled(true);
				firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
				previousItem.setEnabled(true);
				previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
			}
			if(thisAdapter.currentPage == thisAdapter.totalPage){
				nextItem.setEnabled(false);
				nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
				lastItem.setEnabled(false);
				lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));
			}
			break;
		}
		case 1263:{
			// Jumps to the last page and mirrors case 1260: next and last are disabled, and first
			// and previous are re-enabled if they were off.
			thisAdapter.currentPage = thisAdapter.totalPage;

			thisAdapter.partiNameList.removeAll(thisAdapter.partiNameList);
			thisAdapter.getConversationDetail(thisAdapter.conv_id,thisAdapter.currentPage);


			nextItem.setEnabled(false);
			nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
			lastItem.setEnabled(false);
			lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));

			if(!firstItem.isEnabled()){
				firstItem.setEnabled(true);
				firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
				previousItem.setEnabled(true);
				previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
			}


			pageText.setText(""+thisAdapter.totalPage+"/" + thisAdapter.totalPage);

			break;
		}
		// Opens the invite screen with the forum session and the conversation; no result is
		// requested.
		case 1271:{
			Intent intent_invite = new Intent();
			intent_invite.setClass(mActivity, InviteActivity.class);
			intent_invite.putExtra("forumStatus", forumStatus);
			intent_invite.putExtra("conversation", thisAdapter.conv);
			mActivity.startActivity(intent_invite);
			break;
		}
		case 1272:{

			// Leaving the conversation is handed entirely to the adapter.
			thisAdapter.menu_leave();

			break;
		}
		// Ids not handled here, such as refresh, go to the base controller.
		default: {
			super.onItemClick(item);
		}
		}

	}

	@Override
	public void setmAdapter(ForumRootAdapter mAdapter) {
		super.setmAdapter(mAdapter);
		thisAdapter = (ConvDetailAdapter) mAdapter;
	}

	@Override
	public void refresh(Menu menu) {
		clearMenu(menu);
		createMenu(menu);
	}

	@Override
	public void setLandscape(boolean isLandscape) {
		super.setLandscape(isLandscape);
		this.isLandscape = isLandscape;
	}
}
