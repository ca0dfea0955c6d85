package adapter;

import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;

import listeners.ForumRefreshListener;

/**
 * Links the ignore-discussion screen with the presenter that TopicListCallback reports to.
 */
public final class IgnoreDiscussionHolder {
    public FeedIgnoreDiscussionActivity activity;
    public ForumRefreshListener presenter;
}
