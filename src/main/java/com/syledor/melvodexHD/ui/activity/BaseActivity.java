/*
 * Base activity for the three-pane screens. It holds the pane layouts, fragment bookkeeping maps,
 * handler, menu and forum status as public fields, and gives empty bodies for the layout,
 * progress, dialog and title hooks, so a subclass overrides only what it uses. Of the methods
 * shown, only getForumStatus and getPressDia return a value.
 */
package com.syledor.melvodexHD.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.LinearLayout;

import com.syledor.melvodexHD.fragment.util.FragmentBelongMapForSecLay;
import com.syledor.melvodexHD.fragment.util.FragmentBelongStackforSecLay_category;
import com.syledor.melvodexHD.fragment.util.FragmentBelongStackforSecLay_subscribeforum;
import com.syledor.melvodexHD.ui.inter.ThreeFragmentForActivityInter;
import com.melvodex.base.config.ForumActivityStatus;
import com.melvodex.base.forum.ForumStatus;

/**
 * 
 * 三个layout页面的Activity的基类
 * 
 */
public class BaseActivity extends Activity implements ForumActivityStatus,ThreeFragmentForActivityInter {
	   
	   
   /** 这个map用来记录 每一个layout中的fragment
	*  以及记录每个fragment 中的弹出式Fragment 
	*   Fragment  和它们的layout 的关系 **/ 
	
	public FragmentBelongMapForSecLay map=null;
	
	/** 
	 * 
	 * 根据页面的不同记录每个 钉到每个layout 上的子Fragment
	 * 
	 * */
	public FragmentBelongStackforSecLay_category stack_category;
	public FragmentBelongStackforSecLay_subscribeforum stack_subscribeforum;
	/** 三个页面 **/
	public LinearLayout lay1 = null;
	public LinearLayout lay2 = null;
    public LinearLayout lay3= null;
	public Handler mUIhandler;
	public  ForumStatus forumStatus ; 
	public Menu menu;
	/**
	 * Boxed, so it is null until assigned, and unboxing it before then throws
	 * NullPointerException.
	 */
	public Boolean isLandscape;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		    // Only the platform setup runs here: no content view is set, and lay1 to lay3 stay
		    // null unless a subclass assigns them.
		    super.onCreate(savedInstanceState);
    
	        
	        
   }
	
	
	
	
	private void InitLayout() {
		
		
		
		
		
	}

	
	
	
    
	
	public void showActionBarView(){
		
	}
	
	public void hideActionBarView(){
		
	}
	
	/** 
	 * 设置当前的标题显示的字符串
	 * 如果为一行，只传一个字符串
	 * ****/
	
	public void showTitle(String title){
		
	}
	
	public void deletePrivateMessage(int messageId) {
	}
	
	
	
	public void showFrag(int id){
		
		
		
	} 

	/**
	 * Returns null, so any caller must check the result before using it as a dialog.
	 */
	public ProgressDialog getPressDia() {
		return null;
	}
	
	
	public void addFrag(Fragment dialog) {
		
		
		
	}

	
	@Override
	public ForumStatus getForumStatus() {
		// Returns the field as stored, which is null until something assigns forumStatus.
		return this.forumStatus;
	}

	@Override
	public void updateUI(int actionType, Object obj) {
		
		
		
	}

	@Override
	public void closeProgress() {
		
		
		
	}

	@Override
	public void showProgress() {
		
		
	}
	
	public void showProgress(String msg) {
		
		
		
	}


	public void closeProgress(String msg) {
		
		
		
	}

	@Override
	public void updateDialog(int type) {
		
		
		
	}
	
	
    /** 替换第一个布局 **/
	
	public void replaceFirstLayout(Fragment frag) {
		
		
		
	}

	/** 替换第二个布局 **/
	
	
	public void replaceSecondLayout(Fragment frag) {
		
		
		
	}

	/** 替换第三个布局 **/
	
	
	public void replaceThirdLayout(Fragment frag) {
		
		
		
	}
	
	public void removeFragment(Fragment f){
		
	}
    
	
}
