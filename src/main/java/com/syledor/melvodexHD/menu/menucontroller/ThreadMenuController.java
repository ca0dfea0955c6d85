/*
 * Builds and drives the action-bar menu for a forum topic view: page navigation, refresh, share,
 * subscribe, reply, browser and copy-link items, plus a moderation submenu. createMenu reads the
 * page count and current page from the ThreadAdapter, and the login and moderation rights from
 * ForumStatus. It keeps the navigation items, the page label and the submenu in fields.
 * onItemClick routes each click by item ID to the adapter or to the moderation and topic-action
 * helpers, then adjusts those kept items in place rather than rebuilding the whole menu.
 * setmAdapter must run before createMenu, onItemClick or refreshPage, since all of them read
 * thisAdapter.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.DialogUtil.DialogUtil;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import app.forum.request.ModerationActions;
import app.forum.action.TopicActionCallback;
import app.download.TopicActionHandler;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.forum.moderation.MoveTopicActivity;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.melvodex.base.forum.ForumStatus;

import java.util.ArrayList;

/**
 * Holds menu state between createMenu and onItemClick; mMenu, mActivity, mAdapter, isLandscape and
 * the icon lookups are inherited from the base class.
 */
public class ThreadMenuController extends BaseMenuController{
    /**
     * Navigation and subscribe items are kept so clicks can enable, disable and re-icon them
     * without a rebuild; the navigation fields are assigned only when the topic has more than one
     * page, and only the navigation IDs read them.
     */
    private MenuItem  firstItem ,previousItem ,lastItem ,nextItem,subscribeItem;
    /**
     * Action view of the page indicator item, rewritten as current/total on each navigation click.
     */
    private TextView  pageText;
    /**
     * The adapter given to setmAdapter, cast to ThreadAdapter for paging and for the topic model;
     * null until setmAdapter runs.
     */
    private ThreadAdapter thisAdapter;

    
	/**
	 * Labels of the moderation actions that apply to the current topic flags; null until
	 * InitMenu_Moderation first runs, and createMenu pins the submenu to the bar only when this
	 * list is non-empty.
	 */
	private ArrayList<String> moderationItems=null;
	/**
	 * Moderation submenu, kept so each moderation click can clear it and rebuild its entries from
	 * the updated topic flags.
	 */
	SubMenu file;
	private ForumStatus forumStatus;
    /**
     * Stores forumStatus for the login, moderation and link-building checks; the adapter arrives
     * later through setmAdapter.
     */
    public ThreadMenuController(BaseActivity mActivity,ForumStatus forumStatus,Menu mMenu) {
        super(mMenu,mActivity);
        this.forumStatus=forumStatus;
    }

    /**
     * Adds every item under group 11 with an ID that onItemClick switches on. The layout depends
     * on login state, on whether the topic has more than one page, on the adapter's reply flag and
     * on moderation rights.
     */
    @Override
    public void createMenu(Menu mMenu) {
    	super.createMenu(mMenu);
        // Items are added only to the menu held by this controller; the parameter is used only by
        // the base call.
        if(this.mMenu!=null){
            // Example: page 1 of 3 gives disabled first and previous items with second-status
            // icons, enabled next and last items, and a page label of "1/3".
            int pageNum =thisAdapter.mTopicController.getPageNum();
            int currentPage=thisAdapter.getCurrentPage();
            // Logged-in users get share, subscribe, reply, browser and copy-link items; guests get
            // only navigation, refresh and a login item.
            if(forumStatus.isLogin()){
                // In this multi-page branch, refresh, share and subscribe get no show-as-action
                // flag, so only the navigation, page and reply items are forced into the bar.
                if(pageNum>1){
                    firstItem = this.mMenu.add(11, 1260, 0, mActivity.getResources().getString(R.string.entrance3_first));
                    firstItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    // First and previous are disabled on page 1 and take the second-status icon so
                    // they look inactive.
                    if (currentPage == 1) {
                        firstItem.setEnabled(false);
                        firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
                    } else {
                        firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
                    }

                    previousItem = this.mMenu.add(11, 1261, 0, "previous");
                    previousItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    if (currentPage == 1) {
                        previousItem.setEnabled(false);
                        previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
                    } else {
                        previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
                    }

                    // The page item has no click case; it carries a TextView so the bar shows, for
                    // example, "2/5" for page 2 of 5.
                    MenuItem tmpItem = this.mMenu.add(11, 1264, 0, "page");
                    pageText = new TextView(mActivity);
                    pageText.setText(currentPage + "/" + pageNum);
                    tmpItem.setActionView(pageText);
                    tmpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    nextItem = this.mMenu.add(11, 1262, 0, "next");
                    nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    // Next and last are disabled when the current page equals the page count, for
                    // example on page 5 of 5.
                    if (currentPage == pageNum) {
                        nextItem.setEnabled(false);
                        nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
                    } else {
                        nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
                    }

                    lastItem = this.mMenu.add(11, 1263, 0, "last");
                    lastItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    if (currentPage == pageNum) {
                        lastItem.setEnabled(false);
                        lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));
                    } else {
                        lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
                    }

                    MenuItem refreshItem = this.mMenu.add(11, 1235, 0, mActivity.getResources().getString(R.string.entrance_3_refresh));
                    refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
                    MenuItem shareItem = this.mMenu.add(11, 1241, 0, mActivity.getResources().getString(R.string.entrance3_share));
                    shareItem.setIcon(getIconId(shareItem.getItemId(), mActivity));

                    // The subscribe item's label and icon follow the topic's current subscription
                    // flag; the 1239 click swaps both to the opposite pair after toggling.
                    if (!thisAdapter.mTopic.isSubscribe()) {
                        subscribeItem = this.mMenu.add(11, 1239, 0, this.mActivity.getResources().getString(R.string.entrance3_unsubscribe));
                        subscribeItem.setIcon(getIconId(subscribeItem.getItemId(), mActivity));
                    } else {
                        subscribeItem = this.mMenu.add(11, 1239, 0, this.mActivity.getResources().getString(R.string.entrance3_subscribe));
                        subscribeItem.setIcon(getIconIdForSecondStatus(subscribeItem.getItemId(), mActivity));
                    }

                    // Reply is offered only when the adapter allows replying; in landscape,
                    // WITH_TEXT shows the title beside the icon.
                    if (thisAdapter.canReply) {
                    	MenuItem mMenuItem=this.mMenu.add(11, 1238, 0, mActivity.getResources().getString(R.string.entrance3_threadreply));
                    	if (isLandscape) {
    						mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    					} else {
    						mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    					}
    					mMenuItem.setIcon(getIconId(mMenuItem.getItemId(), mActivity));
    							
                    }

                    this.mMenu.add(11, 1242, 0, mActivity.getResources().getString(R.string.entrance3_webview));

                    this.mMenu.add(11, 1243, 0, mActivity.getResources().getString(R.string.entrance3_copyurl));
                }else {
                    MenuItem refreshItem = this.mMenu.add(11, 1235, 0, mActivity.getResources().getString(R.string.entrance_3_refresh));
                    refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
                    refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    MenuItem shareItem = this.mMenu.add(11, 1241, 0, "Share");
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(getIconId(shareItem.getItemId(), mActivity));

                    if (!thisAdapter.mTopic.isSubscribe()) {
                        subscribeItem = this.mMenu.add(11, 1239, 0, this.mActivity.getResources().getString(R.string.entrance3_unsubscribe));
                        subscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        subscribeItem.setIcon(getIconId(subscribeItem.getItemId(), mActivity));
                    } else {
                        subscribeItem = this.mMenu.add(11, 1239, 0, this.mActivity.getResources().getString(R.string.entrance3_subscribe));
                        subscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        subscribeItem.setIcon(getIconIdForSecondStatus(subscribeItem.getItemId(), mActivity));
                    }

                    if (thisAdapter.canReply) {
                    	MenuItem mMenuItem=this.mMenu.add(11, 1238, 0, mActivity.getResources().getString(R.string.entrance3_threadreply));
                    	if (isLandscape) {
    						mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    					} else {
    						mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    					}
    					mMenuItem.setIcon(getIconId(mMenuItem.getItemId(), mActivity));
                    }

                    this.mMenu.add(11, 1242, 0, mActivity.getResources().getString(R.string.entrance3_webview));

                    this.mMenu.add(11, 1243, 0, mActivity.getResources().getString(R.string.entrance3_copyurl));
                }
            }else{
                // The guest path applies the same navigation rules as the logged-in path, then
                // adds refresh and the base class's login item.
                if(pageNum>1){
                    firstItem =this.mMenu.add(11, 1260, 0, mActivity.getResources().getString(R.string.entrance3_first));
                    firstItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    if (currentPage == 1) {
                        firstItem.setEnabled(false);
                        firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
                    } else {
                        firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
                    }

                    previousItem = this.mMenu.add(11, 1261, 0, "previous");
                    previousItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    if (currentPage == 1) {
                        previousItem.setEnabled(false);
                        previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
                    } else {
                        previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
                    }

                    MenuItem tmpItem = this.mMenu.add(11, 1264, 0, "page");
                    pageText = new TextView(mActivity);
                    pageText.setText(currentPage + "/" + pageNum);
                    tmpItem.setActionView(pageText);
                    tmpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                    nextItem = this.mMenu.add(11, 1262, 0, "next");
                    nextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    if (currentPage == pageNum) {
                        nextItem.setEnabled(false);
                        nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
                    } else {
                        nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
                    }

                    lastItem = this.mMenu.add(11, 1263, 0, "last");
                    lastItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    if (currentPage == pageNum) {
                        lastItem.setEnabled(false);
                        lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));
                    } else {
                        lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
                    }

                    MenuItem refreshItem = this.mMenu.add(11, 1235, 0, mActivity.getResources().getString(R.string.entrance_3_refresh));
                    refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
                    addLoginItem();

                }else{
                    MenuItem refreshItem = this.mMenu.add(11, 1235, 0, mActivity.getResources().getString(R.string.entrance_3_refresh));
                    refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    refreshItem.setIcon(getIconId(refreshItem.getItemId(), mActivity));
                    addLoginItem();
                }
            }
            
            
            // The submenu is added for any user who can moderate, but it gets an icon and is
            // pinned to the bar only when at least one moderation action applies to this topic.
            if(forumStatus.isCanModerate()){
    			 file=this.mMenu.addSubMenu("moderation");
    			 InitMenu_Moderation(file);
     	        if(moderationItems!=null&&moderationItems.size()>0){
         	    	MenuItem subMenuItem=file.getItem();
         	    	subMenuItem.setIcon(getIconId(4012, mActivity));
         	    	if (isLandscape) {
         	    		subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
     				} else {
     					subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
     				}
         	    }
            }
            
        }
    }

    
    /**
     * Rebuilds moderationItems from the topic's permission and state flags, then adds one submenu
     * entry per label. Each toggle pair contributes the label for the opposite of the current
     * state, so a sticked topic yields unstick. This method only adds entries, so callers clear
     * the submenu first.
     */
    public void InitMenu_Moderation(SubMenu file) {
		 this.moderationItems=new ArrayList<String>();
		 if(this.thisAdapter.mTopic.isCanStick()){
			 if(!this.thisAdapter.mTopic.isSticked())
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_stick));
			 else
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_unstick));

		 }
		 if(this.thisAdapter.mTopic.isCanDelete()){
			 if(this.thisAdapter.mTopic.isDeleted())
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_undelete));			 
			 else
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_delete));
		 }
		 if(this.thisAdapter.mTopic.isCanApprove()){
			 if(this.thisAdapter.mTopic.isApproved())
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_unapprove));
			 else
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_approve));
		 }			
		 if(this.thisAdapter.mTopic.isCanClose()){
			 if(this.thisAdapter.mTopic.isClosed())
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_open));
			 else
				 moderationItems.add(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_close));
		 }
		 if(this.thisAdapter.mTopic.isCanMove()){
			 moderationItems.add(mActivity.getString(R.string.move_topic));
		 }
		 if(this.thisAdapter.mTopic.isCanRename()){
			 moderationItems.add(mActivity.getString(R.string.rename_topic));
		 }
		 if(this.thisAdapter.mTopic.isCanBan()){
			 moderationItems.add(mActivity.getString(R.string.ban));
		 }
		 
		 // Each label is matched against the resource strings again, ignoring case and in a fixed
		 // order, to choose the item ID that onItemClick switches on. If two strings matched
		 // ignoring case, the earlier branch's ID would win, and a label matching none is skipped.
		 String[] menu_items=this.moderationItems.toArray(new String[moderationItems.size()]);
		 for(int i=0;i<menu_items.length;i++){
			 String action=menu_items[i];
			 if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_stick)))
				 	file.add(11, 4001, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_unstick)))
				 	file.add(11, 4007, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_delete)))
				 	file.add(11, 4002, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_undelete)))
				 	file.add(11, 4008, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_unapprove)))
				 	file.add(11, 4003, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_approve)))
				 	file.add(11, 4009, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_close)))
				 	file.add(11, 4004, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ForumMenuAdapter_topic_menu_open)))
				 	file.add(11, 4010, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.move_topic)))
				 	file.add(11, 4005, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.rename_topic)))
				 	file.add(11, 4006, Menu.NONE, action);
			 else if(action.equalsIgnoreCase(mActivity.getString(R.string.ban)))
				 	file.add(11, 4011, Menu.NONE, action);

			 }
    }
    
    /**
     * Delegates entirely to the base class; the kept item fields are not reset here and are
     * reassigned on the next createMenu.
     */
    @Override
    public void clearMenu(Menu mMenu) {
    	super.clearMenu(mMenu);
    }
    
	/**
	 * Dispatches by item ID; IDs not handled here go to the base class. pageNum and currentPage
	 * are read before any page change, so the previous and next cases derive the new page from the
	 * old one.
	 */
	@Override
	public void onItemClick(MenuItem item) {
		int id = item.getItemId();
        int pageNum =thisAdapter.mTopicController.getPageNum();
        int currentPage=thisAdapter.getCurrentPage();
		switch(id){
    	// Jump to page 1: first and previous are disabled at once, and next and last are
    	// re-enabled if they were off, before the adapter is asked for page 1.
    	case 1260:
        	firstItem.setEnabled(false);
        	firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
        	previousItem.setEnabled(false);
        	previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
        	// Next and last are always toggled together, so checking only next tells whether both
        	// are off.
        	if(!nextItem.isEnabled()){
        		nextItem.setEnabled(true);
        		nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
        		lastItem.setEnabled(true);
        		lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
        	}
			thisAdapter.getThreadByPage(1, false);
			pageText.setText("1/"+pageNum);
			break;
    	// The controller's getPrevThread reports whether a previous page exists, and only then
    	// does the label move back one. Example: on page 2 of 5 the label becomes "1/5", next and
    	// last are re-enabled if off, and first and previous are disabled because the new page is
    	// 1.
    	case 1261:	
			boolean hasPrev=thisAdapter.mTopicController.getPrevThread();
			if(hasPrev){
				int page=currentPage-1;
				pageText.setText(page + "/"+pageNum);
	        	if(!nextItem.isEnabled()){
	        		nextItem.setEnabled(true);
	        		nextItem.setIcon(getIconId(nextItem.getItemId(), mActivity));
	        		lastItem.setEnabled(true);
	        		lastItem.setIcon(getIconId(lastItem.getItemId(), mActivity));
	        	}
	        	if(page==1){
	        		firstItem.setEnabled(false);
	        		firstItem.setIcon(getIconIdForSecondStatus(firstItem.getItemId(), mActivity));
	        		previousItem.setEnabled(false);
	        		previousItem.setIcon(getIconIdForSecondStatus(previousItem.getItemId(), mActivity));
	        	}
			}
			break;
    	// Mirror of the previous case, using the adapter's getNextThread. From page 4 of 5 the
    	// label becomes "5/5", first and previous are enabled if off, and next and last are
    	// disabled because the new page equals the count.
    	case 1262:
			boolean hasNext=thisAdapter.getNextThread();
			if(hasNext){
				int page=currentPage+1;
				pageText.setText(page + "/"+pageNum);
	        	if(!firstItem.isEnabled()){
	        		firstItem.setEnabled(true);
	        		firstItem.setIcon(getIconId(firstItem.getItemId(), mActivity));
	        		previousItem.setEnabled(true);
	        		previousItem.setIcon(getIconId(previousItem.getItemId(), mActivity));
	        	}
	        	if(page==pageNum){
	        		nextItem.setEnabled(false);
	        		nextItem.setIcon(getIconIdForSecondStatus(nextItem.getItemId(), mActivity));
	        		lastItem.setEnabled(false);
	        		lastItem.setIcon(getIconIdForSecondStatus(lastItem.getItemId(), mActivity));
	        	}
			}
			break;
    	// Jump to the last page: the adapter is asked for page pageNum and the label is set to,
    	// for example, "5/5".
    	case 1263:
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
			thisAdapter.getThreadByPage(pageNum, false);
			pageText.setText(pageNum + "/"+pageNum);
			break;
    	// Reloads the topic through the adapter; the menu state is left as it is.
    	case 1235:
            thisAdapter.refresh();
            break;
        // A TopicActionHandler is built for the current topic and runs the share flow.
        case 1241:
        	new TopicActionHandler(mActivity, forumStatus, thisAdapter.mTopic, null).shareTopic(forumStatus);
        break;
        case 1238:
        	thisAdapter.startReplyActivity(null, null, 0);
        	break;
        // Shows the moderation dialog for the current topic.
        case 1240:
        	DialogUtil.getModerateDialog(mActivity,forumStatus,thisAdapter,thisAdapter.mTopic).show();
            break;     
        // Builds the topic's web URL from its ID, title and forum ID and passes it to whatever app
        // handles ACTION_VIEW.
        case 1242:
        	Uri tUri;
            try{
                tUri = Uri.parse(new ForumLinkTask(mActivity, this.forumStatus).getTopicUrl(thisAdapter.mTopic.getId(), this.thisAdapter.mTopic.getTitle(),this.thisAdapter.mTopic.getForumId(),false, false, true));
                Intent returnIt = new Intent(Intent.ACTION_VIEW, tUri);
                mActivity.startActivity(returnIt);
            }catch (Exception e) {
                // Failing to open the topic in a browser is silently ignored
            }
            break;
        // Puts the same URL as the browser case on the system clipboard and confirms with a long
        // toast; unlike the browser case, exceptions here are not caught.
        case 1243:
        	String topicUrl=new ForumLinkTask(mActivity, this.forumStatus).getTopicUrl(thisAdapter.mTopic.getId(), this.thisAdapter.mTopic.getTitle(),this.thisAdapter.mTopic.getForumId(),false, false, true);
        	ClipboardManager clipboard=(ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(topicUrl);
            Toast.makeText(mActivity, mActivity.getString(R.string.copy_thread_url_msg), Toast.LENGTH_LONG).show();
        	break;
        // Toggles subscription. The subscribe or unsubscribe call, the local flag and the item's
        // icon and title all flip together, so the next click takes the other branch without a
        // menu rebuild.
        case 1239:
        	if (!thisAdapter.mTopic.isSubscribe()) {
				new TopicActionCallback(mActivity, forumStatus).subscribe(thisAdapter.mTopic);
				thisAdapter.mTopic.setSubscribe(true);
				item.setIcon(getIconIdForSecondStatus(id, mActivity));
				item.setTitle(mActivity.getResources().getString(R.string.entrance3_subscribe));
				Toast.makeText(mActivity,
						mActivity.getString(R.string.subscribe_topic_message), Toast.LENGTH_SHORT)
						.show();
			} else {
				new TopicActionCallback(mActivity, forumStatus).unsubscribe(thisAdapter.mTopic);
				thisAdapter.mTopic.setSubscribe(false);
				item.setIcon(getIconId(id, mActivity));
				item.setTitle(mActivity.getResources().getString(R.string.entrance3_unsubscribe));
				Toast.makeText(
						mActivity,
						mActivity.getResources().getString(
								R.string.unsubscribe_topic_message),
						Toast.LENGTH_SHORT).show();
			}
        	// Each link of this chain is null-checked, so the list fragment's adapter is refreshed
        	// only when one is present.
        	if(mActivity.map!=null&&mActivity.map.getLastFrag()!=null&&mActivity.map.getLastFrag().mAdapter!=null)
        		mActivity.map.getLastFrag().mAdapter.notifyDataSetChanged();
			break;
        // The delete dialog gets the last fragment's adapter when one exists, otherwise this
        // controller's mAdapter; the submenu is rebuilt right after the dialog is shown, from the
        // flags as they stand at that moment.
        case 4002:
        	DialogUtil.getDeleteDialog(mActivity,this.thisAdapter.mTopic,(mActivity.map!=null&&mActivity.map.getLastFrag()!=null&&mActivity.map.getLastFrag().mAdapter!=null)?mActivity.map.getLastFrag().mAdapter:mAdapter).show();
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        // Each moderation case below sends the request, then updates the matching local flag so
        // InitMenu_Moderation emits the opposite label. It then refreshes mAdapter and clears and
        // rebuilds the submenu; after stick, for example, the submenu shows unstick with ID 4007.
        case 4001: 
        	new ModerationActions(mActivity, forumStatus, 1).stickTopic(thisAdapter.mTopic.getId());
        	this.thisAdapter.mTopic.setSticked(true);
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        case 4007:
            	new ModerationActions(mActivity, forumStatus, 1).unstickTopic(thisAdapter.mTopic.getId());
            	this.thisAdapter.mTopic.setSticked(false);
    			// The long-clicked row is removed only when the adapter is a topic list.
    			if (this.mAdapter instanceof LatestTopicAdapter) {
    				mAdapter.removeItem(mAdapter.getmLongclickItemPosition());
    			}
    			mAdapter.notifyDataSetChanged();
                file.clear();InitMenu_Moderation(file);
            	break;
        // 4004 closes and 4010 reopens through the same closeTopic call, differing only in the
        // boolean argument.
        case 4004:
        	new ModerationActions(mActivity, forumStatus, 1).closeTopic(thisAdapter.mTopic.getId(), true);
            this.thisAdapter.mTopic.setClosed(true);
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        case 4010:	
        	new ModerationActions(mActivity, forumStatus, 1).closeTopic(thisAdapter.mTopic.getId(), false);
            this.thisAdapter.mTopic.setClosed(false);
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        // 4009 approves and 4003 unapproves through approveTopic with true or false.
        case 4009:
        	new ModerationActions(mActivity, forumStatus, 1).approveTopic(thisAdapter.mTopic.getId(), true);
        	this.thisAdapter.mTopic.setApproved(true);
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        case 4003:
        	new ModerationActions(mActivity, forumStatus, 1).approveTopic(thisAdapter.mTopic.getId(), false);
            this.thisAdapter.mTopic.setApproved(false);
        	mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        case 4008:
            new ModerationActions(mActivity, forumStatus, 1).undeleteTopic(thisAdapter.mTopic.getId());
            // The local flag is cleared only when the topic is currently marked deleted.
            if(this.thisAdapter.mTopic.isDeleted()){
            	this.thisAdapter.mTopic.setDeleted(false);
            }
            mAdapter.notifyDataSetChanged();
            file.clear();InitMenu_Moderation(file);
        	break;
        // The move happens in MoveTopicActivity. The topic's fields go in as extras, and 21 is the
        // request code returned with its result; the submenu is not rebuilt here.
        case 4005:
    		Intent tIntent=new Intent();
    		tIntent.setClass(mActivity, MoveTopicActivity.class);
    		tIntent.putExtra("forumStatus", mAdapter.forumStatus);
    		tIntent.putExtra("topic_id", thisAdapter.mTopic.getId());
    		tIntent.putExtra("topic_title", thisAdapter.mTopic.getTitle());
    		tIntent.putExtra("reply_count", thisAdapter.mTopic.getReplyCount());
    		tIntent.putExtra("forumid", thisAdapter.mTopic.getForumId());
    		tIntent.putExtra("topic", this.thisAdapter.mTopic);
    		mActivity.startActivityForResult(tIntent, 21);
    		mAdapter.notifyDataSetChanged();
    		break;
        // The ban dialog is keyed by the topic's real name; no local flag or submenu change
        // follows.
        case 4011:
        	DialogUtil.getBanDialog(mActivity,this.thisAdapter.mTopic.getRealName(),thisAdapter).show();
        	break;    
        // Rename runs in a dialog given the adapter and topic; only mAdapter is refreshed here.
        case 4006:
        	DialogUtil.getEditTitleDialog(mActivity, forumStatus, thisAdapter, thisAdapter.mTopic).show();
            mAdapter.notifyDataSetChanged();
        	break;    
		default:
			super.onItemClick(item);
			break;
		}
	}
	
	/**
	 * Ignores its parameter and rebuilds this.mMenu through refreshPage.
	 */
	@Override
	public void refresh(Menu mMenu) {
		refreshPage();
	}

    /**
     * Clears and recreates the menu only when the page count is positive, so a topic with no pages
     * loaded keeps its current menu; the new createMenu also reassigns the kept item fields.
     */
    public void refreshPage() {
        int pageNum =thisAdapter.mTopicController.getPageNum();
    	if(pageNum>0){
		clearMenu(this.mMenu);
		createMenu(this.mMenu);
    	}
    }
	/**
	 * Must be called before any other menu method; an adapter that is not a ThreadAdapter fails
	 * the cast with a ClassCastException.
	 */
	@Override
	public void setmAdapter(ForumRootAdapter mAdapter) {
		super.setmAdapter(mAdapter);
		thisAdapter=(ThreadAdapter)mAdapter;
	}
	
	/**
	 * Takes effect on the next createMenu, where it decides whether the reply and moderation items
	 * show text beside their icons.
	 */
	@Override
	public void setLandscape(boolean isLandscape) {
		super.setLandscape(isLandscape);
		this.isLandscape =isLandscape;
	}

}
