/*
 * Finishes posting a notification after its image loads asynchronously. A failed load, or a
 * drawable that is not a bitmap, posts the plain notification through the notifier. A bitmap is
 * attached by PushNotificationPoster as either the large icon or the big picture. Title, message,
 * intent, id and channel pass through unchanged, so every path posts under the same notification
 * id.
 */
package push

import android.app.PendingIntent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.firebase.crashlytics.internal.settings.PushNotificationPoster
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.image.TkImageListener

class NotificationImageListener(val notifier: PushNotificationHandler, val title: String,
                                val message: String, val pendingIntent: PendingIntent,
                                val notificationId: Int, val channel: PushChannel,
                                val mode: Int) : TkImageListener<Drawable> {
    /**
     * Posting without the image on failure means the notification is still shown when the image
     * cannot be fetched.
     */
    override fun onAsyncFailed(imageUrl: String) {
        notifier.showNotification(title, message, pendingIntent, notificationId, channel)
    }

    override fun onAsyncSuccess(drawable: Drawable, imageUrl: String) {
        val resource = drawable
        // Mode 0 puts the bitmap in largeIcon, and every other mode puts it in bigPicture. In both
        // cases a drawable that is not a BitmapDrawable falls back to the plain notification.
        when (mode) {
            0 -> if (resource is BitmapDrawable) {
                // The poster gets the same content and id as the plain path, and the channel must
                // be set before post().
                val largeRemoteViewBuilder = PushNotificationPoster(notifier.context, title, message, pendingIntent, notificationId)
                largeRemoteViewBuilder.channel = channel
                largeRemoteViewBuilder.largeIcon = resource.bitmap
                largeRemoteViewBuilder.post()
            } else {
                notifier.showNotification(title, message, pendingIntent, notificationId, channel)
            }
            else -> if (resource is BitmapDrawable) {
                // Same as the large-icon path, but the bitmap becomes the expanded big picture.
                val bigRemoteViewBuilder = PushNotificationPoster(notifier.context, title, message, pendingIntent, notificationId)
                bigRemoteViewBuilder.channel = channel
                bigRemoteViewBuilder.bigPicture = resource.bitmap
                bigRemoteViewBuilder.post()
            } else {
                notifier.showNotification(title, message, pendingIntent, notificationId, channel)
            }
        }
    }
}
