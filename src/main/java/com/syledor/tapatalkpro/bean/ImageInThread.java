/*
 * Bean for one image in a thread: its source URL, display view, progress bar, type and sort
 * position.
 */
package com.syledor.tapatalkpro.bean;

import android.widget.ProgressBar;

import com.syledor.tapatalkpro.ui.CustomImageViewLayout;

import java.io.Serializable;

public class ImageInThread extends BaseBean implements Comparable<ImageInThread>,Serializable{
	
	public String sourceUrl;
	public CustomImageViewLayout iv;
	public ProgressBar pb;
	public int position;
    public String type;


	
	 @Override
	public int compareTo(ImageInThread another) {
		// Sorts ascending by position: 3 against 5 gives -2, so position 3 comes first.
		return this.position-another.position;
	}
}
