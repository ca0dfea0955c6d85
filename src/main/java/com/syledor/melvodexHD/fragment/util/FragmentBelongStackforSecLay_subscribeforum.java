/*
 * Last-in-first-out stack of fragments whose size field is refreshed after each push and pull.
 */
package com.syledor.melvodexHD.fragment.util;

import com.syledor.melvodexHD.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentBelongStackforSecLay_subscribeforum {
	public List<BaseFragment> stacklist = new ArrayList<BaseFragment>();
	private int stacksize = 0;
	public void pushTostack(BaseFragment fragment){
		stacklist.add(fragment);
		stacksize = stacklist.size();
	}
	
	public BaseFragment pullFromstack(){
		BaseFragment fragment;
		if(stacklist.size()>0){
			fragment = stacklist.get(stacklist.size()-1);
			stacklist.remove(stacklist.size()-1);
			stacksize = stacklist.size();
		}else{
			fragment = null;
		}
		return fragment;
	}
	
	/**
	 * Peeks at the newest fragment without removing it, returning null when the stack is empty.
	 */
	public BaseFragment getTop(){
		if(stacklist.size()>0){
			return stacklist.get(stacklist.size()-1);
		}else{
			return null;
		}
	}
	/**
	 * Matches the list size only while changes go through push and pull.
	 */
	public int getStacksize(){
		return stacksize;
	}

}
