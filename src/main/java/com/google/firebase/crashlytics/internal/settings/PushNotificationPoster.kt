package com.google.firebase.crashlytics.internal.settings

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.syledor.tapatalkpro.push.NotificationTool
import com.syledor.tapatalkpro.push.PushChannel

/**
 * The app's push notification poster: title and message with the content intent, on channel
 * [channel]; [largeIcon] is shown as the large icon and [bigPicture] as a big picture.
 */
class PushNotificationPoster(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val pendingIntent: PendingIntent,
    private val notificationId: Int
) {
    @JvmField var channel: PushChannel = PushChannel.NONE
    @JvmField var largeIcon: Bitmap? = null
    @JvmField var bigPicture: Bitmap? = null

    /** Builds the notification and posts it under notificationId. */
    fun post() {
        val builder = NotificationCompat.Builder(context, channel.id())
            .setSmallIcon(NotificationTool.getPushIconRes())
            .setColor(NotificationTool.getAccentColor(context))
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        if (largeIcon != null) builder.setLargeIcon(largeIcon)
        if (bigPicture != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, builder.build())
    }
}
