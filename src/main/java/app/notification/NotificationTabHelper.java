/*
 * Handles what happens when a user acts on a notification-tab entry inside a BaseActivity: opening
 * the matching thread, conversation, message, profile, blog or subforum; marking entries read on
 * the server; building the per-entry action dialog; and deleting entries. The unread badge is
 * stored in the "notification_badgenumber" preference, and each decrement posts the update_badge
 * event so badge views can refresh. The adapter field links the helper to the list on screen. When
 * it is set, read-state changes and removals are applied to its items and redrawn; when it is
 * null, only the preference and server work happens.
 */
package app.notification;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.dialog.ConfirmEmailDialogs;
import app.dialog.ThreadActionAdapter;
import app.thread.ForumOpenIntentBuilder;
import app.forum.action.AlertDialogClickListener;
import app.feed.ActionDialogListener;
import app.feed.ActionSubscriber;
import app.feed.DialogClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;
import com.syledor.tapatalkpro.forum.conversation.TkConversationActivity;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.EmptyActionCallback;
import adapter.NotificationPostCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class NotificationTabHelper {

    /**
     * Used as the context for dialogs, preferences and server requests, and to start the target
     * screens.
     */
    public final BaseActivity activity;
    /**
     * Optional and assigned from outside; every use below checks it for null first.
     */
    public NotificationAdapter adapter;

    public NotificationTabHelper(BaseActivity activity) {
        this.activity = activity;
    }

    // Marks the notification that opened the activity as read and updates the badge count.
    public static void markNotificationRead(
            BaseForumActivity baseForumActivity, Intent intent, boolean fromNotification) {

        // Needs no helper instance, only the launching intent, so it can run before any list
        // exists. Nothing changes unless the screen was opened from a notification.
        if (!fromNotification || intent == null) {
            return;
        }

        String feedType = intent.getStringExtra("type");
        String feed_id = intent.getStringExtra("feed_id");
        int badgeNumber =
                Prefs.get(baseForumActivity).getInt("notification_badgenumber", 0);
        SharedPreferences.Editor editor = Prefs.get(baseForumActivity).edit();
        // Clamped at zero, so a stored 0 stays 0 instead of becoming -1.
        editor.putInt("notification_badgenumber", Math.max(0, badgeNumber - 1));
        // Only the tab the notification belongs to has its refresh flag cleared: sub and newtopic
        // clear the subscription tab, and every other non-message type clears the you tab.
        if ("pm".equals(feedType) || "conv".equals(feedType)) {
            // message notifications leave the refresh flags untouched
        } else if ("sub".equals(feedType) || "newtopic".equals(feedType)) {
            editor.putBoolean(Prefs.NOTIFICATIONTAB_SUB_NEEDREFRESH, false);
        } else {
            editor.putBoolean(Prefs.NOTIFICATIONTAB_YOU_NEEDREFRESH, false);
        }
        editor.apply();
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|notificationtab_update_badge");
        Context context = baseForumActivity.getApplicationContext();
        // Falls back to the activity itself when no application context is returned.
        if (context == null) context = baseForumActivity;
        MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(context);
        // The feed_id extra identifies the entry to mark read on the server. The request is sent
        // after the local badge has already been lowered.
        String readUrl = DirectoryUrlUtil.getNotificationTabReadUrl(context, feed_id);
        ajaxAction.getJsonObjectAction(readUrl, new EmptyActionCallback());
    }

    /**
     * Sends the server delete and, without waiting for its reply, removes the entry from the shown
     * list.
     */
    public final void deleteNotification(NotificationData feedNotification) {
        MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(activity);
        String deleteUrl = DirectoryUrlUtil.getNotificationTabDeleteUrl(
                activity, feedNotification.getFeedId());
        ajaxAction.getJsonObjectAction(deleteUrl, new RemoveNotificationCallback(feedNotification));

        // Because of the contains check, a second delete of the same entry leaves the list alone,
        // although the server request is still sent.
        if (adapter != null
                && adapter.getItems().contains(feedNotification)) {
            adapter.getItems().remove(feedNotification);
            // When the last entry is removed, the owning fragment switches to its empty view
            // before the redraw.
            if (adapter.getItems().size() == 0) {
                NotificationTabFragment fragment = (NotificationTabFragment) adapter.fragment;
                if (fragment != null) fragment.showEmptyState();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one of two dialogs. With unsubscribe true, it is a yes/no confirmation titled with
     * the delete message, and its yes button is wired to this helper and the entry. Otherwise it
     * is a list of actions from actionAdapter, which always includes unsubscribe, with a title
     * chosen by notification type.
     */
    public final AlertDialog buildActionDialog(NotificationData feedNotification, boolean unsubscribe) {
        ThreadActionAdapter actionAdapter = new ThreadActionAdapter(
                activity, "channle_notificationtabsubscription");
        ArrayList<String> actions = actionAdapter.items;
        actions.add("unsubscribe");
        if ("blog".equalsIgnoreCase(feedNotification.getNotificationType())) {
            boolean isShowHide = false;
            MelvodexForum melvodexForum = TkAccountManager.getInstance()
                    .getAccountById(feedNotification.getForumId());
            // A Hide action is offered only for blog entries whose forum account is known locally
            // and whose site type is not 1.
            if (melvodexForum != null && melvodexForum.getSiteType() != 1) {
                isShowHide = true;
            }

            if (isShowHide) {
                actions.add("Hide");
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String actionTitle;
        if (unsubscribe) {
            actionTitle = activity.getString(R.string.notificationtab_deletemessage);
            builder.setPositiveButton(activity.getString(R.string.yes),
                    new ActionDialogListener(14, this, feedNotification));
            builder.setNegativeButton(activity.getString(R.string.no), new DialogClickHandler(23));
        } else {

            // The title depends on the type: newtopic uses the subforum name, sub the thread
            // title, blog the forum name, and follows_topic the first listed user's name (empty
            // when there are no users). Any other type gets a generic action label.
            if ("newtopic".equals(feedNotification.getNotificationType())) {
                actionTitle = feedNotification.getSubForumName();
            } else if ("sub".equals(feedNotification.getNotificationType())) {
                actionTitle = feedNotification.getTitle();
            } else if ("blog".equals(feedNotification.getNotificationType())) {
                actionTitle = feedNotification.getForumName();
            } else if ("follows_topic".equals(feedNotification.getNotificationType())) {
                actionTitle = (feedNotification.getUserList() != null
                        && feedNotification.getUserList().size() > 0) ? feedNotification.getUserList().get(0).getUsername() : "";
            } else {
                actionTitle = activity.getString(R.string.notification_action);
            }
            builder.setAdapter(actionAdapter, new AlertDialogClickListener(
                    this, 6, actionAdapter, feedNotification));

        }
        builder.setTitle(actionTitle);

        return builder.create();
    }

    /**
     * Handles a tap on an entry. Activation entries only show an email dialog. Other entries are
     * first marked read locally and on the server, then routed by type to the screen they point
     * at. Entries whose forum is unknown, except follow and task_finish, get an unavailable dialog
     * instead.
     */
    public final void onNotificationClicked(final NotificationData data) {
        if ("activation".equals(data.getNotificationType())) {
            if (MelvodexId.getInstance().isConfirmed()) {
                ConfirmEmailDialogs.createActivateEmailDialog(activity).show();
            } else {
                ConfirmEmailDialogs.showConfirmEmailDialog(activity, null);
            }
            return;
        }

        // Captured before the read flags are cleared below, so openThread still knows the entry
        // was unread and can jump to its specific post.
        final boolean wasUnread = data.isUnread();
        // Must run while isUnread is still true, because the badge is lowered only for unread
        // entries.
        decreaseBadgeCount(data);
        if (data.isUnread()) {
            data.setShowBadgeNumber(false);
            data.setUnread(false);
            data.setIsNewItem(false);
            if (adapter != null) adapter.notifyDataSetChanged();
            Context context = activity.getApplicationContext();
            if (context == null) context = activity;
            MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(context);
            String readUrl = DirectoryUrlUtil.getNotificationTabReadUrl(context, data.getFeedId());
            // Only entries that were unread cause a server request; already-read entries send
            // nothing.
            ajaxAction.getJsonObjectAction(readUrl, new NotificationPostCallback(data));
        }

        // Covers entries that were already read but are still flagged new; for unread entries this
        // flag was cleared above.
        if (data.isNewItem()) {
            data.setIsNewItem(false);
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // Followed-topic entries open at the first post, even when their forum is not known
        // locally.
        if ("follows_topic".equals(data.getNotificationType())) {
            Topic item = new Topic();
            item.setMelvodexForumId(data.getForumId());
            item.setId(data.getId());
            OpenThreadAction.openThreadFromTK(activity, item,
                    "notification_tab", "feed",
                    OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
            return;
        }

        if (data.getMelvodexForum() == null
                && !"follow".equals(data.getNotificationType())
                && !"task_finish".equals(data.getNotificationType())) {
            showUnavailableDialog(data);
            return;
        }

        // Apart from follow and task_finish, every entry that reaches this switch has a non-null
        // forum.
        switch (data.getNotificationType()) {
            case "newtopic":
                // Grouped entries (group above 1) open the subforum, but only if it is in the
                // local subforum cache; otherwise break leaves the switch and nothing opens. For
                // example, group 3 with an uncached subforum does nothing, while group 1 opens the
                // thread.
                if (data.getGroup() > 1) {
                    if (TkForumDaoCore.getSubforumDao().fetchSubforum(
                            data.getMelvodexForum().getId().intValue(), data.getSubForumId()) == null) break;
                    SubForumActivity.openSubForum(activity, data.getMelvodexForum(), data.getSubForumId());
                    return;
                }
                openThread(data, wasUnread);
                return;
            case "award":
                // Generic awards open the forum home; other awards open their thread.
                if ("generic_award".equals(data.getSubType())) {
                    new ForumOpenIntentBuilder(activity, data.getMelvodexForum()).start();
                    return;
                }
                openThread(data, wasUnread);
                return;
            case "conv":
            case "conv_invite":
                Conversation conv = new Conversation();
                // Concatenating with an empty string turns the id into its string form.
                String convId = data.getId() + "";
                conv.setConv_id(convId);
                conv.setNew_post(false);
                conv.setConv_subject(data.getTitle());

                Intent convIntent = new Intent();
                HashMap<String, Object> map = new HashMap<>();
                map.put("conversation", conv);
                map.put("conv_id", conv.getConv_id());
                map.put("conv_title", data.getTitle());
                map.put("need_get_config", true);
                convIntent.putExtra("hashmap", map);
                convIntent.putExtra("viewConvos", true);
                // The forum id comes from the resolved forum when there is one; otherwise it is
                // parsed from the entry's forum id string.
                if (data.getMelvodexForum() != null) {
                    convIntent.putExtra("melvodex_forum_id", data.getMelvodexForum().getId());
                } else {
                    convIntent.putExtra("melvodex_forum_id",
                            NumberUtil.parserInt(data.getForumId()));
                }
                convIntent.setClass(activity, TkConversationActivity.class);
                activity.startActivity(convIntent);

                return;
            case "pending_user":
            case "new_user":
            case "follow":
                if (!"award".equalsIgnoreCase(data.getNotificationType())
                        && data.getUserList() != null
                        && data.getUserList().size() > 0) {
                    // Opens the profile of the first listed user; when the user list is empty or
                    // null, nothing opens.
                    UserInfo user = data.getUserList().get(0);
                    int forumId;
                    if (data.getMelvodexForum() != null) {
                        forumId = data.getMelvodexForum().getId().intValue();
                    } else {
                        forumId = NumberUtil.parserInt(data.getForumId());
                    }
                    new OpenForumProfileBuilder(activity, forumId)
                            .setForumUserName(user.getUsername())
                            .setForumUserId(user.getUserid())
                            .setNeedGetConfig(true)
                            .create();
                }
                return;
            case "blog":
                if (data.getMelvodexForum() == null) {
                    showUnavailableDialog(data);
                    return;
                } else {
                    // A blog entry with exactly one display item opens that post directly, using
                    // the first user's avatar if there is one. With zero or several items, the
                    // forum home opens instead.
                    if (data.getDisplayItemList().size() == 1) {
                        SubforumDisplayItemBean topic = data.getDisplayItemList().get(0);

                        BlogListItem item = new BlogListItem();
                        item.setMelvodexForumId(data.getForumId());
                        item.setBlogId(topic.getTopicId());
                        item.setBlogTitle(topic.getTopicTitle());
                        if (data.getUserList() != null && data.getUserList().size() > 0) {
                            item.setAvatar(data.getUserList().get(0).getUserAvatarUrl());
                        }

                        item.openBlog(activity, true);
                    } else {
                        new ForumOpenIntentBuilder(activity, data.getMelvodexForum()).start();
                    }
                }
                return;
            case "mypm":
            case "pm":
                // Grouped message entries open the sliding menu, flagged for notification
                // messages, rather than a single message.
                if (data.getGroup() > 1) {
                    Intent intent = new Intent();
                    intent.putExtra("fromNotificationMsg", true);
                    intent.putExtra("forumId", data.getForumId() + "");
                    intent.putExtra("fromNotificationGroup", true);
                    intent.setClass(activity, SlidingMenuActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                PrivateMessage pm = new PrivateMessage();
                pm.setMsgid(data.getId() + "");
                pm.setMsgState(0);
                pm.setInbox(true);
                pm.setMsgSubject(data.getTitle());
                Intent pmIntent = new Intent();
                pmIntent.setClass(activity, PMContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pm", pm);
                if (data.getMelvodexForum() != null) {
                    pmIntent.putExtra("melvodex_forum_id", data.getMelvodexForum().getId());
                } else {
                    pmIntent.putExtra("melvodex_forum_id",
                            NumberUtil.parserInt(data.getForumId()));
                }
                pmIntent.putExtra("need_get_config", true);
                // The message is passed both as the PrivateMessage extra and inside the bundle
                // under pm, so either key can be read.
                pmIntent.putExtra("PrivateMessage", pm);
                pmIntent.putExtras(bundle);
                pmIntent.putExtra("notificationType", data.getNotificationType());
                activity.startActivity(pmIntent);

                return;
            default:
                // Types with no case of their own, such as sub or task_finish, open as a thread.
                openThread(data, wasUnread);
        }
    }

    /**
     * Removes the entry from the list, lowers the badge, deletes the entry on the server, and then
     * fetches its forum's status in the background so the subscriber can act on the result.
     */
    public final void refreshForumStatus(NotificationData feedNotification) {
        if (adapter != null) {
            adapter.getItems().remove(feedNotification);
            adapter.notifyDataSetChanged();
        }
        // A missing forum is first filled only from a followed account with that id; the later
        // lookup below accepts any known account.
        if ((feedNotification.getMelvodexForum() == null) && !StringUtil.isEmpty(feedNotification.getForumId())) {
            TkAccountManager accountManager = TkAccountManager.getInstance();
            if (accountManager.isFollowed(Integer.parseInt(feedNotification.getForumId()))) {
                feedNotification.setMelvodexForum(
                        accountManager.getAccountById(feedNotification.getForumId()));
            }
        }
        // Runs before deleteNotification; the badge is lowered only if the entry is still unread.
        decreaseBadgeCount(feedNotification);
        deleteNotification(feedNotification);

        if (feedNotification.getMelvodexForum() == null) {
            feedNotification.setMelvodexForum(
                    TkAccountManager.getInstance()
                            .getAccountById(feedNotification.getForumId()));
        }

        if (feedNotification.getMelvodexForum() != null) {
            // The status request runs on the io scheduler and delivers on the main thread. It is
            // bound to the activity lifecycle, so it is unsubscribed along with the activity.
            ForumStatusFactory.getInstance()
                    .getForumStatusWithRetry(activity, feedNotification.getMelvodexForum())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new ActionSubscriber(8, this, feedNotification));
        }
    }

    /**
     * Shows a one-button dialog saying the target is not available. The message differs for pm,
     * conv and newtopic, and every other type gets the thread message; a null entry shows nothing.
     */
    public final void showUnavailableDialog(NotificationData data) {
        if (data == null) return;
        String type = data.getNotificationType();
        String message;
        if ("pm".equals(type)) {
            message = activity.getString(R.string.notificationtab_pmdialogmessage);
        } else if ("conv".equals(type)) {
            message = activity.getString(R.string.notificationtab_convdialogmessage);
        } else if ("newtopic".equals(type)) {
            message = activity.getString(R.string.notificationtab_subforumdialogmessage);
        } else {
            message = activity.getString(R.string.notificationtab_threaddialogmessage);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(
                activity.getString(R.string.dlg_positive_button),
                new DialogClickHandler(24));

        builder.create().show();
    }

    public final void openThread(NotificationData data) {
        // Uses the entry's current unread state, whereas the click path passes the state from
        // before the entry was marked read.
        openThread(data, data.isUnread());
    }

    private void openThread(NotificationData data, boolean unread) {
        final Topic topic = new Topic();
        topic.setId(data.getId());
        topic.setTitle(data.getTitle());
        topic.setMelvodexForumId(data.getForumId());

        // The key stays empty when there is no adapter; source is cast to String.
        String key = "";
        if (adapter != null) {
            // The adapter's source names the tab the list belongs to. The combined
            // forum_notification list is mapped to a per-type tab key so the landing rule below
            // treats it the same way.
            key = (String) adapter.source;

            if ("forum_notification".equalsIgnoreCase(key)) {
                // map the notification type to the tab it belongs to
                switch (data.getNotificationType()) {
                    case "follow":
                    case "tag":
                    case "like":
                    case "quote":
                    case "thank":
                    case "pending_post":
                    case "pending_user":
                    case "pending_topic":
                    case "new_user":
                    case "activation":
                        key = "notification_you";
                        break;
                    case "pm":
                    case "conv":
                        key = "notification_message";
                        break;
                    default:
                        key = "notification_subscription";
                        break;
                }
            }
        }

        // Unread entries, and any entry on the you tab, jump to the entry's own post, which is why
        // postId is set only here; read entries on other tabs open at the first unread post. For
        // example, a read like entry still lands on the liked post, while a read subscription
        // entry opens at the first unread post.
        if (unread
                || "notification_you".equals(key)) {
            topic.setPostId(data.getPostId());
            OpenThreadAction.openThreadFromTK(activity, topic,
                    "notification_tab",
                    "feed",
                    OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST);
        } else {
            OpenThreadAction.openThreadFromTK(activity, topic,
                    "notification_tab",
                    "feed",
                    OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD);
        }
    }

    /**
     * Lowers the stored badge by one for an unread entry, never below zero, and posts the update
     * event only when the value actually changed. Read entries and a zero badge leave everything
     * as is.
     */
    public final void decreaseBadgeCount(NotificationData notification) {
        if (notification.isUnread()) {
            int badgeNumber = Prefs.get(activity).getInt("notification_badgenumber", 0);
            if (badgeNumber > 0) {
                Prefs.get(activity).edit().putInt("notification_badgenumber", badgeNumber - 1).apply();
                BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|notificationtab_update_badge");
            }
        }
    }
}
