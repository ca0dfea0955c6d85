/*
 * Posts a notification for a MelvodexForum and uses the forum's name as the subtitle, because
 * there is no subtitle field. The forum and tag are forwarded to loadAvatarAndNotify. kind 0 maps
 * to QUOTE, 1 to MENTION and 2 to PENDING_POST_OR_TOPIC. Every other value maps to LIKE_OR_THANK.
 */
package push

import android.app.PendingIntent
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.model.MelvodexForum
import callback.UnaryCallback

class ForumNameNotificationAction(
    private val kind: Int,
    private val contentIntent: PendingIntent,
    private val title: String?,
    private val message: String?,
    private val groupKey: String,
    private val tag: String?,
    private val notifier: PushNotificationHandler
) : UnaryCallback {
    /**
     * value must be a MelvodexForum or the cast throws; title must be non-null in every case,
     * while message may be null.
     */
    override fun invoke(value: Any?): Any? {
        // These kind numbers do not match ErrorNotificationAction: there 0 means LIKE_OR_THANK and
        // 1 means QUOTE, so the same integer selects different channels in each class.
        when (kind) {
            0 -> {
                (value as MelvodexForum).let {
                    // The subtitle comes from it.name, so whatever name the forum carries is
                    // shown. groupKey.hashCode() groups notifications by equal key strings.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = it.name,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.QUOTE,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
            1 -> {
                (value as MelvodexForum).let {
                    // Mention notifications are tagged and grouped the same way as quotes; only
                    // the channel differs.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = it.name,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.MENTION,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
            2 -> {
                (value as MelvodexForum).let {
                    // Kind 2 routes to the pending-post channel, which ErrorNotificationAction
                    // reaches only through its fallback.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = it.name,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.PENDING_POST_OR_TOPIC,
                        melvodexForum = it,
                        tag = tag
                    )
                }
            }
            else -> {
                (value as MelvodexForum).let {
                    // Every unlisted kind, negatives included, posts on LIKE_OR_THANK. The cast
                    // still applies, so a non-forum value throws even here.
                    notifier.loadAvatarAndNotify(
                        title = title!!,
                        subtitle = it.name,
                        message = message,
                        contentIntent = contentIntent,
                        groupKey = groupKey.hashCode(),
                        channel = PushChannel.LIKE_OR_THANK,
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
