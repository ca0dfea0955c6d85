package com.google.firebase.crashlytics.internal.settings

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import com.syledor.tapatalkpro.push.NotificationTool
import com.syledor.tapatalkpro.push.PushChannel

/**
 * The app's push notification poster (kept under the name its callers use): title and message
 * with the content intent, on channel [g]; [h] is shown as the large icon and [i] as a big picture.
 */
class d_2(
    private val context: Context,
    private val title: String,
    private val message: String,
    private val pendingIntent: PendingIntent,
    private val notificationId: Int
) {
    @JvmField var g: PushChannel = PushChannel.NONE
    @JvmField var h: Bitmap? = null
    @JvmField var i: Bitmap? = null

    /** Builds the notification and posts it under notificationId. */
    fun a() {
        val builder = NotificationCompat.Builder(context, g.id())
            .setSmallIcon(NotificationTool.getPushIconRes())
            .setColor(NotificationTool.getAccentColor(context))
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        if (h != null) builder.setLargeIcon(h)
        if (i != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(i))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(notificationId, builder.build())
    }
}
