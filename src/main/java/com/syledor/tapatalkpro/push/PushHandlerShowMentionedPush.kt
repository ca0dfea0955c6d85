package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import com.melvodex.base.model.MelvodexForum

/**
 * Mention notification titled with the forum name.
 */
class PushHandlerShowMentionedPush(
    private val pushHandler: PushHandler,
    private val avatar: String,
    private val content: String,
    private val pendingIntent: PendingIntent,
    private val pushId: String,
    private val authorId: String,
) : (MelvodexForum) -> Unit {
    /**
     * The notification id is pushId.hashCode(), so equal push ids map to one id.
     */
    override fun invoke(forum: MelvodexForum) {
        pushHandler.showNotification(
            avatar,
            forum.name,
            content,
            pendingIntent,
            pushId.hashCode(),
            PushChannel.MENTION,
            forum,
            authorId = authorId
        )
    }
}
