package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum

/**
 * Quote notification titled with the forum name.
 */
class PushHandlerShowQuotePush(
    private val pushHandler: PushHandler,
    private val avatar: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
) : (MelvodexForum) -> Unit {
    /**
     * Notification id is pushId.hashCode(), so equal push ids share one.
     */
    override fun invoke(forum: MelvodexForum) {
        pushHandler.showNotification(
            avatar,
            forum.name,
            content,
            pendingIntent, pushId.hashCode(),
            PushChannel.QUOTE, forum, authorId = authorId
        )
    }
}
