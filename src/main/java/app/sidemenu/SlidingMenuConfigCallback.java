/*
 * Handles the result of loading a forum's configuration for a SlidingMenuActivity, writing
 * straight into that activity's public fields. On failure it stops the progress display, drops the
 * forum cache, and then opens a web activity for a result, leaves an unavailable-site dialog
 * showing, or toasts and finishes. On success it stores the new forum status, clears pending push
 * notifications for the forum and sets up the action bar. It then shows tabs directly, or starts a
 * fake login, a password login, an unsigned session or an SSO sign-in. Login paths hand control to
 * SlidingMenuLoginCallback, which builds the tabs once the network result arrives.
 */
package app.sidemenu;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.PushDataBean;
import com.melvodex.base.model.SsoStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuAddAccountAction;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.action.ForumLoginOrSignTryTwiceTool;
import com.melvodex.base.network.engine.LogNewSession;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;

import app.localstore.AppDatabaseHelper;
import push.PushChannelDefaults;
import push.PushChannelManager;

import java.util.ArrayList;
import java.util.List;

public final class SlidingMenuConfigCallback implements ForumConfigHelper.ActionCallBack {
    /**
     * Held as a strong reference, unlike the weak one in SlidingMenuLoginCallback.
     */
    public final SlidingMenuActivity activity;

    public SlidingMenuConfigCallback(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getConfigErrorBack(int errCode, String mess) {
        int i = SlidingMenuActivity.NO_TAB_ID;
        activity.loadingInProgress = false;
        activity.closeProgress();
        AppCacheManager.clearForumCache(activity, activity.melvodexForum.getUrl());
        // The web activity is offered only for error code 4098 while cloudflareReturned is false,
        // so once the activity has come back from it, a repeat of that error goes to the
        // toast-and-finish path.
        boolean needCloudFlare = errCode == 4098 && !activity.cloudflareReturned;
        // For an unpublished forum with no web activity needed, neither branch below runs, so the
        // activity stays open behind the dialog.
        if (activity.melvodexForum.isUnpublished()) {
            activity.showSiteUnavailableDialog();
        }
        if (needCloudFlare) {
            Intent intent = new Intent(activity, CloudFlareWebActivity.class);
            intent.putExtra("url", activity.melvodexForum.getUrl());
            intent.putExtra("melvodex_forum_id", activity.melvodexForum.getId());
            // The activity is not finished here; its result handler recognises the return by
            // request code 2005.
            activity.startActivityForResult(intent, 2005);
        } else if (!activity.melvodexForum.isUnpublished()) {
            // An empty message skips the toast, but the activity still finishes.
            if (!StringUtil.isEmpty(mess)) {
                Toast.makeText(activity, mess, Toast.LENGTH_LONG).show();
            }
            activity.finish();
        }
    }

    @Override
    public final void getConfigSuccessBack(ForumStatus forumStatus) {
        int noTabId = SlidingMenuActivity.NO_TAB_ID;
        this.activity.forumStatus = forumStatus;
        // The status is registered with the shared factory before anything below reads it.
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(activity.forumStatus);
        // resolveSelectedTab runs first, so a shortcut start below overrides whatever tab it
        // picked with 0.
        activity.resolveSelectedTab();
        // A shortcut start without a forum only finishes the activity
        boolean finishedWithoutForum = false;
        // Either a non-empty shortcut URL or the isShortcut flag counts as a shortcut start.
        if (!StringUtil.isEmpty(activity.shortcutUrl) || activity.isShortcut) {
            activity.selectedTabId = 0;
            activity.forumStatus.setStartByShortCut(true);
            if (activity.forumStatus.melvodexForum == null) {
                activity.finish();
                finishedWithoutForum = true;
            }
        }
        if (!finishedWithoutForum) {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
            // Cancels the notification whose id came with the start intent, or id 0 when that
            // extra is missing.
            notificationManager.cancel(activity.getIntent().getIntExtra("push_notification_id", 0));
            ForumStatus fs = activity.forumStatus;
            PushDataBean pushData = activity.pushData;
            SharedPreferences pushPreference = activity.prefs;

            final MelvodexForum melvodexForum = fs.melvodexForum;
            if (melvodexForum != null) {
                try {
                    melvodexForum.setFromByoAccountChannel(melvodexForum.getChannel());
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity, "push.db", null, 1, 2);
                    if (pushData != null) {
                        // Removes the stored push record that launched this activity.
                        appDatabaseHelper.deletePush(pushData);
                    }
                    try {
                        //clear all forum message's notification
                        ArrayList<PushDataBean> arrayList = appDatabaseHelper.loadPushData("" + fs.melvodexForum.getId());
                        if (arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                PushDataBean dataBean = arrayList.get(i);
                                NotificationManager notifyManager = (NotificationManager) activity.getSystemService("notification");
                                String id = dataBean.getFid() + dataBean.getPid() + dataBean.getType();
                                notifyManager.cancel(id.hashCode());
                                notifyManager.cancel((dataBean.getFid() + dataBean.getType()).hashCode());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies the last-read-PM time into the last-run-time key, both keyed by the forum
                // id plus "|"; it stays 0 when no read time was saved.
                pushPreference.edit().putLong(fs.getForumId() + "|melvodex_service_last_run_time", pushPreference.getLong(fs.getForumId() + "|melvodex_service_last_read_pm_time", 0)).apply();
            }
            // Clears the session cache under the path derived from the forum URL.
            AppCacheManager.cleanSessionCache(activity, AppCacheManager.getNewCachePath(activity.forumStatus.getUrl(), ""));
            if (activity.actionBar == null) {
                activity.actionBar = activity.getSupportActionBar();
            }
            activity.actionBar.setTitle(activity.forumStatus.melvodexForum.getName());
            activity.actionBar.setDisplayHomeAsUpEnabled(true);
            activity.actionBar.setHomeButtonEnabled(true);
            activity.setToolbar(activity.toolbar);
            if (activity.forumStatus.isExceptionConfig()) {
                activity.showSiteUnavailableDialog();
            }
            MelvodexInternalLog.d("track_account", "Sliding.los_expire = " + activity.forumStatus.loginExpire);
            // When isTtgUserLeft is true, tabs are built at once with no login attempt.
            if (activity.forumStatus.isTtgUserLeft()) {
                activity.selectedTabId = activity.selectedTabId;
                activity.setupTabs();
                // The saved tab is restored only for a logged-in user who arrived from a push.
                if (activity.forumStatus.isLogin() && activity.isFromPush) {
                    activity.restoreSelectedTab();
                }
                activity.handleStartIntent();
            } else {
                activity.loginAction = new ForumLoginOrSignAction(activity, activity.forumStatus);
                // A fake login takes precedence over the expired-login handling.
                if (ForumLoginOrSignTryTwiceTool.canFakeLogin(activity.forumStatus)) {
                    activity.loginAction.fakeLoginForum(new SlidingMenuLoginCallback(activity,  true));
                } else if (activity.forumStatus.loginExpire) {
                    // The SSO sign-in in the else branch runs when joinCreatedForum is true, or
                    // when the forum uses SSO, has a username and has no password; every other
                    // expired case goes to the password or unsigned path.
                    if (!((activity.forumStatus.isSsoSign() || activity.forumStatus.isSsoLogin())
                            && !StringUtil.isEmpty(activity.forumStatus.melvodexForum.getUserName())
                            && !activity.forumStatus.melvodexForum.hasPassword())
                            && !activity.joinCreatedForum) {
                        // With no username or no password, no login is attempted: a new session is
                        // logged and the tabs are shown.
                        if (StringUtil.isEmpty(activity.forumStatus.melvodexForum.getUserName())
                                || !activity.forumStatus.melvodexForum.hasPassword()) {
                            MelvodexInternalLog.d("track_account", "Sliding.unSign Begin");
                            new LogNewSession(activity, activity.forumStatus).log(false, false, true);
                            activity.setupTabs();
                        } else {
                            MelvodexInternalLog.d("track_account", "Sliding.login begin");
                            activity.loginAction.setEmail(activity.forumStatus.getRegisterEmail());
                            // A login callback with isLogin true leaves loginExpire alone on
                            // failure; forced thread views use the forum status returned by the
                            // login.
                            activity.loginAction.loginForum(activity.forumStatus.melvodexForum.getUserName(), activity.forumStatus.melvodexForum.getPassword(), false, false, false,
                                    new SlidingMenuLoginCallback(activity, true), new SlidingMenuViewThreadCallback(activity));
                        }
                    } else {
                        MelvodexInternalLog.d("track_account", "Sliding.sso begin");
                        activity.loginAction.setShouldShowRetryDialog(true);
                        // A callback with isLogin false sets loginExpire on failure; forced thread
                        // views here use the activity's own forum status.
                        activity.loginAction.signForum(activity.forumStatus.melvodexForum.getUserName(), null, false, false, null, new SlidingMenuLoginCallback(activity, false), new SlidingMenuViewThreadAction(activity));
                    }
                } else {
                    MelvodexForum currentForum = activity.forumStatus.melvodexForum;
                    // A member SSO status is raised to admin or mod when the server reports that
                    // user type, and the updated forum is passed to addAccount.
                    if (currentForum.getSsoStatus() == SsoStatus.ErrorStatus.SSO_SUCCESS_MEMBER &&
                            ("admin".equals(activity.forumStatus.getUserType()) ||
                                    "mod".equals(activity.forumStatus.getUserType()))) {
                        MelvodexForum ssoForum = activity.forumStatus.melvodexForum;
                        if (activity.forumStatus.getUserType().equals("admin")) {
                            ssoForum.setSsoStatus(SsoStatus.ErrorStatus.SSO_SUCCESS_ADMIN);
                        } else if (activity.forumStatus.getUserType().equals("mod")) {
                            ssoForum.setSsoStatus(SsoStatus.ErrorStatus.SSO_SUCCESS_MOD);
                        }
                        new AuAddAccountAction(activity).addAccount(ssoForum, activity.forumStatus.getRegisterEmail(), ssoForum.getChannel(), ssoForum.getPostCount());
                    }
                    activity.selectedTabId = activity.selectedTabId;
                    activity.setupTabs();
                    if (activity.forumStatus.isLogin() && activity.isFromPush) {
                        activity.restoreSelectedTab();
                    }
                    // Box status is refreshed only for a logged-in user.
                    if (activity.forumStatus.isLogin()) {
                        activity.refreshBoxStatus();
                    }
                    activity.handleStartIntent();
                }
            }
        }
        // This runs even when the activity already finished for a shortcut without a forum.
        if (TKBaseApplication.getInstance().isByo()) {
            List channels = PushChannelDefaults.defaultChannels;
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService("notification");
            PushChannelManager.cleanupForumChannels(activity.forumStatus.melvodexForum, notificationManager);
        }
    }
}
