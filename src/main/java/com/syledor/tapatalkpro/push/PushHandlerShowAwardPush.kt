/*
 * Shows the notification for an award push once the forum is known: the class is a function of
 * MelvodexForum, so the caller supplies the forum later and invoke does all the work. A
 * "generic_award" subtype gets an intent that opens the forum itself and carries a
 * PushNotification record. Any other subtype gets a pending intent from the handler that jumps to
 * the given post. Either way the notification is titled with the forum name and goes to the award
 * channel.
 */
package com.syledor.tapatalkpro.push

import android.app.PendingIntent
import android.content.Intent
import com.melvodex.base.cache.dao.entity.PushNotification
import com.melvodex.base.model.MelvodexForum
import com.melvodex.postlib.util.OpenThreadBuilder
import app.thread.ForumOpenIntentBuilder
import kotlin.jvm.internal.Ref
import push.PushNotificationHandler

class PushHandlerShowAwardPush(
    private val subType: String,
    private val title: Ref.ObjectRef<String>,
    private val pushId: String,
    private val feedId: String,
    private val pushHandler: PushNotificationHandler,
    private val melvodexForumId: Int,
    private val topicId: String,
    private val postId: String,
    private val event: String,
    private val content: String,
) : (MelvodexForum) -> Unit {
    override fun invoke(forum: MelvodexForum) {
        // This check is case-sensitive but the one below ignores case, so a subtype such as
        // "Generic_Award" takes the forum branch without updating the title.
        if ("generic_award" == subType) {
            // title is a shared Ref, so the caller sees the forum name after invoke returns.
            title.element = forum.name
        }
        val pendingIntent =
            if ("generic_award".equals(subType, ignoreCase = true)) {

                // The record carries pushId, feedId and the award type into the screen the intent
                // opens.
                var notification = PushNotification()
                notification.pushId = pushId
                notification.feedId = feedId
                notification.type = PushType.AWARD.value

                val builder = ForumOpenIntentBuilder(pushHandler.context, forum)
                builder.intentFrom = 3
                builder.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                builder.intentBackTo = 4
                builder.pushNotification = notification
                var intent = builder.buildIntent()
                // createNotificationId adds the time, so each push gets its own request code.
                PendingIntent.getActivity(
                    pushHandler.context,
                    PushNotificationHandler.createNotificationId(PushType.AWARD),
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                // Other subtypes open topicId in forum melvodexForumId, jumping to postId.
                pushHandler.createPendingIntent(
                    PushType.AWARD,
                    melvodexForumId,
                    topicId,
                    postId,
                    feedId,
                    OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST,
                    pushId,
                    4,
                    event
                )
            }

        // pushId's hash is the notification id, so pushes with equal pushIds share one id.
        pushHandler.showNotification(
            forum.name,
            content,
            pendingIntent,
            pushId.hashCode(),
            PushChannel.AWARD
        )
    }
}
