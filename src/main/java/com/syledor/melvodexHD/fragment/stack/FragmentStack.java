/*
 * Keeps one app-wide last-in-first-out stack of fragments in a static list shared by every caller.
 */
package com.syledor.melvodexHD.fragment.stack;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentStack {

	public static List<Fragment> fragstack = new ArrayList<Fragment>();
	
	public static void pushToStack(Fragment frag){
		fragstack.add(frag);
	}

	/**
	 * Returns and removes the newest fragment, or null when the stack is empty or access throws.
	 */
	public static Fragment pullFragStack(){
		int size = fragstack.size();
		Fragment fragment;
		try{
			if(fragstack.isEmpty()){
				fragment = null;
			}else{
			fragment = fragstack.get(size - 1);
			fragstack.remove(size - 1);
			}
		}catch(Exception e){
			fragment = null;
		}
		return fragment;
	}
	public static void clearStack(){
		try{
		fragstack.removeAll(fragstack);
		}catch(Exception e){}
	}
}
