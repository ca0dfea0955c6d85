/*
 * Inflates the empty-list placeholder layout and fills its icon and message; a new view is created
 * on each call and returned unattached to any parent.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.io.Serializable;

import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class NoTopicView implements Serializable {
    public View getNewItemView(Activity context, String text) {
        View view = context.getLayoutInflater().inflate(
                LayoutResources.temp_nodata_view, null);
        ImageView tempicon = (ImageView) view
                .findViewById(ViewIds.message_icon);
        TextView temptext = (TextView) view.findViewById(ViewIds.message_text);
        String no_items_in_watchlist = context.getString(R.string.no_topic);
        // Null or empty text falls back to the localized no_topic string.
        if (!StringUtil.isEmpty(text)) {
            temptext.setText(text);
        } else {
            temptext.setText(no_items_in_watchlist);
        }
        tempicon.setImageResource(DrawableIds.empty_topic);
        return view;
    }
}
