package com.syledor.tapatalkpro.forum.conversation;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.view.SyledorFragment;

import app.forum.ConversationManager;
import app.notification.NotificationAdapter;

/**
 * The conversations of a forum, page by page (get_conversations through conversationRequest; the
 * answer is put into the adapter by EngineCallback kind 11). Rows are ConversationViewHolders of
 * the NotificationAdapter, which send taps and long presses here.
 */
public class ConversationListFragment extends SyledorFragment {
    public Context appContext;
    public ForumStatus forumStatus;
    public ConversationManager conversationRequest;
    public NotificationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public boolean loading;
    public boolean isHasMore = true;
    /** Start of the next page. */
    public int offset;

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }
}
