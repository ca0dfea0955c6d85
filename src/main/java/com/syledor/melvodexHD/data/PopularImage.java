/*
 * Holds one popular image entry: its url, tid, pid and title, its column and row indexes, and the
 * row view and image layout it is drawn in. The size getters read the CustomImageViewLayout, so
 * image must be set before calling them.
 */
package com.syledor.melvodexHD.data;

import android.view.View;
import android.widget.TextView;

import com.syledor.tapatalkpro.bean.BaseBean;
import com.syledor.tapatalkpro.ui.CustomImageViewLayout;

import java.io.Serializable;

public class PopularImage extends BaseBean implements Serializable {

    public CustomImageViewLayout image;
    public String url;
    public String tid;
    public String pid;
    public String title;
    public int columnIndex;
    public TextView content;
    public View convertView;
    public int rowIndex;

    public int startHeight;

    public int getMeasuredHeight() {
        return this.image.MeasuredHeight;
    }
    
    public int getWidth() {
    	return this.image.width;
    }
    
    public int getHeigth() {
    	return this.image.height;
    }

    /**
     * Gives the bottom edge as startHeight plus the image height, for example 120 + 200 = 320.
     */
    public int getBottomHeight() {
        return startHeight + getHeigth();
    }
}
