/*
 * Shows a like-or-thank notification once the forum is known. invoke passes the stored avatar,
 * text and ready-made pending intent to loadAvatarAndNotify, titled with the forum name, on the
 * like-or-thank channel.
 */
package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum
import push.PushNotificationHandler

class PushHandlerShowLikeOrThankPush(
    private val pushHandler: PushNotificationHandler,
    private val avatar: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
) : (MelvodexForum) -> Unit {
    override fun invoke(forum: MelvodexForum) {
        // pushId's hash is the notification id, so equal pushIds share one id.
        PushNotificationHandler.loadAvatarAndNotify(
            pushHandler,
            avatar,
            forum.name,
            content,
            pendingIntent,
            pushId.hashCode(),
            PushChannel.LIKE_OR_THANK,
            forum,
            userID = authorId
        )
    }
}
