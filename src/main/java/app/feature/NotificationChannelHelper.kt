package app.feature

import android.app.NotificationChannel
import androidx.annotation.RequiresApi

/** Builds notification channels and applies the quiet or vibrating alert mode to them. */
@RequiresApi(26)
object NotificationChannelHelper {
    @JvmStatic
    fun newChannel(importance: Int, id: String, name: CharSequence?): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    /** No sound and no vibration. */
    @JvmStatic
    fun applyQuietMode(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
    }

    @JvmStatic
    fun applyVibrateMode(channel: NotificationChannel) {
        channel.enableVibration(true)
    }
}
