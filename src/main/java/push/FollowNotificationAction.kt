/*
 * Once the forum loads, posts a notification saying a user followed you. Tapping it opens that
 * user's profile in the forum. The notification id comes from a tag that includes the current
 * time, so each follow event gets its own notification.
 */
package push

import callback.UnaryCallback
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.syledor.tapatalkpro.push.PushChannel
import com.syledor.tapatalkpro.push.PushType
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.util.OpenForumProfileBuilder
import com.melvodex.localization.R

class FollowNotificationAction(val notifier: PushNotificationHandler, val userName: String, val forumId: Int, val userId: String, val feedId: String?) : UnaryCallback {
    override fun invoke(item: Any?): Any? {
        val app: MelvodexForum = item as MelvodexForum
        val forumName: String = app.name
        val message: String = notifier.context.getString(R.string.feed_notifiaction_someone_follow_you, userName)
        val type: PushType = PushType.FOLLOW
        // The tag joins the type value, forumId, userName and the time in milliseconds with
        // dashes. Two follows from the same user therefore still get different ids.
        val tag: String = type.value + "-" + forumId + "-" + userName + "-" + System.currentTimeMillis()
        val intent: Intent = OpenForumProfileBuilder(notifier.context, forumId).setForumUserName(userName).setIntentFrom(3).setIntentBackTo(4).setFeedId(feedId).setForumUserId(userId).intent
        // Assigning flags replaces any flags the builder set, leaving CLEAR_TASK alone.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        val createNotificationId: Int = PushNotificationHandler.createNotificationId(type)
        val appContext: Context = notifier.context
        val pendingIntent: PendingIntent = PendingIntent.getActivity(appContext, createNotificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        notifier.showNotification(forumName, message, pendingIntent, tag.hashCode(), PushChannel.FOLLOW)
        return Unit
    }
}
