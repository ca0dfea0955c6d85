/*
 * Shows a "someone followed you" notification that opens the follower's profile on the forum.
 * invoke builds the localized text from author, builds a profile intent carrying the feed and user
 * ids, wraps it in an immutable PendingIntent and posts it on the follow channel.
 */
package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import android.content.Intent
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.localization.R
import push.PushNotificationHandler

class PushHandlerShowFollowPush(
    private val pushHandler: PushNotificationHandler,
    private val author: String,
    private val melvodexForumId: Int,
    private val uid: String,
    private val feedId: String,

): (MelvodexForum) -> Unit{
    override fun invoke(forum: MelvodexForum) {
        val name = forum.name
        val content = pushHandler.context.getString(R.string.feed_notifiaction_someone_follow_you, author)
        // The current time makes the key differ between follow pushes from the same author, so
        // each gets its own notification id unless the hashes collide.
        val id =PushType.FOLLOW.value + "-" + melvodexForumId + "-" + author + "-" + System.currentTimeMillis()
        val context = pushHandler.context
        val intent = OpenForumProfileBuilder(context, melvodexForumId)
            .setForumUserName(author)
            .setIntentFrom(3)
            .setIntentBackTo(4)
            .setFeedId(feedId)
            .setForumUserId(uid)
            .getIntent()
        // Assigning flags replaces any the builder set, leaving only CLEAR_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(
            context,
            PushNotificationHandler.createNotificationId(PushType.FOLLOW),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        pushHandler.showNotification(
            name,
            content,
            pendingIntent,
            id.hashCode(),
            PushChannel.FOLLOW
        )
    }
}
