/*
 * Pairs the ignore-discussion settings screen with the presenter that TopicListCallback notifies.
 */
package adapter;

import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;

import app.callbacks.ForumRefreshListener;

public final class IgnoreDiscussionHolder {
    public FeedIgnoreDiscussionActivity activity;
    public ForumRefreshListener presenter;
}
