/*
 * Pages through one of three topic lists, chosen by status, and keeps the parsed Topic objects.
 * The constructor adds the loading footer, installs a scroll listener and requests the first page.
 * Each reply is appended. Once the end is detected, total is pinned to the loaded count, which
 * stops the listener from loading more and removes the footer. refresh clears everything and
 * starts again from the first topic.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.action.CallBackChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import messaging.TopicMapper;

/**
 * The latest, unread or participated topics of a forum (tablet topic lists), a page of 20 at a
 * time; the next page loads when the list is scrolled to its foot.
 */
public class LatestTopicAdapter extends ForumRootAdapter {

    public static final String LATEST = "latest";
    public static final String UNREAD = "unread";
    public static final String PARTICIPATED = "participated";

    private static final int PAGE = 20;

    private final String status;
    private final String userName;
    private final View footLay;
    private final ArrayList<Topic> topics = new ArrayList<Topic>();
    /**
     * The topic count the server reported, or -1 while it is unknown. The listener keeps loading
     * while total is unknown or larger than topics.size().
     */
    private int total = -1;

    public LatestTopicAdapter(Activity context, String url, String status, ListView list, View footLay, String userName) {
        super(context, url);
        this.status = status;
        this.userName = userName;
        this.footLay = footLay;
        mListView = list;
        mListView.addFooterView(footLay);
        mListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            public void onScroll(android.widget.AbsListView view, int first, int visible, int totalCount) {
                // True when the last visible row is the list's last item, footer included.
                // loadingMore stops repeated scroll events from sending a second request while one
                // is pending.
                if (first + visible == totalCount && !loadingMore && (total < 0 || topics.size() < total)) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loadingMore = true;
        ArrayList params = new ArrayList();
        String method;
        if (PARTICIPATED.equals(status)) {
            method = "get_participated_topic";
            // Only the participated list names a user: the given name, or else the forum status's
            // user. The name is sent as bytes in the platform default charset, ahead of the range.
            params.add((userName != null ? userName : forumStatus.getUser()).getBytes());
        } else if (UNREAD.equals(status)) {
            method = "get_unread_topic";
        } else {
            method = "get_latest_topic";
        }
        params.add(topics.size());
        // Start and end indexes are both inclusive; with 40 topics loaded, the request asks for 40
        // to 59, one page of 20.
        params.add(topics.size() + PAGE - 1);
        engine.call(method, params);
    }

    @Override
    public void parseCallBack(List result) {
        // Reset before the check, so after a failed reply the next scroll can try again.
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        if (map.get("total_topic_num") instanceof Integer) {
            total = (Integer) map.get("total_topic_num");
        }
        Object[] rows = (Object[]) map.get("topics");
        if (rows != null) {
            for (Object row : rows) {
                Topic topic = TopicMapper.parseTopic((HashMap) row, baseContext);
                if (topic != null) {
                    topics.add(topic);
                }
            }
        }
        // The end is reached when the reply has no topics array, returns fewer than 20 rows, or
        // the loaded count reaches the reported total. For example, a total of 45 ends after the
        // third page, and a 12-row page ends the list even when no total was sent.
        if (rows == null || rows.length < PAGE || (total >= 0 && topics.size() >= total)) {
            total = topics.size();
            mListView.removeFooterView(footLay);
        }
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        topics.clear();
        total = -1;
        // The footer is added again only when the list has none, which is the case after an
        // earlier end removed it.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footLay);
        }
        notifyDataSetChanged();
        loadPage();
    }

    @Override
    public void removeItem(int position) {
        topics.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Topic topic = topics.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(topic.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(topic.getAuthorName());
        return view;
    }
}
