/*
 * Opens a forced thread view after a password login asks for one, using the forum status handed
 * back by the login action.
 */
package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

public final class SlidingMenuViewThreadCallback implements ForumLoginOrSignAction.ActionForceViewAThread {
    public final SlidingMenuActivity activity;

    public SlidingMenuViewThreadCallback(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void actionViewThread(final ForumStatus forumStatus, final String topicId) {
        ThreadOpener.openThread(activity, forumStatus, topicId);
    }
}
