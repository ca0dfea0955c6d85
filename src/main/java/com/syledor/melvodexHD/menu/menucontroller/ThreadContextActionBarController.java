/*
 * Runs a contextual action bar for a selected post in a thread list. A row click starts or
 * restarts an ActionMode. Its callback builds the menu from the post's permissions, the adapter's
 * paging state and the forum status, and sends item clicks to adapter operations. Items sit in two
 * groups: GROUPID_MANY holds the normal per-post actions, and GROUPID_ONE holds page navigation
 * and the multi-quote confirm item. The code switches which group is visible and records the state
 * in manyOrOne. pData must be set before a mode starts, because onCreateActionMode reads it with
 * no null check.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ListView;

import com.syledor.DialogUtil.DialogUtil;
import com.syledor.DialogUtil.ThreadDialogUtil;
import com.syledor.melvodexHD.R;
import app.forum.request.ModerationActions;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.melvodex.postlib.model.PostData;

import java.util.ArrayList;

public class ThreadContextActionBarController {

	private ListView mList;
	private BaseActivity mactivity;
	private ThreadAdapter thisAdapter;
	/**
	 * context actionbar
	 */
	ActionMode mMode;
	/**
	 * Built once in the constructor and reused by every startActionMode call, so each new mode
	 * rebuilds its menu through the same onCreateActionMode.
	 */
	ActionMode.Callback mCallback;
	private PostData pData;
	/**
	 * Menu of the current mode, captured in onCreateActionMode so the click handler can later
	 * switch group visibility or remove items.
	 */
	private Menu menu;
	/**
	 * Position of the row whose mode is open; -1 means none, so the next click on any row starts a
	 * mode.
	 */
	private int lastPos = -1;
	/**
	 * True while the per-post group is shown, false while quotes are being collected;
	 * onDestroyActionMode uses it to pick which adapter state to clear.
	 */
	public boolean manyOrOne = true;
	public boolean isStart = false;
	private String title = null;
	/**
	 * When true, several items also show their text label beside the icon.
	 */
	private boolean isLandscape;
	public static final int GROUPID_MANY = 0;
	public static final int GROUPID_ONE = 1;
	/**
	 * moderation item list
	 */
	private ArrayList<String> moderationItems = null;
	/**
	 * Kept after menu creation so the click handler can remove the thanks item or swap the like
	 * icon without searching the menu.
	 */
	private MenuItem thanks;
	private MenuItem like;
	/**
	 * Kept so the paging handlers can enable, disable and re-icon these items as the shown page
	 * changes.
	 */
	MenuItem nextItem, previousItem;
	MenuItem reply_all_w_o_quoteItem_2;

	public ThreadContextActionBarController(ListView mList,
			BaseActivity mactivity, ThreadAdapter thisAdapter) {
		this.mList = mList;
		this.mactivity = mactivity;
		this.thisAdapter = thisAdapter;
		// Creating the callback here ensures startModeAction never passes a null callback.
		this.createContextActionBar();
	}

	public void postDataMultiClick() {

	}

	/**
	 * Toggles the mode per row. Example: clicking row 3 with no mode starts one and sets lastPos
	 * to 3; clicking row 5 restarts it for the new post; clicking row 5 again finishes the mode
	 * and clears the selection.
	 */
	public void postDataClick(int pos, PostData postData) {

		if (this.lastPos != pos) {
			pData = postData;
			// The menu is only built in onCreateActionMode, so switching to another post needs a
			// fresh mode to rebuild items for that post's permissions.
			if (mMode != null) {
				finishModeAction();
				startModeAction();
			} else {
				startModeAction();
			}
			// String concatenation turns a null name into the text "null" rather than throwing.
			setModeTitle(pData.getRealName() + "");
			// Set after the restart because finishModeAction resets lastPos to -1.
			this.lastPos = pos;
		} else {
			finishModeAction();
			pData = null;
			// Clearing mMode sends the next click through the plain start branch.
			mMode = null;
		}

	}

	/**
	 * onCreateActionMode runs inside startActionMode, so pData and page state must already be
	 * current when this is called.
	 */
	public void startModeAction() {
		mMode = mList.startActionMode(mCallback);
		isStart = true;
	}

	/**
	 * Does nothing when no mode exists; finish() triggers onDestroyActionMode, and mMode itself
	 * keeps its old reference here.
	 */
	public void finishModeAction() {
		if (mMode != null) {
			mMode.finish();
			isStart = false;
			this.lastPos = -1;
		}
	}

	private void createContextActionBar() {

		this.mCallback = new ActionMode.Callback() {

			// Returning false tells the framework the menu did not change; all items are created
			// once in onCreateActionMode.
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			// Cleanup depends on manyOrOne. In single-post state the adapter's focused row and
			// clicked post id are cleared only when the activity's press dialog is absent or
			// hidden. In multi-quote state the pending quote ids are dropped. The list is then
			// redrawn either way.
			public void onDestroyActionMode(ActionMode mode) {
				ThreadContextActionBarController.this.isStart = false;

				if (ThreadContextActionBarController.this.manyOrOne) {
					if (ThreadContextActionBarController.this.mactivity
							.getPressDia() == null
							|| !ThreadContextActionBarController.this.mactivity
									.getPressDia().isShowing()) {
						ThreadContextActionBarController.this.thisAdapter.clickedpostid = null;
						ThreadContextActionBarController.this.thisAdapter.mFocusItemPosition = -1;
						ThreadContextActionBarController.this.isStart = false;
						ThreadContextActionBarController.this.lastPos = -1;
					}
				} else {
					ThreadContextActionBarController.this.thisAdapter.quoteHelper.multiQuoteIds = null;
					ThreadContextActionBarController.this.isStart = false;
					ThreadContextActionBarController.this.lastPos = -1;
				}

				ThreadContextActionBarController.this.thisAdapter
						.notifyDataSetChanged();

			}

			// Builds every item for the current pData. Paging items appear only when the topic has
			// more than one page, and each item is then shown or hidden by its group.
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				ThreadContextActionBarController.this.menu = menu;

				int pageNum = ThreadContextActionBarController.this.thisAdapter.mTopicController
						.getPageNum();
				int currentPage = ThreadContextActionBarController.this.thisAdapter
						.getCurrentPage();
				// Example: with pageNum 3, currentPage 1 disables previous and gives it the
				// second-status icon, while next stays enabled; with currentPage 3 only next is
				// disabled.
				if (pageNum > 1) {
					previousItem = menu.add(GROUPID_ONE , 1261, 0,
							"previous");
					previousItem
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					if (currentPage == 1) {
						previousItem
								.setEnabled(false);
						previousItem
								.setIcon(BaseMenuController.getIconIdForSecondStatus(previousItem.getItemId(), mactivity));
					} else {
						previousItem.setIcon(BaseMenuController
								.getIconId(previousItem.getItemId(),
										mactivity));
					}
					nextItem = menu.add(GROUPID_ONE , 1262, 0, "next");
					nextItem
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					if (currentPage == pageNum) {
						nextItem
								.setEnabled(false);
						nextItem
								.setIcon(BaseMenuController.getIconIdForSecondStatus(nextItem.getItemId(), mactivity));
					} else {
						nextItem.setIcon(BaseMenuController.getIconId(
								nextItem.getItemId(), mactivity));
					}

				}
				
				// Reply and quote items appear only when the adapter reports that replying is
				// allowed.
				if (ThreadContextActionBarController.this.thisAdapter.isCanReply()) {
					MenuItem reply_w_o_quoteItem = menu.add(GROUPID_MANY , 1238, 0,
							ThreadContextActionBarController.this.mactivity
									.getResources().getString(
											R.string.QuickAction_Reply));
					if (isLandscape)
						reply_w_o_quoteItem
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
										| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					else
						reply_w_o_quoteItem
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					reply_w_o_quoteItem.setIcon(BaseMenuController.getIconId(
							reply_w_o_quoteItem.getItemId(), mactivity));

					// The same id 1253 is added again below in the other group; the click handler
					// tells the two apart by group id.
					MenuItem reply_all_w_o_quoteItem = menu.add(GROUPID_MANY , 1253, 0,
							ThreadContextActionBarController.this.mactivity
									.getResources().getString(
											R.string.multi_quote));
					if (isLandscape)
						reply_all_w_o_quoteItem
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
										| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					else
						reply_all_w_o_quoteItem
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					reply_all_w_o_quoteItem.setIcon(BaseMenuController.getIconId(
							1253, mactivity));

					// This GROUPID_ONE copy is the item pressed to finish collecting quotes and
					// fetch them.
					reply_all_w_o_quoteItem_2 = menu.add(GROUPID_ONE, 1253, 0,
							ThreadContextActionBarController.this.mactivity
									.getResources().getString(R.string.multi_quote));
					if (isLandscape)
						reply_all_w_o_quoteItem_2
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
										| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					else
						reply_all_w_o_quoteItem_2
								.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					reply_all_w_o_quoteItem_2.setIcon(BaseMenuController.getIconId(
							1253, mactivity));

				}
				if (ThreadContextActionBarController.this.pData.isCanThank()) {
					thanks = menu.add(GROUPID_MANY, 1266, 0, ThreadContextActionBarController.this.mactivity
									.getResources().getString(
											R.string.QuickAction_Thanks));
					thanks.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					thanks.setIcon(BaseMenuController.getIconId(
							thanks.getItemId(), mactivity));
				}
				
				// A post that can be liked but is not yet liked gets the like label with the
				// second-status icon; an already liked post gets the unlike label with the normal
				// icon.
				if(ThreadContextActionBarController.this.pData.isCanLike() && !ThreadContextActionBarController.this.pData.isLike()){
					like = menu.add(GROUPID_MANY, 1267, 0, ThreadContextActionBarController.this.mactivity
									.getResources().getString(
											R.string.QuickAction_Like));
					like.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					like.setIcon(BaseMenuController.getIconIdForSecondStatus(
							like.getItemId(), mactivity));
				}
				else if(ThreadContextActionBarController.this.pData.isCanLike() && ThreadContextActionBarController.this.pData.isLike()){
					like = menu.add(GROUPID_MANY, 1267, 0, ThreadContextActionBarController.this.mactivity
							.getResources().getString(
									R.string.QuickAction_unLike));
					like.setIcon(BaseMenuController.getIconId(
							like.getItemId(), mactivity));
					like.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}
				
				MenuItem share = menu.add(GROUPID_MANY, 1241, 0,
						ThreadContextActionBarController.this.mactivity
								.getResources().getString(
										R.string.entrance3_share));
				share.setIcon(BaseMenuController.getIconId(share.getItemId(),
						mactivity));

				share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (ThreadContextActionBarController.this.pData.isCanEdit()) {
					MenuItem edit = menu.add(GROUPID_MANY,
							4006, 0,
							ThreadContextActionBarController.this.mactivity
									.getString(R.string.QuickAction_Edit));
					edit.setIcon(BaseMenuController.getIconId(edit.getItemId(),
							mactivity));

					if (isLandscape)
						edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
								| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
					else
						edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				}

				// Adds the overflow actions into GROUPID_MANY before visibility is set, so they
				// follow the group switch.
				InitMenu_More(menu);
				// A new mode always opens in single-post state, with paging and quote-confirm
				// hidden.
				menu.setGroupVisible(GROUPID_MANY, true);
				menu.setGroupVisible(GROUPID_ONE, false);
				// InitMenu_Moderation refills moderationItems for this topic and post before the
				// size check, so the submenu only gets an icon and a bar slot when it has entries.
				if (ThreadContextActionBarController.this.mactivity.forumStatus
						.isCanModerate()) {
					SubMenu moderMenu = menu.addSubMenu("moderation");
					InitMenu_Moderation(moderMenu);
					if (ThreadContextActionBarController.this.moderationItems != null
							&& ThreadContextActionBarController.this.moderationItems
									.size() > 0) {
						MenuItem item = moderMenu.getItem();
						item.setIcon(ThreadContextActionBarController.this.mactivity
								.getApplicationContext()
								.getResources()
								.getDrawable(
										BaseMenuController.getIconId(
												4012,
												mactivity)));
						if (isLandscape)
							item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
						else
							item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					}

				}
				ThreadContextActionBarController.this.manyOrOne = true;
				return true;
			}

			// Dispatches on item id and returns true for every item, so the framework treats each
			// click as handled.
			public boolean onActionItemClicked(ActionMode mode,
					MenuItem item) {
				int id = item.getItemId();
				switch (id) {
				case 4006:
					thisAdapter.editPost(pData);
					break;
				case 1269:
					thisAdapter.editPost(pData);
					break;
					
				// Shows progress, then requests the quoted text for this single post, passing this
				// controller as the callback target.
				case 1238:
					mactivity.showProgress("conver");
					thisAdapter.quoteHelper.getQuotePost(
							pData.getPostId(),
							ThreadContextActionBarController.this);
					break;
				case 1241:
					thisAdapter.sharePost(pData);
					break;
				// Adds this post's position to the multi-quote set and shows the running count in
				// the title, then switches to GROUPID_ONE. manyOrOne turns false so closing the
				// mode discards the collected ids.
				case 1253:
					if (item.getGroupId() == GROUPID_MANY) {
						thisAdapter.quoteHelper
								.actionMulti(thisAdapter.getPosition(pData));
						String multiQuoteTitle = String
								.format(ThreadContextActionBarController.this.mactivity
										.getResources().getString(
												R.string.multi_quote_string),
										thisAdapter.quoteHelper.multiQuoteIds
												.size());
						thisAdapter.mHand.setModeTitle(multiQuoteTitle);
						menu.setGroupVisible(GROUPID_ONE, true);
						menu.setGroupVisible(GROUPID_MANY, false);
						manyOrOne = false;
					} else {

						// When the forum supports multi-quote, the ids are joined with dashes into
						// one request; for example, ids 12 and 15 become "12-15". The id list is
						// cleared before the request and then dropped.
						if (ThreadContextActionBarController.this.mactivity.forumStatus
								.isMultiQuote()) {
							StringBuilder sb = new StringBuilder();
							for (String quoteId : thisAdapter.quoteHelper.multiQuoteIds) {
								if (sb.length() != 0)
									sb.append("-");
								sb.append(quoteId);
							}
							mactivity.showProgress("conver");
							thisAdapter.quoteHelper.multiQuoteIds.clear();
							thisAdapter.quoteHelper.getQuotePost(
									sb.toString(),
									ThreadContextActionBarController.this);
							thisAdapter.quoteHelper.multiQuoteIds = null;
						}

						else {
							mactivity.showProgress("conver");
							thisAdapter.quoteHelper.getQuotePost(
									thisAdapter.quoteHelper.multiQuoteIds
											.get(0),
									ThreadContextActionBarController.this);
							thisAdapter.quoteHelper.multiQuoteIds.remove(0);
						}
						// Returns the bar to single-post state with the post author's name as
						// title.
						mMode.setTitle(pData.getRealName() + "");
						menu.setGroupVisible(GROUPID_ONE, false);
						menu.setGroupVisible(GROUPID_MANY, true);
						manyOrOne = true;
						thisAdapter.notifyDataSetChanged();
					}

					break;
				case 1266:
					
					// Ensures thankPost gets a non-null thanks list for this post.
					if (pData.thanksUsers == null)
						pData.thanksUsers = new ArrayList<>();
					thisAdapter.thankPost(pData);
					// Removes the thanks item so it cannot be pressed twice within this mode.
					menu.removeItem(thanks.getItemId());
					thisAdapter.notifyDataSetChanged();
					break;
				case 1267:
					// Chooses like or unlike from the post's current flag, then sets the icon to
					// the opposite of the onCreateActionMode choice.
					if(!pData.isLike()){
						thisAdapter.likePost(pData);
						like.setIcon(BaseMenuController.getIconId(
								id, mactivity));
					}
					else{
						thisAdapter.unlikePost(pData);
						like.setIcon(BaseMenuController.getIconIdForSecondStatus(
								id, mactivity));
					}
					menu.setGroupVisible(GROUPID_ONE, false);
					menu.setGroupVisible(GROUPID_MANY, true);
					ThreadContextActionBarController.this.manyOrOne = true;					
					thisAdapter.notifyDataSetChanged();
					
					break;	
				case 3006:
					thisAdapter.messageAuthor(pData);
					break;
				case 3001:
					thisAdapter.reportPost(pData);
					break;
				case 3004:
					thisAdapter.viewAuthorProfile(pData);
					break;
				case 3002:
					thisAdapter.copyPost(pData);
					break;
				case 3003:
					thisAdapter.copyPostUrl(pData);
					break;
				case 3005:
					thisAdapter.openPostInBrowser(pData);
					break;
				case 3000:
					thisAdapter.startConversation(pData);
					break;
				// The ban dialog is built with the topic's real name, not the selected post
				// author's.
				case 4011:
					DialogUtil.getBanDialog(mactivity,
							thisAdapter.mTopic.getRealName(), thisAdapter).show();
					break;
				case 4002:
					ThreadDialogUtil.getDeleteDialog(
							thisAdapter.forumStatus,
							mactivity, thisAdapter, pData).show();
					thisAdapter.notifyDataSetChanged();
					break;
				case 4008:
					// Sends the undelete request for the whole topic, then updates the local
					// deleted flag so the list redraws at once.
					new ModerationActions(mactivity, thisAdapter.forumStatus, 1).undeleteTopic(thisAdapter.mTopic.getId());
					if (thisAdapter.mTopic.isDeleted())
						thisAdapter.mTopic.setDeleted(false);
					thisAdapter.notifyDataSetChanged();
					break;
				case 4003:
					// The boolean passed to approveTopic matches the local setApproved value,
					// keeping the shown state in step with the request.
					new ModerationActions(mactivity, thisAdapter.forumStatus, 1).approveTopic(thisAdapter.mTopic.getId(), false);
					thisAdapter.mTopic.setApproved(false);
					thisAdapter.notifyDataSetChanged();
					break;
				case 4009:
					new ModerationActions(mactivity, thisAdapter.forumStatus, 1).approveTopic(thisAdapter.mTopic.getId(), true);
					thisAdapter.mTopic.setApproved(true);
					thisAdapter.notifyDataSetChanged();
					break;
				// Paging only changes when getPrevThread returns true. Next is re-enabled, and
				// previous is disabled when the target page is 1; for example, going back from
				// page 2 gives tmpPage 1.
				case 1261:
					boolean result = thisAdapter.mTopicController
							.getPrevThread();
					if (result) {
						thisAdapter.mTopicController
								.getPageNum();
						int currentPage = thisAdapter.getCurrentPage();
						int tmpPage = currentPage - 1;
						if (!nextItem.isEnabled()) {
							nextItem
							.setEnabled(true);
							nextItem.setIcon(BaseMenuController
									.getIconId(nextItem
											.getItemId(), mactivity));
						}
						if (tmpPage == 1) {
							previousItem.setEnabled(false);
							previousItem
							.setIcon(BaseMenuController.getIconIdForSecondStatus(previousItem.getItemId(), mactivity));
							}
						thisAdapter.mHand.refreshMenu(null);
					}
					break;
				// Page totals are read before getNextThread. Example: moving from page 3 of 4
				// gives tmpPage 4, which equals totalPages, so next is disabled and previous is
				// re-enabled.
				case 1262:
					int totalPages = thisAdapter.mTopicController.getPageNum();
					int shownPage = thisAdapter.getCurrentPage();
					boolean hasNext = thisAdapter.getNextThread();
					if (hasNext) {
						int tmpPage = shownPage + 1;
						if (!previousItem.isEnabled()) {
							previousItem
							.setEnabled(true);
							previousItem.setIcon(BaseMenuController
									.getIconId(previousItem
											.getItemId(), mactivity));
						}
						if (tmpPage == totalPages){
							nextItem
							.setEnabled(false);
							nextItem
							.setIcon(BaseMenuController.getIconIdForSecondStatus(nextItem.getItemId(), mactivity));
							}
						thisAdapter.mHand.refreshMenu(null);
					}
					break;
				}
				return true;
			}
		};
	}

	/**
	 * Collects labels for the allowed actions, then maps each label back to an item id by
	 * comparing it with the same string resources. Items go into GROUPID_MANY and never show on
	 * the bar, so they sit in the overflow in list order.
	 */
	public void InitMenu_More(Menu subMenu) {

		ArrayList<String> items = new ArrayList<String>();
		/* PM (send) */
		if (thisAdapter.forumStatus.isCanPm()
				&& thisAdapter.forumStatus.isCanSendPm()
				&& pData.getRealName() != null
				&& thisAdapter.forumStatus.getUser() != null
				&& !pData.getRealName().toLowerCase().equalsIgnoreCase(
						thisAdapter.forumStatus.getUser()
								.toLowerCase())) {
			// The conversation label includes the author's name, so the matching branch further
			// down rebuilds the same text to recognise it.
			if (thisAdapter.forumStatus.isSupportConversation())
				items.add(mactivity
						.getString(R.string.ThreadActivity_dlgitem_startconvo)
						+ " " + pData.getRealName());
			else
				items.add(mactivity
						.getString(R.string.ThreadActivity_dlgitem_sendmsg));
		}
		/* Report */
		if (thisAdapter.forumStatus.isReportPost()) {
			items.add(mactivity
					.getString(R.string.ThreadActivity_dlgitem_report));
		}
		items.add(mactivity
				.getString(R.string.copy));
		items.add(mactivity
				.getString(R.string.copy_url));
		/* View Profile */
		items.add(mactivity
				.getString(R.string.ThreadActivity_dlgitem_viewprofile));
		/* View in Browser */
		items.add(mactivity
				.getString(R.string.open_post_in_broswer));

		// Item ids are chosen by equalsIgnoreCase on resource text, so two actions whose strings
		// match would map to the first matching branch.
		String[] menu_items = items.toArray(new String[items.size()]);
		MenuItem item = null;
		for (int ii = 0; ii < menu_items.length; ii++) {
			String action = menu_items[ii];

			if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ThreadActivity_dlgitem_viewprofile))) {
				item = subMenu.add(GROUPID_MANY, 3004,
						0, action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				
			} else if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ThreadActivity_dlgitem_report))) {
				item = subMenu.add(GROUPID_MANY, 3001, 0, action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} 
			 else if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ThreadActivity_dlgitem_sendmsg))) {
				item = subMenu.add(GROUPID_MANY, 3006, 0, action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} 
			else if (action.equalsIgnoreCase(mactivity
					.getString(R.string.open_post_in_broswer))) {
				item = subMenu.add(GROUPID_MANY, 3005, 0,
						action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else if (action.equalsIgnoreCase(mactivity
					.getString(R.string.copy))) {
				item = subMenu.add(GROUPID_MANY, 3002, 0,
						action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else if (action.equalsIgnoreCase(mactivity
					.getString(R.string.copy_url))) {
				item = subMenu.add(GROUPID_MANY, 3003, 0,
						action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			} else if (action.equalsIgnoreCase(mactivity
					.getString(R.string.ThreadActivity_dlgitem_startconvo)
					+ " " + pData.getRealName())){
				item = subMenu.add(GROUPID_MANY, 3000, 0,
						action);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);	
			}
						
		}

	}

	/**
	 * Resets moderationItems on every call so the emptiness check in onCreateActionMode reflects
	 * the current topic and post. Delete versus undelete follows the topic's deleted flag, approve
	 * versus unapprove follows its approved flag, and ban follows the post's permission.
	 */
	public void InitMenu_Moderation(SubMenu subMenu) {
		moderationItems = new ArrayList<String>();
		if (thisAdapter.mTopic.isCanDelete()) {
			if (thisAdapter.mTopic.isDeleted()) {
				moderationItems
						.add(mactivity
								.getString(R.string.ForumMenuAdapter_topic_menu_undelete));
			} else {
				moderationItems
						.add(mactivity
								.getString(R.string.ForumMenuAdapter_topic_menu_delete));
			}
		}
		if (thisAdapter.mTopic.isCanApprove()) {
			if (thisAdapter.mTopic.isApproved()) {
				moderationItems
						.add(mactivity
								.getString(R.string.ForumMenuAdapter_topic_menu_unapprove));
			} else {
				moderationItems
						.add(mactivity
								.getString(R.string.ForumMenuAdapter_topic_menu_approve));
			}
		}
		
		if (pData.isCanBan()) {
			moderationItems
					.add(mactivity
							.getString(R.string.ban));
		}

		String[] menu_items = moderationItems.toArray(new String[moderationItems.size()]);
		for (int ii = 0; ii < menu_items.length; ii++) {
			String action = menu_items[ii];

			if (action.equalsIgnoreCase(mactivity
					.getString(R.string.ForumMenuAdapter_topic_menu_delete))) {
				subMenu.add(GROUPID_MANY, 4002,
						0, action);

			} else if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ForumMenuAdapter_topic_menu_undelete))) {
				subMenu.add(GROUPID_MANY, 4008, 0, action);

			} else if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ForumMenuAdapter_topic_menu_unapprove))) {
				subMenu.add(GROUPID_MANY, 4003, 0, action);
			} 
			else if (action
					.equalsIgnoreCase(mactivity
							.getString(R.string.ForumMenuAdapter_topic_menu_approve))) {
				subMenu.add(GROUPID_MANY, 4009, 0, action);
			}
		else if (action
				.equalsIgnoreCase(mactivity.getString(R.string.ban))) {
			subMenu.add(GROUPID_MANY, 4011, 0, action);
		}
			
		}
	}

	/**
	 * Stores the title so setModeTitle() can reapply it later; needs an active mode.
	 */
	public void setModeTitle(String str) {
		title = str;
		mMode.setTitle(title);
	}

	/**
	 * Reapplies the stored title; does nothing if no title has been set yet.
	 */
	public void setModeTitle() {
		if (title != null)
			mMode.setTitle(title);
	}

	public void setLastPos(int lastPos) {
		this.lastPos = lastPos;
	}

	public void setpData(PostData pData) {
		this.pData = pData;
	}

	public void setIsLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/**
	 * Restarts the mode so the menu is rebuilt from the current pData and page state.
	 */
	public void changeSelf() {
		finishModeAction();
		startModeAction();
	}
}
