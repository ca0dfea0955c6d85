package push

import android.app.PendingIntent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.firebase.crashlytics.internal.settings.d_2
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.image.TkImageListener

class NotificationImageListener(val notifier: PushNotificationHandler, val title: String,
                                val message: String, val pendingIntent: PendingIntent,
                                val notificationId: Int, val channel: PushChannel,
                                val mode: Int) : TkImageListener<Drawable> {
    /**
     * A failed image load still shows the notification, using the same id and channel.
     */
    override fun onAsyncFailed(imageUrl: String) {
        notifier.showNotification(title, message, pendingIntent, notificationId, channel)
    }

    override fun onAsyncSuccess(drawable: Drawable, imageUrl: String) {
        val resource = drawable
        // Mode 0 puts the bitmap in h, and every other mode puts it in i. In both cases a drawable
        // that is not a BitmapDrawable falls back to the plain notification.
        when (mode) {
            0 -> if (resource is BitmapDrawable) {
                val largeRemoteViewBuilder = d_2(notifier.context, title, message, pendingIntent, notificationId)
                largeRemoteViewBuilder.g = channel
                largeRemoteViewBuilder.h = resource.bitmap
                largeRemoteViewBuilder.a()
            } else {
                notifier.showNotification(title, message, pendingIntent, notificationId, channel)
            }
            else -> if (resource is BitmapDrawable) {
                val bigRemoteViewBuilder = d_2(notifier.context, title, message, pendingIntent, notificationId)
                bigRemoteViewBuilder.g = channel
                bigRemoteViewBuilder.i = resource.bitmap
                bigRemoteViewBuilder.a()
            } else {
                notifier.showNotification(title, message, pendingIntent, notificationId, channel)
            }
        }
    }
}
