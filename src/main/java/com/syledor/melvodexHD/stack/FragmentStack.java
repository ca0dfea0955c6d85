/*
 * Keeps one process-wide last-in, first-out list of fragments to roll back to. pushTostack appends
 * a fragment, and pullFromstack removes and returns the newest one, or null when the list is
 * empty. Both methods keep the shared size counter in step with the list.
 */
package com.syledor.melvodexHD.stack;

import android.app.Fragment;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** 
 * 这个类用来管理Fragment的回滚
 * 管理点击事件后带过来的Fragmetn list 
 * 
 * **/
public class FragmentStack {
	public static List<Fragment> fragmentstack=new ArrayList<Fragment>();
	public static  int size=fragmentstack.size();
	/** 要回滚的fragment 入栈 **/
	public static boolean pushTostack(Fragment frag){
		boolean f=false;
		try {
			fragmentstack.add(frag);
			size= fragmentstack.size();
			f=true;
			
		} catch (Exception e) {
			Log.e("FragmentStack", ""+FragmentStack.class);
			e.printStackTrace();
		}
		
		return f;
		
	}
	
	/** 从回滚的fragment stack  中 拉取 Fragment **/
	public static Fragment pullFromstack(){
		Fragment fragment=null;
		if (size>0) {
			 fragment=fragmentstack.get(size-1);
			 fragmentstack.remove(size-1);
			 size--;
		}
		
			return fragment;
	}
		
	

}
