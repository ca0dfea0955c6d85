/*
 * Lists a forum's conversations in pages of 10 that load as the user scrolls to the bottom or
 * pulls to refresh. onActivityCreated builds the request manager and a NotificationAdapter pointed
 * back at this fragment, then asks for the first page. loadConversations sends get_conversations
 * through MelvodexEngine with an EngineCallback of kind 11, holding this fragment weakly, and the
 * loading flag keeps a second request from starting meanwhile. offset and isHasMore decide what is
 * asked for next; a refresh sets them back to the start.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.syledor.tapatalkpro.link.EngineCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.account.entry.BaseTabFragment;
import app.base.BaseForumActivity;
import app.forum.ConversationManager;
import app.notification.NotificationAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/**
 * The conversations of a forum, page by page (get_conversations through conversationRequest; the
 * answer is put into the adapter by EngineCallback kind 11). Rows are ConversationViewHolders of
 * the NotificationAdapter, which send taps and long presses here.
 */
public class ConversationListFragment extends BaseTabFragment {
    public Context appContext;
    public ForumStatus forumStatus;
    public ConversationManager conversationRequest;
    public NotificationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * True from a request's start; loadConversations sends nothing while it is set.
     */
    public boolean loading;
    /**
     * Starts true and is set back to true on refresh; when false, loadConversations sends nothing.
     */
    public boolean isHasMore = true;
    /** Start of the next page. */
    public int offset;

    /**
     * A refresh state can be set before the view exists; it is then ignored.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.common_recycler_refresh_layout, container, false);
        refreshLayout = view.findViewById(ViewIds.swipe_refresh_layout);
        recyclerView = view.findViewById(ViewIds.recyclerview);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appContext = getActivity().getApplicationContext();
        forumStatus = ((BaseForumActivity) getActivity()).forumStatus;
        conversationRequest = new ConversationManager(getActivity(), forumStatus);
        // Conversation-list mode: taps and long presses come here, avatars load for this forum.
        adapter = new NotificationAdapter(getActivity(), forumStatus);
        adapter.source = this;
        adapter.fragment = this;
        adapter.extra = forumStatus;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // False means the list cannot scroll further down; this fires on every scroll
                // event at the bottom, and the guard in loadConversations lets only one request
                // through.
                if (!view.canScrollVertically(1)) {
                    loadConversations();
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            // Refresh restarts at the first page, but a load already running makes
            // loadConversations return without a new request.
            offset = 0;
            isHasMore = true;
            loadConversations();
        });
        // The first page, from offset 0.
        loadConversations();
    }

    /** The next page of 10 from offset, unless one is on its way or the last page was empty. */
    public void loadConversations() {
        // One request at a time, and none once the end has been reached.
        if (loading || !isHasMore) {
            return;
        }
        loading = true;
        ConversationListCallback callback = new ConversationListCallback();
        // A weak reference, so a pending request does not keep this fragment alive.
        callback.activityRef = new WeakReference<>(this);
        ArrayList params = new ArrayList();
        params.add(offset);
        // The range is inclusive, e.g. offset 20 asks for 20 to 29; offset is not advanced here.
        params.add(offset + 9);
        // Kind 11 tells EngineCallback to put the answer into the conversation list.
        new MelvodexEngine(new EngineCallback(11, conversationRequest, callback), forumStatus, appContext).call("get_conversations", params);
    }
}
