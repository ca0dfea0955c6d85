/*
 * Builds the notification for new private messages on one forum account. It makes an inbox
 * PrivateMessage holding the id, subject and sender, and a ForumStatus for the forum that is
 * marked logged in when the account has a user name and a password. Both go into an intent for the
 * message screen. The text names the sender only for a single message from a given name; otherwise
 * it uses a general text. Sound and vibration come from the arguments, and the titles and large
 * icon come from the forum.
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
import com.syledor.melvodexHD.ui.activity.HDPmActivity;
import com.syledor.tapatalkpro.bean.PrivateMessage;

/**
 * The notification of new private messages (older push handler); a tap opens the message.
 */
public class PmNotification {

    public static String ACTION = "viewpm";

    public static Notification getPmNotification(Context mContext, MelvodexForum mForum, String userName, int count,
                                                 Uri ringTone, boolean isVibrage, String msgId, String currentUserName,
                                                 String title, String keyId) {
        PrivateMessage pm = new PrivateMessage();
        pm.setMsgid(msgId);
        pm.setMsgSubject(title);
        pm.setMsgFrom(userName);
        // Marked as an inbox message, since it was received.
        pm.setInbox(true);
        ForumStatus f = ForumStatus.initialForumStatus(mContext, "" + mForum.getId());
        f.melvodexForum = mForum;
        if (f.melvodexForum.getUserName() != null && f.melvodexForum.hasPassword())
            f.setLogin(true);
        Intent intent = new Intent();
        intent.setClass(mContext, HDPmActivity.class);
        intent.putExtra("pm", pm);
        intent.putExtra("forumStatus", f);
        intent.putExtra("spkey", keyId);
        intent.putExtra("notification", true);
        // The action differs by forum name, user and message id, so intents for different messages
        // are not equal and each pending intent keeps its own extras.
        intent.setAction(ACTION + (mForum.getName() + currentUserName + msgId).hashCode());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // For example, count 1 from "ann" names ann; a larger count, a null name or an empty name
        // gives the general text.
        String msg = count == 1 && userName != null && userName.length() > 0
                ? mContext.getString(R.string.pm_notification_someone_send_you_pm, userName)
                : mContext.getString(R.string.pm_notification_1);
        // Request code 0 is shared, so only the action keeps these pending intents apart.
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
        // Vibration is added only on request; the sound comes from ringTone.
        if (isVibrage) {
            nb.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        return nb.getNotification();
    }
}
