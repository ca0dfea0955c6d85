/*
 * Manages Android notification channels for push categories. On API 26 and later it creates the
 * channels, each with its own importance and a quiet or vibrating mode. It also reports whether a
 * channel is switched off and opens the system settings screens for one channel or for the whole
 * app. createChannels loops over the PushChannel values and delegates each to createChannel. Both
 * cleanup methods hand their work to an Rx Observable on the io scheduler and ignore its results
 * and errors.
 */
package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import app.feature.NotificationChannelHelper
import app.prefs.ChannelHolderFragment
import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.model.MelvodexForum
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import tasks.ChannelCleanupTask

object PushChannelManager  {

    @JvmStatic
    fun createChannels(activity: IcsEntryActivity) {
        // Notification channels exist only from API 26, so older devices skip creation entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channels: Array<PushChannel> = PushChannel.values()
            for (pushChannel in channels) {

                // BYO apps only get the default channels
                if (TKBaseApplication.getInstance().isByo && !PushChannelDefaults.defaultChannels.contains(pushChannel)) {
                    continue
                }
                createChannel(activity, notificationManager, pushChannel)
            }
        }
    }

    @JvmStatic
    @RequiresApi(26)
    fun createChannel(context: Context, manager: NotificationManager?, pushChannel: PushChannel): NotificationChannel {
        val id: String = pushChannel.id()
        var icsString: String? = PushChannelLabels.getChannelLabel(context, pushChannel)
        val importance: Int
        // The ten categories listed get IMPORTANCE_HIGH; every other PushChannel value gets
        // IMPORTANCE_DEFAULT.
        importance = when (pushChannel) {
            PushChannel.AWARD,
            PushChannel.EMAIL_ACTIVATION,
            PushChannel.FOLLOW,
            PushChannel.MENTION,
            PushChannel.NEW_USER,
            PushChannel.LIKE_OR_THANK,
            PushChannel.PM_OR_CONV,
            PushChannel.QUOTE,
            PushChannel.PENDING_POST_OR_TOPIC,
            PushChannel.PENDING_USER -> NotificationManager.IMPORTANCE_HIGH
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
        val channel: NotificationChannel = NotificationChannelHelper.newChannel(importance, id, icsString)
        // The mode is applied only when the caller passes an IcsEntryActivity; from any other
        // context the channel stays as newChannel returned it.
        if (context is IcsEntryActivity) {
            val channelMode: Int = ChannelHolderFragment.getChannelMode(context)
            // Mode 1 selects quiet mode; any other value vibrates with a pattern that waits 500 ms
            // and then vibrates for 500 ms.
            if (channelMode == 1) {
                NotificationChannelHelper.applyQuietMode(channel)
            } else {
                NotificationChannelHelper.applyVibrateMode(channel)
                channel.vibrationPattern = longArrayOf(500, 500)
            }
        }
        // The manager must be non-null here despite its nullable type, or this throws
        // NullPointerException.
        manager!!.createNotificationChannel(channel)
        return channel
    }

    @JvmStatic
    fun isChannelEnabled(context: Context, notificationManager: NotificationManager, pushChannel: PushChannel): Boolean {

        return try {
            // A missing channel comes back null, which fails the non-null declaration and lands in
            // the catch, so an unknown channel counts as enabled; only IMPORTANCE_NONE counts as
            // disabled.
            val notificationChannel: NotificationChannel = notificationManager.getNotificationChannel(pushChannel.id())
            notificationChannel.importance != NotificationManager.IMPORTANCE_NONE

        } catch (e: java.lang.Exception) {
            true
        }
    }

    @JvmStatic
    fun openChannelSettings(context: Context, pushChannel: PushChannel) {
        val intent = Intent()
        // Opens the system screen for this single channel, found by package name and channel id.
        intent.action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, pushChannel.id())
        context.startActivity(intent)
    }

    @JvmStatic
    fun openAppNotificationSettings(context: Context) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        context.startActivity(intent)
    }

    @JvmStatic
    fun cleanupForumChannels(melvodexForum: MelvodexForum, notificationManager : NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Forum-specific cleanup runs only in BYO apps, and only for a forum whose user id is
            // non-zero.
            if (!TKBaseApplication.getInstance().isByo) {
                return
            }

            val userId = melvodexForum.userIdInt
            if (userId == 0) {
                return
            }


            // ChannelCleanupTask receives the emitter and does the work on an io thread; BUFFER
            // holds emitted items until they are consumed, and the empty callbacks drop items and
            // errors so a failure is not rethrown.
            @Suppress("UNCHECKED_CAST")
            Observable.create(
                ChannelCleanupTask(10, notificationManager, melvodexForum) as Action1<Emitter<Any?>>,
                Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).subscribe(
                { }, { })
        }
    }

    @JvmStatic
    fun cleanupChannels(notificationManager : NotificationManager) {
        // Mirrors cleanupForumChannels but with the opposite condition: it runs only outside BYO,
        // on API 26 or later, and only when MelvodexId reports a login.
        if (TKBaseApplication.getInstance().isByo) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        if (!MelvodexId.getInstance().isMelvodexIdLogin) {
            return
        }

        // Same fire-and-forget pattern as the forum cleanup, with ActionDispatcher doing the work.
        Observable.create(ActionDispatcher(notificationManager, 8) as Action1<Emitter<Any?>>,
            Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).subscribe(
            { }, { })
    }

}
