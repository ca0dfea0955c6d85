/*
 * Shows a private message or conversation notification. invoke passes the stored avatar, text and
 * pending intent to loadAvatarAndNotify on the PM channel, together with the forum.
 */
package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum
import push.PushNotificationHandler

class PushHandlerShowPmOrConvPush(
    private val pushHandler: PushNotificationHandler,
    private val avatar: String,
    private val pushTitle: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
) : (MelvodexForum) -> Unit{
    override fun invoke(forum: MelvodexForum) {
        // pushTitle comes from the caller, not the forum name. pushId's hash is the notification
        // id.
        PushNotificationHandler.loadAvatarAndNotify(
            pushHandler,
            avatar, pushTitle, content,
            pendingIntent, pushId.hashCode(),
            PushChannel.PM_OR_CONV, forum, userID = authorId
        )
    }
}
