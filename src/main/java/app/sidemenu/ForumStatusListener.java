package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.forum.ForumStatus;

import app.login.LoginResultListener;
import app.login.PrefetchListener;

public final class ForumStatusListener implements PrefetchListener, LoginResultListener {
    public final SlidingMenuActivity activity;
    public ForumStatusListener(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrefetched(PrefetchAccountInfo prefetchAccountInfo) {
        // A null result keeps the previously stored account info.
        if (prefetchAccountInfo != null) {
            activity.prefetchAccountInfo = prefetchAccountInfo;
        }
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus forumStatus, String username, String password, boolean ttlogin) {
        int id = SlidingMenuActivity.NO_TAB_ID;
        // The forum status is replaced whatever success is, and the forum is refreshed after that.
        activity.forumStatus = forumStatus;
        activity.refreshForumAfterLogin();
    }
}
