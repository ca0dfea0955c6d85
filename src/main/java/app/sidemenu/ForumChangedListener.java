package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;

import app.login.LoginResultListener;

public final class ForumChangedListener implements LoginResultListener {
    public final SlidingMenuActivity activity;
    public ForumChangedListener(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the returned forum status even when success is false, then calls trackNewTopic.
     */
    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String username,
                              String password, boolean ttlogin) {
        int id = SlidingMenuActivity.NO_TAB_ID;
        activity.forumStatus = forumStatus;
        activity.trackNewTopic();
    }
}
