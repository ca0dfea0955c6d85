/*
 * Runs one "search" call through the inherited engine and keeps its rows as raw maps. search
 * clears the old results and flags loading. The reply reaches parseCallBack through callBack, and
 * parseCallBack appends the rows and attaches the adapter to the fragment's list if it has none
 * yet. The showPosts flag chosen at search time decides which reply key is read and which title
 * and author fields each row shows.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodex.base.util.HashUtil;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The results of the tablet's advanced search: the topics or posts the forum's "search" call
 * returns, shown in the fragment's result list.
 */
public class AdvanceSearchAdapter extends ForumRootAdapter {

    public final AdvanceSearchFragment advanceSearchFragment;
    public final ArrayList<HashMap> results = new ArrayList<HashMap>();
    public boolean showPosts;

    public AdvanceSearchAdapter(Activity context, String url, AdvanceSearchFragment fragment) {
        super(context, url);
        this.advanceSearchFragment = fragment;
    }

    /** Starts the search; params is the struct the "search" call takes. */
    public void search(HashMap params, boolean showPosts) {
        this.showPosts = showPosts;
        results.clear();
        notifyDataSetChanged();
        // Marks a request in flight. parseCallBack clears the flag first, whether or not the reply
        // passes the check.
        loadingMore = true;
        ArrayList list = new ArrayList();
        // The whole parameter map is passed as the call's single argument.
        list.add(params);
        engine.call("search", list);
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void parseCallBack(List result) {
        loadingMore = false;
        // The fragment's list footer is removed on every reply, including failed ones, before the
        // check can return early.
        advanceSearchFragment.removeListFootLay();
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        Object rows = map.get(showPosts ? "posts" : "topics");
        // If the reply lacks the expected array (posts when showPosts is true, topics otherwise),
        // no rows are added, but the list still refreshes.
        if (rows instanceof Object[]) {
            for (Object row : (Object[]) rows) {
                results.add((HashMap) row);
            }
        }
        // The adapter is attached only on a reply that finds the fragment's list present and still
        // without an adapter.
        if (advanceSearchFragment.listView != null && advanceSearchFragment.listView.getAdapter() == null) {
            advanceSearchFragment.listView.setAdapter(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        HashUtil row = new HashUtil(results.get(position));
        ((TextView) view.findViewById(android.R.id.text1)).setText(showPosts ? row.optString("post_title") : row.optString("topic_title"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(showPosts ? row.optString("post_author_name") : row.optString("topic_author_name"));
        return view;
    }
}
