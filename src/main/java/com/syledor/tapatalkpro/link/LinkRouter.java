/*
 * Turns a resolved RedirectBean into a started screen. route tests the open mode against the
 * LinkOpenModeBean constants one by one. For the forum-level modes it builds an Intent, or for a
 * profile an OpenForumProfileBuilder, for the matching screen, carrying the forum id, the target
 * ids from the open mode and the bean's back-to value. The app-level modes instead save the last
 * home tab in Prefs and restart the task at AccountEntryActivity, and APP_BROWSER hands the url to
 * OpenWebViewUtil. Nothing is returned, and all work runs on the caller's thread through the given
 * Activity.
 */
package com.syledor.tapatalkpro.link;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity;
import com.syledor.tapatalkpro.forum.home.blog.BlogActivity;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.postlib.action.OpenThreadAction;

import app.download.ActivityTransitions;
import app.vip.VipPurchaseLauncher;

/**
 * Opens the screen that a resolved link points to.
 */
public abstract class LinkRouter {

    /**
     * Starts the screen for the bean's open mode. A null bean, a null open mode or an unlisted
     * mode does nothing. Every forum-level mode reads bean.getMelvodexForum(), so those beans must
     * carry a forum.
     */
    public static void route(Activity activity, RedirectBean bean) {
        if (bean == null)
            return;
        if (bean.getLinkOpenModeBean() == null)
            return;
        // openMode is read once and reused, and each branch below tests its mode in turn, so the
        // first equal constant wins.
        LinkOpenModeBean openMode = bean.getLinkOpenModeBean();

        // FORUM_HOME and MELVODEX_FORUM both open the forum's main screen with the same extras.
        if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_HOME) {
            Intent intent = new Intent(activity, SlidingMenuActivity.class);
            // getId() on a null forum throws NullPointerException before any screen starts.
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("need_get_config", true);
            intent.putExtra("intent_from", 1);
            // The back-to value travels with the intent under intent_backto, and intent_from 1 is
            // sent by every forum-level branch except the non-lite subforum one.
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_MELVODEX_FORUM) {
            Intent intent = new Intent(activity, SlidingMenuActivity.class);
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("need_get_config", true);
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_PROFILE) {
            // Unlike the other forum screens this passes need-get-config false. The user id is
            // turned into text with String.valueOf, so 42 becomes "42".
            new OpenForumProfileBuilder(activity, bean.getMelvodexForum().getId())
                    .setForumUserId(String.valueOf(openMode.getForumUserId()))
                    .setForumUserName(openMode.getForumUserName())
                    .setNeedGetConfig(false)
                    .setIntentFrom(1)
                    .setIntentBackTo(openMode.getBackTo())
                    .create();
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_BROWSER) {
            String url = bean.getUrl();
            // Only a null url falls back to the coming url. An empty string is still opened as it
            // is.
            if (url != null) {
                OpenWebViewUtil.openNormalWeb(activity, url);
            } else {
                OpenWebViewUtil.openNormalWeb(activity, openMode.getComingUrl());
            }
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_MELVODEX_BLOG) {
            // MELVODEX_BLOG and BLOG open the blog with the same extras.
            Intent intent = new Intent(activity, BlogActivity.class);
            intent.putExtra("need_get_config", true);
            // The origin value from OpenThreadAction.getOrigin(true, "link") is the same one sent
            // by the topic, post and BLOG branches.
            intent.putExtra("origin", OpenThreadAction.getOrigin(true, "link"));
            intent.putExtra("blogId", openMode.getBlogid());
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_SUBFORUM) {
            // A forum in lite mode gets its main screen instead of the subforum list, with the
            // same extras as FORUM_HOME.
            if (bean.getMelvodexForum().isLiteMode()) {
                Intent intent = new Intent(activity, SlidingMenuActivity.class);
                intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
                intent.putExtra("need_get_config", true);
                intent.putExtra("intent_from", 1);
                intent.putExtra("intent_backto",openMode.getBackTo());
                activity.startActivity(intent);
            } else {
                MelvodexForum melvodexForum = bean.getMelvodexForum();
                String subforumId = bean.getLinkOpenModeBean().getSubforumId();
                Intent intent = new Intent(activity, SubForumActivity.class);
                intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                intent.putExtra("subforum_id", subforumId);
                intent.putExtra("subforum_id", subforumId);
                // This path sends a fixed back-to of 16 instead of the bean's value, and it sends
                // no need_get_config or intent_from extras.
                intent.putExtra("intent_backto", 16);
                activity.startActivity(intent);
                // The open transition is applied right after startActivity for this launch, and no
                // other branch applies it.
                ActivityTransitions.applyOpenTransition(activity);
            }
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_MELVODEX_FORUM_TOPIC) {
            // Opens ThreadActivity for a topic. Unlike FORUM_TOPIC, it sends no page or perpage.
            Intent intent = new Intent(activity, ThreadActivity.class);
            intent.putExtra("topic_id", openMode.getTopicId());
            intent.putExtra("melvodex_forum_id", openMode.getSubforumId());
            intent.putExtra("need_get_config", true);
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            intent.putExtra("origin", OpenThreadAction.getOrigin(true, "link"));
            // Jump-to-unread is passed as the string "1" under openMode. When it is false the
            // extra is absent, not "0".
            if (openMode.isJumpToUnread())
                intent.putExtra("openMode", "1");
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_TOPIC) {
            // FORUM_TOPIC adds the page and the per-page count to the thread extras.
            Intent intent = new Intent(activity, ThreadActivity.class);
            intent.putExtra("topic_id", openMode.getTopicId());
            // The subforum id goes under forumId here, while page and perpage pass through from
            // the open mode unchanged.
            intent.putExtra("forumId", openMode.getSubforumId());
            intent.putExtra("page", openMode.getPage());
            intent.putExtra("perpage", openMode.getPerPage());
            intent.putExtra("need_get_config", true);
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            intent.putExtra("origin", OpenThreadAction.getOrigin(true, "link"));
            if (openMode.isJumpToUnread())
                intent.putExtra("openMode", "1");
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_POST) {
            // FORUM_POST opens the thread at one post (getPost true) and has no unread option.
            Intent intent = new Intent(activity, ThreadActivity.class);
            // Post links send the subforum id under forumId, as FORUM_TOPIC does, plus the post
            // id.
            intent.putExtra("topic_id", openMode.getTopicId());
            intent.putExtra("forumId", openMode.getSubforumId());
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("need_get_config", true);
            intent.putExtra("post_id", openMode.getPostId());
            intent.putExtra("getPost", true);
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            intent.putExtra("origin", OpenThreadAction.getOrigin(true, "link"));
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_PM) {
            Intent intent = new Intent(activity, PMContentActivity.class);
            // Only the message id and the inbox flag are set on this PrivateMessage, and its other
            // fields keep the object's defaults.
            PrivateMessage pmBean = new PrivateMessage();
            pmBean.setMsgid(openMode.getPmId());
            pmBean.setInbox(true);
            intent.putExtra("PrivateMessage", pmBean);
            intent.putExtra("need_get_config", true);
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_FORUM_CONVERSATION) {
            Intent intent = new Intent(activity, TkConversationActivity.class);
            // conv_id comes from the open mode, while the forum id still comes from the bean's
            // forum.
            intent.putExtra("conv_id", openMode.getCid());
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("need_get_config", true);
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_INBOX) {
            // The home-tab modes (APP_FEED, APP_INBOX, APP_SUBSCRIBE, APP_YOU, APP_PROFILE, APP_HOME)
            // save the last tab and then start AccountEntryActivity with NEW_TASK and CLEAR_TASK.
            // This replaces the whole existing task, so back does not return to the linking screen.
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            // location_tag and the saved tab key go in pairs: inbox/tab_inbox,
            // notification/tab_notification, me/tab_me, feed/tab_feed, home/tab_home.
            intent.putExtra("location_tag", "inbox");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_inbox");
            // Both flags are needed, since CLEAR_TASK only takes effect together with NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_SUBSCRIBE) {
            Prefs.saveLastVisitAppHomeTab(activity, "tab_notification");
            // APP_SUBSCRIBE and APP_YOU differ only in the NOTIFICATION_LASTVISIT value, 1 or 0.
            // apply() writes asynchronously.
            SharedPreferences.Editor editor = Prefs.get(activity).edit();
            // Reads through SharedPreferences in this process see 1 at once, even before apply()
            // has finished writing.
            editor.putInt(Prefs.NOTIFICATION_LASTVISIT, 1);
            editor.apply();
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.putExtra("location_tag", "notification");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_notification");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_YOU) {
            Prefs.saveLastVisitAppHomeTab(activity, "tab_notification");
            SharedPreferences.Editor editor = Prefs.get(activity).edit();
            // Same sequence as APP_SUBSCRIBE, storing 0.
            editor.putInt(Prefs.NOTIFICATION_LASTVISIT, 0);
            editor.apply();
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.putExtra("location_tag", "notification");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_notification");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_PROFILE || openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_MELVODEX_USER) {
            // The app has no screen for another member's public profile: a member's profile link
            // opens the Me tab, as a sign-in's "auprofile" target does.
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            // APP_PROFILE and MELVODEX_USER share this branch and read no user id from the open
            // mode.
            intent.putExtra("location_tag", "me");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_me");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_BLOG) {
            Intent intent = new Intent(activity, BlogActivity.class);
            intent.putExtra("need_get_config", true);
            intent.putExtra("origin", OpenThreadAction.getOrigin(true, "link"));
            intent.putExtra("blogId", openMode.getBlogid());
            intent.putExtra("melvodex_forum_id", bean.getMelvodexForum().getId());
            intent.putExtra("intent_from", 1);
            intent.putExtra("intent_backto",openMode.getBackTo());
            activity.startActivity(intent);
        } else if(openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_FEED) {
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.putExtra("location_tag", "feed");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_feed");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if(openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_HOME || openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_FOLLOWING) {
            // "follow" (APP_FOLLOWING) is the Following tab, the home tab, as a sign-in's "follow"
            // target is.
            Intent intent = new Intent(activity, AccountEntryActivity.class);
            intent.putExtra("location_tag", "home");
            Prefs.saveLastVisitAppHomeTab(activity, "tab_home");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (openMode.getOpenMode() == LinkOpenModeBean.OPEN_MODE_APP_RE_SUBSCRIBE) {
            // Users who are neither VIP nor VIP Plus go to the purchase flow tagged EmailWinBack.
            // A user holding either level is sent to the home tab instead.
            if (!MelvodexId.getInstance().isVIP() && !MelvodexId.getInstance().isVipPlus()) {

                // If Silent Account, won't track
                if (!MelvodexId.getInstance().isSilentUser())
                    MelvodexTracker.getInstance().trackVipSubscriptionStart("EmailWinBack");

                // The purchase screen opens even when tracking was skipped.
                VipPurchaseLauncher.openVipPurchase(activity, "EmailWinBack");
            } else {
                Intent intent = new Intent(activity, AccountEntryActivity.class);
                intent.putExtra("location_tag", "home");
                Prefs.saveLastVisitAppHomeTab(activity, "tab_home");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                // The toast is raised after the task restart is requested, with a fixed English
                // message.
                ToastUtil.showToast("Congratulation, You're vip now!");
            }
        }
    }
}
