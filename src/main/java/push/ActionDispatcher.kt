/*
 * Lets one object serve as a callback for several unrelated interfaces, and each method casts the
 * stored target to the type it needs. With kind 0 to 7, call passes its argument to a function;
 * with any other kind it reads notification channels, sends their on/off states as JSON, then
 * emits TRUE and completes. The refresh, settings-result and network-listener callbacks each
 * forward to a target of a different type, so a target of any other type fails the cast. The only
 * state is the two constructor values.
 */
package push

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.forum.home.HomeTopicListFragment
import adapter.ResultListener
import app.prefs.SettingsFragment
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.network.action.BaseGetAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.localization.R
import okhttp3.Call
import okhttp3.EventListener
import org.json.JSONObject
import rx.Emitter
import rx.functions.Action1

/**
 * Shared callback object for several unrelated call sites.
 *
 * [target] is the object the callback works on; [kind] selects which body
 * [call] runs for it.
 */
class ActionDispatcher(
    val target: Any,
    val kind: Int,
) : Action1<Any?>, ResultListener, SwipeRefreshLayout.OnRefreshListener, EventListener.Factory {

    /**
     * A result of 0 returns without reloading. A result of 1 shows a toast with the account email
     * and then reloads. Any other value skips the toast but still reloads the profile items, and
     * the reload is skipped when profileFragment is null.
     */
    fun onConfirmEmailResult(n: Int) {
        val activity = this.target as AccountEntryActivity
        when (n) {
            0 -> {
                return
            }

            1 -> {
                val email = MelvodexId.getInstance().melvodexIdEmail
                val message = activity.getString(R.string.send_confirmemail_message, email)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
        activity.profileFragment?.reloadItems()
    }

    /**
     * Kinds 0 to 7 pass obj to the function held as target. Any kind outside 0 to 7 treats target
     * as a NotificationManager and obj as an Emitter.
     */
    override fun call(obj: Any?) {
        when (kind) {
            in 0..7 -> (target as (Any?) -> Any?).invoke(obj)
            else -> {
                // A null obj fails this cast, because Emitter<Any?> is a non-null type.
                val emitter = obj as Emitter<Any?>
                // Gets one key for each recognised channel the manager returns. A key for a
                // channel that is absent is never written.
                val jSONObject = JSONObject()

                for (channel in (target as NotificationManager).getNotificationChannels()) {
                    // 1 when the channel is enabled, 0 when blocked
                    val enable = if (channel.importance != 0) 1 else 0
                    // The first id that matches writes its key, and the loop then moves on to the
                    // next channel. An id that matches none of the checks adds nothing. For
                    // example, a blocked FOLLOW channel produces "NotificationFollow": 0.
                    if (channel.id == PushChannel.NEW_USER.id()) {
                        jSONObject.put("NT_NEW_USER", enable)
                    } else if (channel.id == PushChannel.PENDING_USER.id()) {
                        jSONObject.put("NT_PENDING_USER", enable)
                    } else {
                        if (channel.id == PushChannel.PENDING_POST_OR_TOPIC.id()) {
                            jSONObject.put("NT_PENDING_POST", enable)
                            continue
                        }
                        if (channel.id == PushChannel.SUBSCRIBE_TOPIC.id()) {
                            jSONObject.put("NT_POST", enable)
                            continue
                        }
                        if (channel.id == PushChannel.NEW_TOPIC_IN_SUBSCRIBED_SUBFORUM.id()) {
                            jSONObject.put("NT_TOPIC", enable)
                            continue
                        }
                        if (channel.id == PushChannel.FOLLOW.id()) {
                            jSONObject.put("NotificationFollow", enable)
                            continue
                        }
                        if (channel.id == PushChannel.PM_OR_CONV.id()) {
                            jSONObject.put("NT_PM", enable)
                            continue
                        }
                        if (channel.id == PushChannel.LIKE_OR_THANK.id()) {
                            jSONObject.put("NT_LIKE", enable)
                            continue
                        }
                        if (channel.id == PushChannel.QUOTE.id()) {
                            jSONObject.put("NT_QUOTE", enable)
                            continue
                        }
                        if (channel.id == PushChannel.MENTION.id()) {
                            jSONObject.put("NT_TAG", enable)
                            continue
                        }
                        if (channel.id == PushChannel.AWARD.id()) {
                            jSONObject.put("NT_AWARD", enable)
                        }
                    }
                }
                // Builds the request from the application context, so it does not depend on the
                // target's lifetime.
                val applicationContext = TKBaseApplication.getInstance()
                    .applicationContext.applicationContext
                // The whole JSON object is serialized into one string for a single settings
                // request.
                val modifyMultiPushSettings = DirectoryUrlUtil.modifyMultiPushSettings(
                    applicationContext,
                    jSONObject.toString()
                )
                BaseGetAction.doAction(applicationContext, modifyMultiPushSettings, null)
                // TRUE is emitted as soon as doAction returns. Nothing here reads the request's
                // response, so the emitted value does not reflect how the request went.
                emitter.onNext(java.lang.Boolean.TRUE)
                emitter.onCompleted()
            }
        }
    }

    /**
     * A swipe-to-refresh gesture only forwards to the fragment's own refresh.
     */
    override fun onRefresh() {
        (target as HomeTopicListFragment).refresh()
    }

    override fun onResult(url: String?) {
        // Runs in the scope of the settings fragment, so p, activity and startActivity all refer
        // to that fragment.
        with(target as SettingsFragment) {
            val dialog = p
            // Dismisses the pending dialog first, so it is closed even when no viewer is started
            // below.
            if (dialog != null && dialog.isShowing) {
                dialog.cancel()
            }
            val uri = Uri.parse(url)
            if (uri != null) {
                val activity = activity
                // Skips the launch when the fragment is detached or its activity is finishing.
                if (activity != null && !activity.isFinishing) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Starting the activity only when a handler resolves avoids
                    // ActivityNotFoundException for URLs no app can open.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Every call gets the same listener instance, so that listener sees events from all calls.
     */
    override fun create(call: Call): EventListener {
        return target as EventListener
    }
}
