/*
 * Declares the menu contract each controller implements and the group ids they pass to Menu.add.
 * The conversation detail, conversation list, forum list and latest-topics controllers use groups
 * 0, 1, 2 and 9.
 */
package com.syledor.melvodexHD.menu.menucontroller;

import android.view.Menu;
import android.view.MenuItem;

public  interface MenuControllerInter {
	public  static final int CONVERSATIONCONTENTFRAG_GROUPID = 0;
	public static final int CONVERSATIONFRAG_GROUPID = 1;
	public static final int FORUMLISTFRAG_GROUPID = 2;
	public static final int SUBFORUMFRAG_GROUPID = 3;
	public static final int SUBONLYFORUMFRAG_GROUPID = 4;
	public static final int SUBSCRIBEFORUMFRAG_GROUPID = 5;
	public static final int PMCONTENTFRAG_GROUPID = 6;
	public static final int PMFRAG_GROUPID = 7;
	public static final int POPULARIMAGEFRAG_GROUPID = 8;
	public static final int LATESTTOPICFRAG_GROUPID = 9;
	public static final int SUBSCRIBETOPICFRAG_GROUPID = 10;
	public static final int TOPICFRAG_GROUPID = 11;
	public static final int MODERATION = 12;
	public static final int ADVANCESEARCH_GROUP = 13;
	public static final int ALERT = 14;
	
	
	/**
	 * The controllers add their items in createMenu and dispatch in onItemClick by item id,
	 * passing ids they don't handle to the base controller.
	 */
	public void createMenu(Menu menu);
	public void clearMenu(Menu menu);
	public void onItemClick(MenuItem item);
	
}
