/*
 * Lists one private-message box as a paged list. The first refresh asks get_box_info for the boxes
 * and keeps the box_id whose box_type matches the inbox flag, then reads messages with get_box;
 * later refreshes reuse that id and skip the lookup. Scrolling to the last row fetches the next
 * page while the previous page came back full. The scroll listener, refresh and parseCallBack
 * share boxId, hasMore, the inherited loadingMore flag and staleReplies to decide whether a
 * request may go out and whether a reply still counts.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The private messages of the inbox or the sent box (tablet PM list): get_box_info finds the
 * box, get_box reads its messages, 20 at a time.
 */
public class PMAdapter extends ForumRootAdapter {

    /**
     * Messages asked for per get_box call; a reply with at least this many rows is taken to mean
     * more may follow.
     */
    private static final int PAGE = 20;

    private final boolean inbox;
    private final ArrayList<PrivateMessage> messages = new ArrayList<PrivateMessage>();
    private String boxId;
    private boolean hasMore;
    /**
     * Replies still owed to requests made before a refresh; parseCallBack drops that many replies
     * before handling any.
     */
    private int staleReplies;

    /** inbox: the inbox, else the sent box; the last flag changes nothing here. */
    public PMAdapter(Activity context, String url, boolean inbox, ListView list, boolean flag) {
        super(context, url);
        this.inbox = inbox;
        mListView = list;
        if (list != null) {
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires only once the last row is visible and a box is known; loadingMore
                    // blocks repeat calls while a page is in flight.
                    if (hasMore && !loadingMore && boxId != null && totalItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadingMore = true;
                        loadBox();
                    }
                }
            });
        }
        refresh();
    }

    @Override
    public void refresh() {
        // A request already in flight would otherwise append its old rows to the cleared list, so
        // its reply is marked to be skipped.
        if (loadingMore) {
            staleReplies++;
        }
        messages.clear();
        notifyDataSetChanged();
        hasMore = false;
        loadingMore = true;
        // Without a box id the box list is fetched first, and parseCallBack then calls loadBox.
        if (boxId == null) {
            engine.call("get_box_info", new ArrayList());
        } else {
            loadBox();
        }
    }

    private void loadBox() {
        ArrayList params = new ArrayList();
        params.add(boxId);
        // The range is inclusive and starts at the count already held: with 20 messages it asks
        // for rows 20 to 39.
        params.add(messages.size());
        params.add(messages.size() + PAGE - 1);
        engine.call("get_box", params);
    }

    @Override
    public void parseCallBack(List result) {
        // Stale replies are dropped before any check, so they neither clear loadingMore nor show
        // errors.
        if (staleReplies > 0) {
            staleReplies--;
            return;
        }
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        if ("get_box_info".equals(result.get(0))) {
            Object[] boxes = (Object[]) (map.get("list") != null ? map.get("list") : map.get("posts"));
            String wanted = inbox ? "INBOX" : "SENT";
            if (boxes != null) {
                for (Object box : boxes) {
                    HashMap item = (HashMap) box;
                    // A later matching box overwrites an earlier one, so the last match wins; with
                    // no match boxId stays null and nothing is loaded.
                    if (wanted.equals(String.valueOf(item.get("box_type")))) {
                        boxId = String.valueOf(item.get("box_id"));
                    }
                }
            }
            if (boxId != null) {
                loadBox();
            }
            return;
        }
        Object[] rows = (Object[]) map.get("list");
        // A full page of 20 rows keeps paging on; 19 rows or none ends it.
        hasMore = rows != null && rows.length >= PAGE;
        if (rows != null) {
            for (Object row : rows) {
                messages.add(PrivateMessage.createPMBean((HashMap) row, baseContext, boxId, inbox));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        messages.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        PrivateMessage pm = messages.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(pm.getMsgSubject());
        ((TextView) view.findViewById(android.R.id.text2)).setText(inbox ? pm.getMsgFromUsernameOrDisplay() : pm.getMsgToString());
        return view;
    }
}
