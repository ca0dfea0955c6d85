/*
 * Receives the result of a login (isLogin true) or an SSO sign-in (isLogin false) and updates the
 * sliding-menu activity. Each method first checks the weak reference and does nothing once the
 * activity has been collected. Both outcomes end by building the tabs; success also adopts the
 * returned forum status and refreshes the menu, the box status and the new-topic button.
 */
package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.L;
import com.melvodex.base.util.MelvodexInternalLog;

import java.lang.ref.WeakReference;

public final class SlidingMenuLoginCallback implements ForumLoginOrSignAction.ActionCallBack {
    /**
     * A weak reference does not keep the activity reachable while a network call is pending.
     */
    public final WeakReference<? extends SlidingMenuActivity> activityRef;
    public final boolean isLogin;

    public SlidingMenuLoginCallback(SlidingMenuActivity activity, boolean isLogin) {
        this.activityRef = new WeakReference<SlidingMenuActivity>(activity);
        this.isLogin = isLogin;
    }

    @Override
    public final void actionErrorBack(final int errorCode, final String errMsg, final String status) {
        int i = SlidingMenuActivity.NO_TAB_ID;
        // A failed password login only closes progress and shows the tabs, leaving loginExpire
        // unchanged.
        if (isLogin) {
            if (activityRef.get() != null) {
                SlidingMenuActivity activity = activityRef.get();
                MelvodexInternalLog.w("track_account", "Sliding.login failure : " + status + " -> " + errMsg);
                activity.closeProgress();
                activity.setupTabs();
            }
        } else {
            if (activityRef.get() != null) {
                SlidingMenuActivity activity = activityRef.get();
                MelvodexInternalLog.w("track_account", "Sliding.sso failure : " + status + " -> " + errMsg);
                L.trackAccountDebugLog("Sliding.sso failure -> errMsg = " + errMsg + " , status = " + status + " , errorCode = " + errorCode, activity.forumStatus);
                activity.loginAction.setShouldShowRetryDialog(false);
                activity.closeProgress();
                // Marks the login as expired; this is the flag the config callback checks when
                // choosing a login path.
                activity.forumStatus.loginExpire = true;
                activity.setupTabs();
            }
        }
    }

    @Override
    public final void actionSuccessBack(ForumStatus forumStatus) {
        int noTabId = SlidingMenuActivity.NO_TAB_ID;
        if (isLogin) {
            if (activityRef.get() != null) {
                SlidingMenuActivity activity = activityRef.get();
                activity.forumStatus = forumStatus;
                MelvodexInternalLog.d("track_account", "Sliding.login success");
                // For shortcut starts the progress display is left open.
                if (!activity.isShortcut) {
                    activity.closeProgress();
                }
                activity.setupTabs();
                activity.handleStartIntent();
                activity.refreshBoxStatus();
                activity.invalidateOptionsMenu();
                activity.updateNewTopicButton();
            }
        } else {
            if (activityRef.get() != null) {
                SlidingMenuActivity activity = activityRef.get();
                activity.forumStatus = forumStatus;
                MelvodexInternalLog.d("track_account", "Sliding.sso success");
                activity.loginAction.setShouldShowRetryDialog(false);
                // A successful sign-in clears the expired flag set by any earlier failure.
                activity.forumStatus.loginExpire = false;
                if (!activity.isShortcut) {
                    activity.closeProgress();
                }
                activity.setupTabs();
                activity.handleStartIntent();
                activity.refreshBoxStatus();
                activity.invalidateOptionsMenu();
                activity.updateNewTopicButton();
            }
        }
    }
}
