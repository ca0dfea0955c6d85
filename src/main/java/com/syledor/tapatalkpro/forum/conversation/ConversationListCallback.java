package com.syledor.tapatalkpro.forum.conversation;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ToastUtil;

import java.lang.ref.WeakReference;

import ads2.ThreadListState;
import app.callback.BlogFeedFragment;

/**
 * Reports a list request back to the screen that made it, held weakly: the conversation list
 * (EngineCallback kind 11), the poll screen after a vote (kind 19), or the popular feed of
 * BlogFeedFragment.
 */
public class ConversationListCallback {
    public WeakReference activityRef;

    public ConversationListCallback() {
    }

    public ConversationListCallback(BlogFeedFragment fragment) {
        this.activityRef = new WeakReference<BlogFeedFragment>(fragment);
    }

    public WeakReference getFragmentRef() {
        return activityRef;
    }

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    /** A page of the popular feed: its topics are added and the next page is asked for next time. */
    public void onConversationsLoaded(ThreadListState data) {
        if (activityRef == null || !(activityRef.get() instanceof BlogFeedFragment)) {
            return;
        }
        BlogFeedFragment fragment = (BlogFeedFragment) activityRef.get();
        fragment.loadingMore = false;
        fragment.loadingView.setVisibility(android.view.View.GONE);
        fragment.feedAdapter.removeMelvodexLoading();
        if (data != null && !CollectionUtil.isEmpty(data.threads)) {
            fragment.feedAdapter.getItems().addAll(data.threads);
            fragment.page++;
        }
        fragment.feedAdapter.notifyDataSetChanged();
    }
}
