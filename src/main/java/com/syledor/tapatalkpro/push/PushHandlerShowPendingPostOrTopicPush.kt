package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum

/**
 * Pending post or topic notification titled with the forum name.
 */
class PushHandlerShowPendingPostOrTopicPush(
    private val pushHandler: PushHandler,
    private val avatar: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
    ) : (MelvodexForum) -> Unit {
    /**
     * pushId.hashCode() is the notification id, so equal push ids share one.
     */
    override fun invoke(forum: MelvodexForum) {
        pushHandler.showNotification(
            avatar,
            forum.name,
            content,
            pendingIntent,
            pushId.hashCode(),
            PushChannel.PENDING_POST_OR_TOPIC,
            forum,
            authorId = authorId
        )
    }
}
