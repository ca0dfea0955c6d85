/*
 * ArrayAdapter for TextRange rows that reuses the base TextView and then overrides its text and
 * its leading icon. A positive start is used as a string resource; otherwise text is shown when it
 * is non-empty, and if neither applies the base adapter's text stays. end is the start-side
 * drawable, and a 10dp gap is added only when it is set.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialog.TextRange;

import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

public final class ForumItemAdapter extends ArrayAdapter {
    public final ForumLoginFlow loginHelper;

    public ForumItemAdapter(ForumLoginFlow loginHelper, Context context, int layout, ArrayList<TextRange> sitems) {
        super(context, layout, sitems);
        this.loginHelper = loginHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) super.getView(position, convertView, parent);
        TextRange item = (TextRange) getItem(position);
        if (item != null) {
            if (item.start > 0) {
                // setText(int) treats start as a resource id, not as a number to display.
                v.setText(item.start);
            } else if (!StringUtil.isEmpty(item.text))
                v.setText(item.text);
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(item.end, 0, 0, 0);
            // Converted from 10dp to pixels using the flow's activity; for example end = 0 gives
            // no icon and a padding of 0.
            int padding = item.end > 0 ? DensityUtil.dip2px(loginHelper.activity, 10) : 0;
            v.setCompoundDrawablePadding(padding);
        }
        return v;
    }
}
