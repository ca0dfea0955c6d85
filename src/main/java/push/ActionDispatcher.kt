package push

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.media3.common.r_2
import app.account.sync.SyncRefreshListener
import app.forum.home.HomeTopicListFragment
import app.link.Callback
import app.prefs.SettingsFragment
import media.source.s0_2
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.network.action.BaseGetAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.localization.R
import com.google.firebase.encoders.EncodingException
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import rx.Emitter
import rx.functions.Action1
import x1.t_2
import x1.u_2

/**
 * Shared callback object for several unrelated call sites.
 *
 * [target] is the object the callback works on; [kind] selects which body
 * [call] runs for it.
 */
class ActionDispatcher(
    val target: Any,
    val kind: Int,
) : Action1<Any?>, Callback, OnDatabaseResetListener, t_2, SyncRefreshListener, EventListener.Factory {

    /**
     * Returns 1 only when the rule's b equals either the target's m or u_2.b(target), and
     * c(target, false) also accepts it; otherwise it returns 0. c is never called unless b
     * matches.
     */
    override fun b(serviceMatchRule: Any?): Int {
        val service = serviceMatchRule as x1.k_2
        val target = this.target as r_2
        val value = target.m

        if ((service.b == value || service.b == u_2.b(target)) && service.c(
                target,
                false
            )
        ) return 1
        return 0
    }

    /**
     * 0 returns at once, without calling onConfirmEmailDone. 1 shows the toast first. Any other
     * value skips the toast but still calls onConfirmEmailDone.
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
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, message, 0).show()
            }
        }
        activity.profileFragment?.reloadItems()
    }

    /**
     * Kinds 0, 5 and 7 run the same body, as do 2, 3 and 6. Any kind outside 0 to 7 treats target
     * as a NotificationManager and obj as an Emitter.
     */
    override fun call(obj: Any?) {
        when (kind) {
            0 -> (target as ConversationMarkUnreadSubscriber).invoke(obj)
            1 -> (target as FollowNotificationAction).invoke(obj)
            2 -> (target as ForumMoreDialogCallback).invoke(obj)
            3 -> (target as ForumMoreDialogCallback).invoke(obj)
            4 -> (target as AwardNotificationAction).invoke(obj)
            5 -> {
                (target as ConversationMarkUnreadSubscriber).invoke(obj)
            }

            6 -> (target as ForumMoreDialogCallback).invoke(obj)
            7 -> (target as ConversationMarkUnreadSubscriber).invoke(obj)
            else -> {
                val emitter = obj as Emitter<Any?>
                val jSONObject = JSONObject()

                // Channels not listed below add no key, and a channel that does not exist adds
                // none either, so the JSON may hold fewer keys than there are PushChannel values.
                for (channel in (target as NotificationManager).getNotificationChannels()) {
                    // 1 when the channel is enabled, 0 when blocked
                    val enable = if (channel.importance != 0) 1 else 0
                    if (channel.id == PushChannel.NEW_USER.id()) {
                        jSONObject.put("NT_NEW_USER", enable)
                    } else if (channel.id == PushChannel.PENDING_USER.id()) {
                        jSONObject.put("NT_PENDING_USER", enable)
                    } else {
                        // Each continue only skips the later comparisons, so this behaves like the
                        // else-if chain above it: one key per matched channel.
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
                val applicationContext = TKBaseApplication.getInstance()
                    .applicationContext.applicationContext
                val modifyMultiPushSettings = DirectoryUrlUtil.modifyMultiPushSettings(
                    applicationContext,
                    jSONObject.toString()
                )
                // No callback is passed, so the value emitted below does not depend on the
                // server's reply.
                BaseGetAction.doAction(applicationContext, modifyMultiPushSettings, null)
                // Exactly one TRUE is emitted, followed by completion.
                emitter.onNext(java.lang.Boolean.TRUE)
                emitter.onCompleted()
            }
        }
    }

    override fun onRefresh() {
        (target as HomeTopicListFragment).refresh()
    }


    override fun onDatabaseReset() {
        (target as SessionImpressionPrefs).nukePrefs()
    }

    override fun onUrlResult(url: String?) {
        with(target as SettingsFragment) {
            val dialog = progressDialog
            // The dialog is cancelled even when the URL turns out to be unusable.
            if (dialog != null && dialog.isShowing) {
                dialog.cancel()
            }
            val uri = Uri.parse(url)
            if (uri != null) {
                val activity = activity
                // Nothing is launched once the fragment is detached or its activity is finishing.
                if (activity != null && !activity.isFinishing) {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Without this check, a URL that no installed app can open would throw
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(intent)
                    }
                }
            }
        }
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Connection and encoding failures become status 500 or 400 instead of being thrown. Redirects
     * are returned with their target instead of followed. A body is read only for 200.
     * getResponseCode and reading the body can still throw IOException.
     */
    @Throws(IOException::class)
    fun postRequest(httpRequest: y5.b_2): s0_2 {
        val config = this.target as z6.b_2

        val loggable = Log.isLoggable(com.google.firebase.b_2.B("CctTransportBackend"), 4)
        val url = httpRequest.a as URL
        if (loggable) {
            String.format("Making request to: %s", url)
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 s. The read timeout comes from config.g.
        connection.setConnectTimeout(30000)
        connection.setReadTimeout(config.g)
        connection.setDoOutput(true)
        // 301, 302 and 307 are handled below by returning the Location header to the caller.
        connection.setInstanceFollowRedirects(false)
        connection.setRequestMethod("POST")
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // This header must match the GZIPOutputStream the body is written through.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val str = httpRequest.c as String?
        if (str != null) {
            connection.setRequestProperty("X-Goog-Api-Key", str)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written before the body ends.
            connection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    val encoder = config.a
                    val request = httpRequest.b as a7.m_2
                    val writer = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                    val builder = encoder.b as t9.d_2
                    val encoderContext = t9.e(writer, builder.a, builder.b, builder.c, builder.d)
                    encoderContext.h(request)
                    encoderContext.j()
                    // The buffered writer is flushed here because it is never closed itself, and
                    // unflushed characters would never reach the gzip stream.
                    encoderContext.b.flush()
                }
            }
        } catch (e4: ConnectException) {
            com.google.firebase.b_2.v("CctTransportBackend", "Couldn't open connection, returning with 500", e4)
            return s0_2(500, null, 0L)
        } catch (e5: UnknownHostException) {
            com.google.firebase.b_2.v("CctTransportBackend", "Couldn't open connection, returning with 500", e5)
            return s0_2(500, null, 0L)
        } catch (e6: EncodingException) {
            com.google.firebase.b_2.v("CctTransportBackend", "Couldn't encode request, returning with 400", e6)
            return s0_2(400, null, 0L)
        } catch (e7: IOException) {
            com.google.firebase.b_2.v("CctTransportBackend", "Couldn't encode request, returning with 400", e7)
            return s0_2(400, null, 0L)
        }
        val responseCode = connection.getResponseCode()
        if (Log.isLoggable(com.google.firebase.b_2.B("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode)
        }
        com.google.firebase.b_2.s(
            "CctTransportBackend",
            "Content-Type: %s",
            connection.getHeaderField("Content-Type")
        )
        com.google.firebase.b_2.s(
            "CctTransportBackend",
            "Content-Encoding: %s",
            connection.getHeaderField("Content-Encoding")
        )
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == 307) {
            return s0_2(
                responseCode,
                URL(connection.getHeaderField("Location")),
                0L
            )
        }
        // Every other status, 308 included, is returned without reading the body. Its third value
        // is 0L.
        if (responseCode != 200) {
            return s0_2(responseCode, null, 0L)
        }
        connection.getInputStream().use { inputStream ->
            val gZIPInputStream: InputStream =
                if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
            gZIPInputStream.use { stream ->
                val nextRequestMillis = a7.v_2.a(
                    BufferedReader(
                        InputStreamReader(
                            stream
                        )
                    )
                ).a
                // The parsed response's a becomes the third value. Every other path returns 0L
                // there.
                return s0_2(responseCode, null, nextRequestMillis)
            }
        }
    }
}
