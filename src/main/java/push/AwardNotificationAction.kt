/*
 * Posts an award notification once the forum object arrives. Generic awards write the forum name
 * into the shared Ref and open the forum with a PushNotification record attached. Other award
 * types open the thread through the notifier's own PendingIntent builder. Both paths post on the
 * AWARD channel under an id derived from pushId.
 */
package push

import callback.UnaryCallback
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.thread.ForumOpenIntentBuilder
import com.syledor.tapatalkpro.push.PushChannel
import com.syledor.tapatalkpro.push.PushType
import com.melvodex.base.cache.dao.entity.PushNotification
import com.melvodex.base.model.MelvodexForum
import com.melvodex.postlib.util.OpenThreadBuilder
import kotlin.jvm.internal.Ref

class AwardNotificationAction(
    val awardType: String,
    val forumName: Ref.ObjectRef<String>,
    val pushId: String,
    val feedId: String, val notifier: PushNotificationHandler, val forumId: Int,
    val userId: String, val title: String?, val imageUrl: String?, val message: String,
) : UnaryCallback {

    override fun invoke(item: Any?): Any? {
        val app: MelvodexForum = item as MelvodexForum
        // This check is case-sensitive, while the one below ignores case. For example,
        // "Generic_Award" takes the generic intent branch but leaves forumName unchanged.
        if ("generic_award" == awardType) {
            forumName.element = app.name
        }
        var pendingIntent: PendingIntent
        if ("generic_award".equals(awardType, ignoreCase = true)) {
            val notification = PushNotification()
            notification.pushId = pushId
            notification.feedId = feedId
            notification.type = PushType.AWARD.value
            val builder = ForumOpenIntentBuilder(notifier.context, app)
            builder.intentFrom = 3
            builder.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            builder.intentBackTo = 4
            builder.pushNotification = notification
            val intent: Intent = builder.buildIntent()
            val type: PushType = PushType.AWARD
            // The notification id for the type is reused as the PendingIntent request code.
            val createNotificationId = PushNotificationHandler.createNotificationId(type)
            val appContext: Context = notifier.context
            pendingIntent = PendingIntent.getActivity(appContext, createNotificationId, intent, 0)
        } else {
            pendingIntent = notifier.createPendingIntent(PushType.AWARD, forumId, userId, title, feedId, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST, pushId, 4, imageUrl)
        }
        // Uses pushId.hashCode() as the id, so a push that arrives again with the same pushId
        // replaces the earlier notification.
        notifier.showNotification(app.name, message, pendingIntent, pushId.hashCode(), PushChannel.AWARD)
        return Unit
    }
}
