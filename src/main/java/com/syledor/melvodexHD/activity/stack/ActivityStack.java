/*
 * Keeps one process-wide last-in-first-out list of activities in static fields. Push appends to
 * the end, pull removes and returns the last entry, and getTop returns that entry without removing
 * it. stacksize is reset to list.size() after every push or pull. Pull and getTop on an empty list
 * throw IndexOutOfBoundsException, because size()-1 is -1.
 */
package com.syledor.melvodexHD.activity.stack;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
	
    
	private static ArrayList<Activity> list = new ArrayList<Activity>();
	private static int stacksize = 0;
	
	public static void pushActivitytoStack(Activity activity){
		
		ActivityStack.pushActivitytoStack(activity, null);
	}
	
    private static void pushActivitytoStack(Activity activity,String index){
		
		
		list.add(activity);
		stacksize = list.size();
	}
	
    public static Activity pullActivityfromStack(){
		return ActivityStack.pullActivityfromStack(null);
	}
	
    private static Activity pullActivityfromStack(String index){
		
		Activity object = list.get(list.size()-1);
		list.remove(list.size()-1);
		stacksize = list.size();
		return object;
	}
	
    public static Activity getTop(){
		return ActivityStack.getTop(null);
	}
	
    private static Activity getTop(String index){
		
		return list.get(list.size()-1);
	}
	
    public static int getStacksize() {
    	
		return stacksize;
	}
}
