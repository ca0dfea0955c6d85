/*
 * Builds the notification for new conversation messages on one forum account. It makes a
 * Conversation holding only the id and subject, and a ForumStatus for the forum that is marked
 * logged in when the account has a user name and a password. Both go into an intent for the
 * conversation screen. The text names the sender only when there is exactly one message and a
 * sender name is given; otherwise it uses a general text. Sound and vibration come from the
 * arguments, and the titles and large icon come from the forum.
 */
package com.syledor.tapatalkpro.alarm.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDConversationAcriviry;
import com.syledor.tapatalkpro.bean.Conversation;

/**
 * The notification of new conversation messages (older push handler); a tap opens the
 * conversation at the message.
 */
public class ConvNotification {

    public static String ACTION = "viewconversation";

    public static Notification getConvNotification(Context mContext, MelvodexForum mForum, String userName, int count,
                                                   Uri ringTone, boolean isVibrage, String convId, String currentUserName,
                                                   String title, int position, String keyId) {
        Conversation conversation = new Conversation();
        conversation.setConv_id(convId);
        conversation.setConv_subject(title);
        // The forum id is turned into a string for the lookup.
        ForumStatus f = ForumStatus.initialForumStatus(mContext, "" + mForum.getId());
        f.melvodexForum = mForum;
        if (f.melvodexForum.getUserName() != null && f.melvodexForum.hasPassword())
            f.setLogin(true);
        Intent intent = new Intent();
        intent.setClass(mContext, HDConversationAcriviry.class);
        intent.putExtra("conversation", conversation);
        intent.putExtra("forumStatus", f);
        intent.putExtra("spkey", keyId);
        intent.putExtra("notification", true);
        // The action differs by forum name, user and conversation, so intents for different
        // conversations are not equal and each pending intent keeps its own extras.
        intent.setAction(ACTION + (mForum.getName() + currentUserName + convId).hashCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // For example, count 1 from "ann" names ann, while count 2 or an empty name gives the
        // general text.
        String msg = count == 1 && userName != null && userName.length() > 0
                ? mContext.getString(R.string.pm_notification_someone_send_you_pm, userName)
                : mContext.getString(R.string.pm_notification_1);
        // Every call uses request code 0, so only the action keeps these pending intents apart.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Loads the icon from its file so that getIcon below can return it.
        mForum.getIconFromFile(mContext);
        Notification.Builder nb = new Notification.Builder(mContext.getApplicationContext())
                .setContentTitle(mForum.getName())
                .setContentText(msg)
                .setAutoCancel(true)
                .setLargeIcon(mForum.getIcon())
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.stat_sms)
                .setSound(ringTone)
                .setTicker(msg + " @ " + mForum.getName());
        // Vibration is added only when asked for, while the sound is set from ringTone in every
        // case.
        if (isVibrage) {
            nb.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // getNotification is the older form of Notification.Builder.build().
        return nb.getNotification();
    }
}
