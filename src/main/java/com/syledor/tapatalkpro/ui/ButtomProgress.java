/*
 * Builds the footer progress row from the bottomprogress layout and colours its loading text:
 * white when the colour-mode preference is on, otherwise the theme's text colour. Each call
 * inflates a new layout with no parent.
 */
package com.syledor.tapatalkpro.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.util.ThemeUtil;

public class ButtomProgress {

    public static LinearLayout get(Activity context)
    {
    	LinearLayout footlay = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bottomprogress, null);
    	
    	TextView tv = (TextView) footlay.findViewById(R.id.loading1);
    	if(TapPreferenceActivity.getColorMode(context))
    	{
    		tv.setTextColor(Color.WHITE);
    	}
    	else
    	{
    		// ThemeUtil.getTextColor yields a colour resource id, so it is resolved to an actual
    		// colour through getResources().getColor.
    		tv.setTextColor(context.getResources().getColor(ThemeUtil.getTextColor(context)));
    	}
        return footlay; 
    }

}
