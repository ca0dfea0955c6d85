/*
 * Shows a notification for a new topic in a subscribed subforum. invoke passes the stored avatar,
 * text and pending intent to loadAvatarAndNotify on that channel, and the forum goes along as
 * well.
 */
package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum
import push.PushNotificationHandler

class PushHandlerShowNewTopicPush(
    private val pushHandler: PushNotificationHandler,
    private val avatar: String,
    private val title: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
) : (MelvodexForum) -> Unit {
    override fun invoke(forum: MelvodexForum) {
        // The title comes from the caller rather than the forum name. pushId's hash is the
        // notification id.
        PushNotificationHandler.loadAvatarAndNotify(
            pushHandler,
            avatar,
            title,
            content,
            pendingIntent,
            pushId.hashCode(),
            PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM,
            forum,
            userID = authorId
        )
    }
}
