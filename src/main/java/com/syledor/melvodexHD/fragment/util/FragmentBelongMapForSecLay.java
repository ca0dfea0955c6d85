/*
 * Maps integer positions to fragments, and also tracks the last selected title item, whose id
 * picks the fragment returned by getLastFrag.
 */
package com.syledor.melvodexHD.fragment.util;

import com.syledor.melvodexHD.data.LatestTitleItem;
import com.syledor.melvodexHD.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentBelongMapForSecLay {
	
	public HashMap<Integer, BaseFragment> map = new HashMap<Integer, BaseFragment>();
	
	public void putDataToMap(int poistion, BaseFragment fragment){
		map.put(poistion, fragment);
	}
	public BaseFragment getDatafromMap(int poistion){
		return map.get(poistion);
	}
	
	public void RemoveData(int poistion){
		map.remove(poistion);
	}
	/**
	 * Removing and then putting gives the same result as a single put, replacing whatever fragment
	 * held that position.
	 */
	public void changeData(BaseFragment fragment, int poistion){
		map.remove(poistion);
		map.put(poistion, fragment);
	}
	
	public LatestTitleItem lastItem = null;
	/**
	 * Null when no item has been set or no fragment is stored under its id.
	 */
	public BaseFragment getLastFrag(){
		if(lastItem != null){
			return map.get(lastItem.getmId());
		}
		return null;
	}
	public BaseFragment getItem(int id){
		return map.get(id);
	}
	/**
	 * The order follows the HashMap's key iteration, not the order of insertion.
	 */
	public ArrayList<BaseFragment> getAllFrag(){
		ArrayList<BaseFragment> baseList = new ArrayList<BaseFragment>();
		Iterator<Integer> ite = map.keySet().iterator();
		while(ite.hasNext()){
			baseList.add(map.get(ite.next()));
		}
		return baseList;
	}
	
	public void cleanMap(){
		// Removing through the iterator empties the map without a ConcurrentModificationException.
		Iterator<Integer> ite = map.keySet().iterator();
		while(ite.hasNext()){
			ite.next();
			ite.remove();
		}
	}
}
