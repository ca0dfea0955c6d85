/*
 * Contract for items that report post id, deletion, timestamp and floor, accept an attachment
 * view, and keep image entries.
 */
package com.syledor.tapatalkpro.bean;

import android.view.View;

import java.util.ArrayList;

public interface ParseableData {

	public String getPostId();
	
	public boolean isDeleted();
	
	public int getPostTimeStamp();
	
	public int getFloor();
	
	public void setAttachLay(View v);
	
	public ArrayList getImageBeans();
	
	public ArrayList<ImageInThread> getImageBeansFinished();
	
	public void addImageBeanToFinished(ImageInThread data);
}
