/*
 * Reacts to a Throwable by still posting a notification through
 * PushNotificationHandler.loadAvatarAndNotify, with the channel chosen from kind. Kinds 0 to 5 map
 * to like, quote, new topic, mention, pm and reply, and any other value maps to pending post.
 * title is asserted non-null for every kind. subtitle is asserted for kinds 0, 1, 3 and the
 * fallback, and message is asserted only for kind 4. No forum or tag is passed, unlike the two
 * forum actions in this package.
 */
package push

import android.app.PendingIntent
import com.syledor.tapatalkpro.push.PushChannel
import rx.functions.Action1

class ErrorNotificationAction(
    private val kind: Int,
    private val contentIntent: PendingIntent,
    private val title: String?,
    private val subtitle: String?,
    private val message: String?,
    private val groupKey: String,
    private val notifier: PushNotificationHandler
) : Action1<Throwable> {
    /**
     * error is never read; the same notification is posted whatever the failure was.
     */
    override fun call(error: Throwable?) {
        // kind changes only the channel and which nullable fields are asserted; the other
        // arguments are identical in every branch.
        when (kind) {
            //like
            0 -> {
                // A null title or subtitle throws NullPointerException here. groupKey is reduced
                // with String.hashCode, so equal keys share a group and different keys can
                // collide; "ab" gives 97*31+98 = 3105.
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle!!,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.LIKE_OR_THANK,
                )
            }
            //quote
            1 -> {
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle!!,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.QUOTE,
                )
            }
            //new topic in a subscribed forum
            2 -> {
                // subtitle may be null for this kind, unlike kinds 0, 1 and 3.
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM,
                )
            }
            //mention
            3 -> {
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle!!,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.MENTION,
                )
            }
            //pm
            4 -> {
                // Only kind 4 requires a non-null message; a null one throws before anything is
                // posted.
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle,
                    message = message!!,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.PM_OR_CONV,
                )
            }
            //reply in a subscribed topic
            5 -> {
                // Reply notifications accept both a null subtitle and a null message.
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.SUBSCRIBE_TOPIC,
                )
            }
            //others
            else -> {
                // Any kind outside 0 to 5, negatives included, lands here.
                notifier.loadAvatarAndNotify(
                    title = title!!,
                    subtitle = subtitle!!,
                    message = message,
                    contentIntent = contentIntent,
                    groupKey = groupKey.hashCode(),
                    channel = PushChannel.PENDING_POST_OR_TOPIC,
                )
            }
        }
    }
}
