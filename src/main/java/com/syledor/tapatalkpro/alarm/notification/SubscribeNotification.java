/*
 * Builds the notification for new replies in subscribed threads, choosing where a tap leads from
 * the reply count. With one reply, the Intent opens HDThreadActivity on that thread's new post.
 * With any other count, it opens Entrance with defaultclick 2 and the forum id. Both paths carry
 * the forum, a ForumStatus rebuilt for it and a per-thread action before being wrapped in a
 * PendingIntent for the Notification.Builder.
 */
package com.syledor.tapatalkpro.alarm.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.melvodexHD.ui.activity.HDThreadActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;

public class SubscribeNotification {

    public static String ACTION = "viewsubscribe";

    public static Notification getSubscribeNotification(Context mContext,
            final MelvodexForum mForum, String userName, int count,
            Uri ringTone, boolean isVibrage, String threadid ,String currentUserName,String topicTitle
            , final String flag ,String pid,String keyId)
    {
        Intent intent = new Intent();
        // Only an exact count of 1 gets a Topic extra; counts of 0 or more than 1 take the
        // Entrance branch and carry no thread or post id.
        if (count == 1) {
            Topic topic = new Topic();
            topic.setNewPost(true);
            topic.setId(threadid);
            if(null != pid){
                topic.setPostId(pid);
            }
            intent.putExtra("topic", topic);
            intent.setClass(mContext, HDThreadActivity.class);
        }

        else {
            intent.setClass(mContext, Entrance.class);
            intent.putExtra("defaultclick", 2);
            // fid holds the same id that initialForumStatus receives below as a string.
            intent.putExtra("fid", mForum.getId());
        }
        intent.putExtra("spkey", keyId);
        intent.putExtra("notification", true);
        intent.putExtra("forum", mForum);
        ForumStatus f = ForumStatus.initialForumStatus(mContext,
                "" + mForum.getId());
        f.melvodexForum = mForum;
        // The ForumStatus is marked logged in only when both a user name and a password are
        // stored.
        if(f.melvodexForum.getUserName() != null && f.melvodexForum.hasPassword())
            f.setLogin(true);
        intent.putExtra("viewsubscribe", true);
        intent.putExtra("forumStatus", f);
        // threadid is hashed into the action even on the Entrance branch, so each thread still
        // keeps its own PendingIntent under request code 0.
        intent.setAction(ACTION+(mForum.getName()+currentUserName+threadid).hashCode());
        // CLEAR_TASK is the only flag, set the same way for both branches.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String msg = topicTitle;
        // The ticker shows the topic title, the content text the poster or the count
        String msg_top = msg + " @ " + mForum.getName();
        String msg_sub ;
        // Count 1 with "ann" gives "ann" plus the subscribe_notification_1 text plus the title.
        // Count 5 gives only the subscribe_notification_2 text filled with 5; the title then
        // appears just in the ticker.
        if (count == 1&&userName.length()>0)
            msg_sub = userName + mContext.getString(R.string.subscribe_notification_1)
                    + topicTitle;
        else
            msg_sub = String.format(
                    mContext.getString(R.string.subscribe_notification_2), count);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mForum.getIconFromFile(mContext);
        Notification.Builder nb = new Notification.Builder(mContext.getApplicationContext())
                .setContentTitle(mForum.getName())
                .setContentText(msg_sub)
                .setAutoCancel(true)
                .setLargeIcon(mForum.getIcon())
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.stat_sms)
                .setSound(ringTone)
                .setTicker(msg_top);
        // DEFAULT_VIBRATE is the only default requested, so the explicitly set ringTone stays the
        // sound.
        if (isVibrage)
            nb.setDefaults(Notification.DEFAULT_VIBRATE);
        return nb.getNotification();
    }
}
