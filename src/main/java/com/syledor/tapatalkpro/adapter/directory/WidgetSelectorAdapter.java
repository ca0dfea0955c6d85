/*
 * Lists the favourite forums by name, one plain row each. The list is read from the favourites
 * database when the adapter is built and again on refresh, and positions double as item ids.
 */
package com.syledor.tapatalkpro.adapter.directory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;

import java.util.ArrayList;

/**
 * The favourite forums to pick one for a home-screen widget, in their stored order (the order
 * WidgetSelectorActivity.addWidget reads them in).
 */
public class WidgetSelectorAdapter extends BaseAdapter {

    private final Activity mActivity;
    private ArrayList<MelvodexForum> forums;

    public WidgetSelectorAdapter(Activity activity) {
        mActivity = activity;
        forums = load();
    }

    private ArrayList<MelvodexForum> load() {
        // The database version is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException.
        FavoriateSqlHelper helper = new FavoriateSqlHelper(mActivity, MelvodexApp.database_name, null,
                Integer.parseInt(MelvodexApp.database_version));
        ArrayList<MelvodexForum> list = helper.getFavrivate();
        // The helper is closed right after the read, so no connection stays open between
        // refreshes.
        helper.close();
        return list;
    }

    public void refresh() {
        forums = load();
        // The whole list is replaced, and notifyDataSetChanged then makes the list view redraw
        // from the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Object getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row the list offers is reused, since every row uses the same plain layout.
        View view = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(forums.get(position).getName());
        return view;
    }
}
