/*
 * Inflates a subsection heading TextView and colours its text: white when the colour-mode
 * preference is on, otherwise the name_grey_8a colour.
 */
package com.syledor.tapatalkpro.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;

public class Subsectiontitle {

	public static TextView getSubSectionTitle(Context mContext) {
		// Inflated with the application context and no parent, so the caller attaches the returned
		// view itself.
		TextView tv = (TextView) LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.subsectiontitle, null);
		if (TapPreferenceActivity.isLightTheme (mContext.getApplicationContext())) {
            tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.name_grey_8a));
        }

		if (TapPreferenceActivity.getColorMode (mContext)) 
    	{
    		tv.setTextColor(Color.WHITE);
    		
    	}
    	else 
    	{
    		tv.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.name_grey_8a));
    	}
		return tv;
	}
}
