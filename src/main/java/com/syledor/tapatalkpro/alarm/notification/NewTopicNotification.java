/*
 * Builds the notification for a new topic in a forum; tapping it opens that topic in
 * HDThreadActivity. One static method puts a new-post Topic, the forum and a ForumStatus for that
 * forum into an Intent. It gives the Intent a per-thread action and wraps it in an updatable,
 * immutable PendingIntent for the Notification.Builder. The text shown is the topic title alone.
 */
package com.syledor.tapatalkpro.alarm.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDThreadActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.model.Topic;

public class NewTopicNotification 
{
	public static String ACTION = "viewnewtopic";
	public static Notification getNewNotification(Context mContext,final MelvodexForum mForum, String userName, int count, 
			Uri ringTone,boolean isVibrage,final String threadid,String currentUserName,String topicTitle,
			final String flag ,String pid,String keyId)
	{
        Intent intent = new Intent();
        Topic topic = new Topic();
        topic.setNewPost(true);
        topic.setId(threadid);
        if(null != pid){
            topic.setPostId(pid);
        }
        intent.putExtra("topic", topic);
        intent.setClass(mContext, HDThreadActivity.class);
        intent.putExtra("spkey",keyId);
        intent.putExtra("notification", true);
        intent.putExtra("forum", mForum);
    	ForumStatus f = ForumStatus.initialForumStatus(mContext, ""+mForum.getId());
    	f.melvodexForum = mForum;
		if(f.melvodexForum.getUserName() != null && f.melvodexForum.hasPassword())
	    	f.setLogin(true);
    	intent.putExtra("viewsubscribe", true);
    	intent.putExtra("forumStatus", f);
    	// One action per forum name, current user and thread, so a second alert for the same
    	// thread updates the existing PendingIntent's extras instead of adding another.
    	intent.setAction(ACTION + (mForum.getName()+currentUserName+threadid).hashCode());
		// setFlags replaces all earlier flags, so CLEAR_TASK is the only one set here, with no
		// SDK-level branch.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// For example, title "Hello" in forum "F" gives content text "Hello" and ticker "Hello @
		// F".
		String msg = topicTitle;
		String msg_top = msg + " @ " + mForum.getName();
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mForum.getIconFromFile(mContext);
		Notification.Builder nb = new Notification.Builder(mContext.getApplicationContext()) 
	        .setContentTitle(mForum.getName()) 
	        .setContentText(msg) 
	        .setAutoCancel(true) 
	        .setLargeIcon(mForum.getIcon())
	        .setContentIntent(contentIntent)  
	        .setSmallIcon(R.drawable.stat_sms)
	        .setSound(ringTone)
	        .setTicker(msg_top);
		if (isVibrage)
			nb.setDefaults(Notification.DEFAULT_VIBRATE);
		return nb.getNotification();
	}
}
