/*
 * Runs a contextual action mode over a conversation's message list so that a tapped message can be
 * quoted. postDataClick opens or closes the mode for each list position. The callback offers a
 * single Reply item that forwards to the adapter's actionQuote. onDestroyActionMode clears the
 * adapter's selection when it matches the position held here.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.syledor.tapatalkpro.adapter.forum.conversation.ConvDetailAdapter;
import com.syledor.tapatalkpro.forum.conversation.ConversationData;

public class ConversationContextABController {
	private ListView mList;
	ActionMode mMode;
	ActionMode.Callback mCallback;
	private ConversationData mConversation;
	/**
	 * Position of the message whose action mode is open, or -1 when none is open.
	 */
	private int lastPos = -1;
	private boolean isLandscape;
	/**
	 * True from startModeAction until the mode is destroyed.
	 */
	public boolean isStart = false;
	private String title = null;
	public ConversationContextABController(ListView mList,ConvDetailAdapter thisAdapter) {
		this.mList = mList;
		this.thisAdapter = thisAdapter;
		createContextActionBar();
	}

	private ConvDetailAdapter thisAdapter;

	/**
	 * Tapping a new position restarts the mode. Finishing runs onDestroyActionMode, which resets
	 * lastPos to -1, so lastPos is set only after the restart. Tapping the same position again
	 * only closes the mode, and a third tap reopens it. A null message is ignored.
	 */
	public void postDataClick(int pos, ConversationData mPostData) {
		mConversation = mPostData;
		if(mConversation != null){
			if(pos != lastPos){
				finishModeAction();
				startModeAction();
				lastPos = pos;
			}else{
				finishModeAction();

			}
		}
	}

	private void createContextActionBar(){
		mCallback = new ActionMode.Callback() {


			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				isStart = false;
				// The adapter's selection is cleared and the list redrawn only if the adapter's
				// last click is the position this mode was opened for.
				if(thisAdapter.lastclick == lastPos){
					lastPos = -1;
					thisAdapter.lastclick = -1;
					thisAdapter.data = null;
					thisAdapter.onclick_conver_id = null;
					thisAdapter.notifyDataSetChanged();
				}else{

					lastPos = -1;
				}


			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuItem quoteItem;
				quoteItem = menu.add(0, 1238, 0, "Reply");
				if(isLandscape)
					quoteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				else
					quoteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				quoteItem.setIcon(BaseMenuController.getIconId(quoteItem.getItemId(), thisAdapter.mContext));
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				System.out.println();
				if(item.getItemId() == 1238){
					// Passes the message id first, then the conversation id, along with this
					// controller.
					thisAdapter.actionQuote(mConversation.getMsg_id(),
							mConversation.getConv_id(),ConversationContextABController.this);
				}
				return false;
			}
		};



	}

	public void startModeAction(){
		mMode = mList.startActionMode(mCallback);
		isStart = true;
	}

	public void finishModeAction(){
		if(mMode != null)
			mMode.finish();
	}

	/**
	 * Needs a started mode; the title is kept so the no-argument overload can apply it again.
	 */
	public void setModeTitle(String str){
		title = str;
		mMode.setTitle(title);
	}
	public void setModeTitle(){
		if(title!=null){
			mMode.setTitle(title);
		}
	}

	public void setIsLandscape(boolean isLandscape){
		this.isLandscape = isLandscape;
	}

	public void changeSelf(){
		this.finishModeAction();
		this.startModeAction();

	}
}
