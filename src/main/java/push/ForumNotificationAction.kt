/*
 * Posts a notification for a MelvodexForum using the caller-supplied subtitle rather than the
 * forum's name. The forum and tag are forwarded to loadAvatarAndNotify. kind 0 maps to PM_OR_CONV,
 * 1 to NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM, and every other value to SUBSCRIBE_TOPIC.
 */
package push

import android.app.PendingIntent
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.model.MelvodexForum
import callback.UnaryCallback

/**
 * Constructor order differs from ForumNameNotificationAction (notifier first, kind last), so
 * positional calls must not be copied between the two.
 */
class ForumNotificationAction(
    private val notifier: PushNotificationHandler,
    private val title: String?,
    private val subtitle: String?,
    private val message: String?,
    private val contentIntent: PendingIntent,
    private val groupKey: String,
    private val tag: String?,
    private val kind: Int
) : UnaryCallback {
    /**
     * value must be a MelvodexForum, otherwise the cast throws ClassCastException; every case
     * requires a non-null title.
     */
    override fun invoke(value: Any?): Any? {
        // subtitle is never asserted here, so it may be null for every kind.
        when (kind) {
            0 -> {
                (value as MelvodexForum).let {
                    // Kind 0 alone asserts message; a null message throws NullPointerException
                    // while the arguments are evaluated, before any notification.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = subtitle,
                        message = message!!,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.PM_OR_CONV,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
            1 -> {
                (value as MelvodexForum).let {
                    // New-topic notifications allow a null message.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = subtitle,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
            else -> {
                (value as MelvodexForum).let {
                    // Any kind other than 0 or 1 falls here, including negative values.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = subtitle,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.SUBSCRIBE_TOPIC,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
        }
        // The notification is the only effect; the return carries no data.
        return Unit
    }
}
