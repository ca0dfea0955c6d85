/*
 * Opens a forced thread view after an SSO sign-in asks for one. It passes the activity's own
 * forumStatus and ignores the forumStatus argument.
 */
package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

public final class SlidingMenuViewThreadAction implements ForumLoginOrSignAction.ActionForceViewAThread {
    public final SlidingMenuActivity activity;

    public SlidingMenuViewThreadAction(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void actionViewThread(final ForumStatus forumStatus, final String topicId) {
        int i = SlidingMenuActivity.NO_TAB_ID;
        ThreadOpener.openThread(activity, activity.forumStatus, topicId);
    }
}
