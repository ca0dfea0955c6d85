/*
 * Collects image entries in one list and answers the rest of ParseableData with fixed values: null
 * post id, not deleted, zero timestamp and floor.
 */
package com.syledor.tapatalkpro.bean;

import android.view.View;

import java.util.ArrayList;

public class ImageUploadData implements ParseableData {
    
	public ArrayList<ImageInThread> list;
	public String url;
	
	public ImageUploadData() {
		list = new ArrayList<ImageInThread>();
		url = null;
	}

	/**
	 * Both getters return the same live list, so callers share and can change it.
	 */
	public ArrayList getImageBeans() {
		return this.list;
	}
	public ArrayList<ImageInThread> getImageBeansFinished(){
		return this.list;
	}
	public void addImageBeanToFinished(ImageInThread data){
		// Entries already in the list are skipped, so url holds the source of the last entry
		// actually added.
		if (!this.list.contains(data)) {
			this.url = data.sourceUrl; 
			this.list.add(data);
		}
	}
	@Override
	public String getPostId() {
		return null;
	}
	@Override
	public boolean isDeleted() {
		return false;
	}
	@Override
	public int getPostTimeStamp() {
		return 0;
	}
	@Override
	public void setAttachLay(View v) {
	}
	@Override
	public int getFloor() {
		return 0;
	}

}
