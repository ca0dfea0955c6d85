/*
 * Offers to subscribe to a subforum and records topic subscriptions for the forum held in
 * forumStatus. promptSubforumSubscribe looks up the subforum and skips it if it is already
 * subscribed or was prompted within 90 days. Otherwise it shows a two-button dialog whose answers
 * go to ActionDialogListener and AlertDialogClickListener. subscribeTopic syncs one topic through
 * TopicSubscriber and saves a matching SubscribeTopic row. Both methods read the shared
 * forumStatus, which ForumConfigCallback may replace before it calls the prompt.
 */
package app.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.localization.R;

import app.feed.ActionDialogListener;
import app.forum.action.AlertDialogClickListener;
import app.subscribe.TopicSubscriber;

public final class ForumSubscribeHelper {
    public Activity activity;
    public ForumStatus forumStatus;
    /**
     * The dialog is built by the first prompt that passes every check and is reused afterward. Its
     * title, message and listeners therefore stay those of the first subforum shown.
     */
    public AlertDialog subscribeDialog;

    public ForumSubscribeHelper(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /**
     * Does nothing for an empty id, a null or lite-mode status, an unknown or unnamed subforum, or
     * a subforum already subscribed under this forum's id.
     */
    public final void promptSubforumSubscribe(String str) {
        if (!StringUtil.isEmpty(str) && this.forumStatus != null && !this.forumStatus.isLiteMode()) {
            Context context = this.activity;
            Subforum forumById = this.forumStatus.getForumById(context, str);
            if (forumById != null && !StringUtil.isEmpty(forumById.getName()) && !SubforumHelper.isSubscribed(forumById, this.forumStatus.getId().intValue())) {
                SharedPreferences permanent = Prefs.getPermanet(context);
                StringBuilder sb = new StringBuilder();
                sb.append(this.forumStatus.melvodexForum.getName());
                sb.append("-subscribe-subforum-time");
                sb.append(forumById.getSubforumId());
                // The key is the forum name, then the fixed text, then the subforum id, so each
                // subforum of each forum keeps its own last-prompt time. The Not now listener
                // receives this same key.
                String promptKey = sb.toString();
                long lastPromptTime = permanent.getLong(promptKey, 0);
                // The stored time of 0 means never prompted, which always lets the dialog show.
                // The difference is in seconds: a prompt 100 days ago gives 8640000, which is more
                // than 7776000, so the dialog shows.
                long currentTimeMillis = System.currentTimeMillis();
                // Ask again only after 90 days
                if (lastPromptTime != 0 && (currentTimeMillis - lastPromptTime) / 1000 <= 7776000) {
                    return;
                }
                if (this.subscribeDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(forumById.getName());
                    builder.setMessage(String.format(context.getString(R.string.auto_subscribe_subforum_message), new Object[]{forumById.getName()}));
                    builder.setNegativeButton(context.getText(R.string.compose_not_now), new ActionDialogListener(permanent, 13, promptKey, false));
                    builder.setPositiveButton(context.getText(R.string.yes), new AlertDialogClickListener(this, forumById, str, false, 4));
                    this.subscribeDialog = builder.create();
                    // A tap outside the dialog does not close it.
                    this.subscribeDialog.setCanceledOnTouchOutside(false);
                }
                // Any exception from show() is printed and the prompt is dropped.
                try {
                    this.subscribeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works only when the topic id is not empty and the forum id is neither null nor 0. A push of 1
     * keeps the bell shown and unmuted. Any other value, null included, hides the bell and mutes.
     */
    public final void subscribeTopic(String topicId, String channel, Integer push) {
        if (topicId != null) {
            if (this.forumStatus.melvodexForum.getId() != null) {
                if (!StringUtil.isEmpty(topicId)) {
                    TopicSubscriber topicSubscriber = new TopicSubscriber(this.activity, this.forumStatus);
                    int intValue = this.forumStatus.melvodexForum.getId().intValue();
                    String userId = this.forumStatus.melvodexForum.getUserId();
                    if (intValue != 0) {
                        // The server sync is started before the local row is written, and it is
                        // given a one-item list holding this topic.
                        topicSubscriber.syncSubscription(intValue, userId, com.facebook.CommonUtil.listOf(topicId), push, channel);
                        SubscribeTopic subscribeTopic = new SubscribeTopic();
                        subscribeTopic.setTopicId(topicId);
                        // Integer.valueOf(1).equals(push) never unboxes push, so a null push
                        // reaches the hide and mute branch without a NullPointerException.
                        subscribeTopic.setHideBell(!Integer.valueOf(1).equals(push));
                        subscribeTopic.setMelvodexForumId(String.valueOf(intValue));
                        subscribeTopic.setMuteStatus(!Integer.valueOf(1).equals(push));
                        topicSubscriber.forumStatus.melvodexForum.subscribeTopicToDB(subscribeTopic);
                    }
                }
            }
        }
    }

    /**
     * This constructor leaves activity and forumStatus null, so both must be set before either
     * method is called.
     */
    public ForumSubscribeHelper() {
    }
}
