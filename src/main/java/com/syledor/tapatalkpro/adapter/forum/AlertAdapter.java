/*
 * Loads alerts as Alert beans. The constructor attaches the adapter to the list and calls refresh,
 * which empties the list, resets page to 1 and sends get_alert with the page number and a page
 * size of 20. Each reply that passes the check is appended, and page moves forward.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodex.base.util.FormatUtil;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.bean.Alert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The forum's alerts (tablet alert list): get_alert, 20 at a time, newest first.
 */
public class AlertAdapter extends ForumRootAdapter {

    private static final int PAGE = 20;

    private final ArrayList<Alert> alerts = new ArrayList<Alert>();
    /**
     * The page number sent with the next get_alert request; it starts at 1.
     */
    private int page = 1;

    public AlertAdapter(Activity context, String url, ListView list) {
        super(context, url);
        mListView = list;
        list.setAdapter(this);
        refresh();
    }

    public ArrayList<Alert> getmData() {
        // Returns the live list, not a copy, so a caller's edits change what the adapter shows.
        return alerts;
    }

    @Override
    public void refresh() {
        alerts.clear();
        page = 1;
        notifyDataSetChanged();
        loadPage();
    }

    private void loadPage() {
        loadingMore = true;
        ArrayList params = new ArrayList();
        params.add(page);
        params.add(PAGE);
        engine.call("get_alert", params);
    }

    @Override
    public void parseCallBack(List result) {
        // Cleared before the check, so a failed reply does not leave the adapter marked as
        // loading.
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        Object[] items = (Object[]) map.get("items");
        if (items != null) {
            for (Object item : items) {
                alerts.add(Alert.createAlertBean((HashMap) item));
            }
            // page advances only when the reply carries an items array; for example, after a first
            // reply with items, page is 2. A reply without items adds nothing and leaves page
            // unchanged.
            page++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Alert alert = alerts.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(alert.getMessage());
        ((TextView) view.findViewById(android.R.id.text2)).setText(FormatUtil.getSmartTime(baseContext, alert.getTimestamp()));
        return view;
    }
}
