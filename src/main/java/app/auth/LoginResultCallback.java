package app.auth;

import com.melvodex.base.network.action.ForumBaseAction;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

/**
 * Told the outcome of fetching a user's account info before logging in to a forum.
 */
public interface LoginResultCallback {
    void onPrefetchSuccess(PrefetchAccountInfo info);

    void onPrefetchFailure(ForumBaseAction.ForumResult failure);
}
