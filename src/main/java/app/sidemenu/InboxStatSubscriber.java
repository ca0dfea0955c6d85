package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.network.action.ForumUserAction;

import rx.Subscriber;

/**
 * Completion and errors are ignored; each inbox stat updates the private message badge.
 */
public final class InboxStatSubscriber
    extends Subscriber {
    public final SlidingMenuActivity activity;
    public InboxStatSubscriber(SlidingMenuActivity slidingMenuActivity) {
        this.activity = slidingMenuActivity;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(Object o) {
        ForumUserAction.InboxStat inboxStat = (ForumUserAction.InboxStat) o;
        activity.updateMessageBadge(inboxStat.unreadPMCount);
        // A zero unread subscription count leaves the previous unreadTopicCount as it was.
        if (inboxStat.unreadSubCount > 0) {
            activity.unreadTopicCount = inboxStat.unreadSubCount;
        }
    }

}
