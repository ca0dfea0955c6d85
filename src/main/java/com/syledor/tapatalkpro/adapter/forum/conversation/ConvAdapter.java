/*
 * Lists the current forum's conversations: the constructor attaches the list view and calls
 * refresh, which empties the list and asks get_conversations for the first page, and parseCallBack
 * appends whatever the parsed reply holds. Each row shows the subject and content in a two-line
 * layout and reuses convertView. Only the first page of 20 is requested here.
 */
package com.syledor.tapatalkpro.adapter.forum.conversation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tapatalkpro.action.forumpm.ConversationListBean;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.syledor.tapatalkpro.bean.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import messaging.MessageListParser;

/**
 * The forum's conversations (tablet conversation list), from get_conversations.
 */
public class ConvAdapter extends ForumRootAdapter {

    /**
     * Page size; the request bounds are a start and an end index, so 20 rows means 0 to 19.
     */
    private static final int PAGE = 20;

    private final ArrayList<Conversation> conversations = new ArrayList<Conversation>();

    public ConvAdapter(Activity context, String url, ListView list) {
        super(context, url);
        mListView = list;
        refresh();
    }

    @Override
    public void refresh() {
        // The list is cleared and redrawn before the request, so old conversations vanish while
        // the new ones load.
        conversations.clear();
        notifyDataSetChanged();
        // Set while the request is out; parseCallBack resets it on any reply, even one the checker
        // rejects.
        loadingMore = true;
        ArrayList params = new ArrayList();
        params.add(0);
        params.add(PAGE - 1);
        engine.call("get_conversations", params);
    }

    @Override
    public void parseCallBack(List result) {
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        // The parser may give null or an empty bean; both leave the list empty but still redraw
        // it.
        ConversationListBean bean = MessageListParser.parseConversationList((HashMap) result.get(1));
        if (bean != null && bean.getList() != null) {
            // Appended, not replaced; refresh has already cleared the list.
            conversations.addAll(bean.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // The position indexes conversations directly and the row goes only from the local list,
        // with no request.
        conversations.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives the Conversation bean itself.
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Conversation conversation = conversations.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getConv_subject());
        ((TextView) view.findViewById(android.R.id.text2)).setText(conversation.getContent());
        return view;
    }
}
