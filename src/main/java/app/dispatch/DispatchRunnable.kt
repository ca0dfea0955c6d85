package app.dispatch

import android.app.Activity
import android.os.Build
import android.os.Trace
import androidx.credentials.exceptions.ClearCredentialUnknownException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.l0_2
import app.ad.bridge.RewardedAdWrapper
import app.emoji.EmojiMetadataRepo
import app.fonts.FontBuffers
import app.graphics.TypefaceBuilder
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0
import com.inmobi.media.A7
import com.inmobi.media.B0
import com.inmobi.media.E1
import com.inmobi.media.F
import com.inmobi.media.G1
import com.inmobi.media.I
import com.inmobi.media.J4
import com.inmobi.media.M2
import com.inmobi.media.O4
import com.inmobi.media.Oe
import com.inmobi.media.W9
import com.inmobi.media.Y1
import com.inmobi.media.Ya
import com.inmobi.media.c1_2
import com.inmobi.media.e3_2
import com.inmobi.media.ic_2
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.ArrayList

// Runnable that runs one of several tasks on its target; kind selects the task.
class DispatchRunnable(private val target: Any, private val kind: Int) : Runnable {

    /**
     * The lock is released during the fetch, so h is checked here and checked again before each
     * delivery. Either way the result goes to h, and loader.b() runs after success or failure.
     */
    private fun loadEmojiMetadata() {
        val loader = target as androidx.emoji2.text.s_2
        synchronized(loader.d) {
            if (loader.h == null) return
        }
        try {
            val result = loader.d()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                // Only waits until the lock is free; nothing is read under it.
                synchronized(loader.d) {}
            }
            // Any non-zero code, including 2 after the wait above, throws. The catch below passes
            // it to h.p instead of h.q.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadataRepo = try {
                // The two trace sections nest. Each endSection sits in a finally, so both close
                // even when building the typeface or repo throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceBuilder.build(loader.a, arrayOf(result), 0)
                val buffer = FontBuffers.map(loader.a, result.uri)
                // A missing buffer or typeface fails the same way as a bad result code and reaches
                // h.p.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadataRepo(
                        typeface, androidx.credentials.f_2.B(
                            buffer
                        )
                    )
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(loader.d) {
                // This reads h again under the lock because it may have been cleared since the
                // check at the top. A cleared h drops the result silently.
                val h = loader.h
                if (h != null) {
                    h.q(metadataRepo)
                }
            }
            loader.b()
        } catch (throwable: Throwable) {
            synchronized(loader.d) {
                val h = loader.h
                if (h != null) {
                    h.p(throwable)
                }
            }
            loader.b()
        }
    }

    override fun run() {
        // Any kind outside 0..28 falls to the else branch, which needs the target to be an ic_2.
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (activity.isFinishing) return
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 28) {
                    activity.recreate()
                    return
                }
                // On API 26 and 27 the relaunch is requested through reflection.
                val useReflection = sdkInt == Build.VERSION_CODES.O ||
                        sdkInt == Build.VERSION_CODES.O_MR1
                val saveStateMethod: Method? = ActivityRecreateHelper.saveStateMethod
                // The reflective path is only tried when the lookups it needs were found. On API
                // 26 and 27 that includes saveStateMethod, which is why the `!!` below cannot
                // fail.
                if ((!useReflection || saveStateMethod != null) &&
                    (ActivityRecreateHelper.primaryMethod != null || ActivityRecreateHelper.fallbackMethod != null))
                {
                    val activityThread: Any?
                    val token: Any?
                    try {
                        activityThread = ActivityRecreateHelper.activityThreadField[activity]
                        if (activityThread == null) {
                            activity.recreate()
                            return
                        }
                        token = ActivityRecreateHelper.tokenField[activity]
                        if (token == null) {
                            activity.recreate()
                            return
                        }
                        val hook = ActivityLifecycleHook(activity)
                        // The hook is registered, and the first task posted, before the relaunch
                        // is requested. Both posted tasks run later on the UI handler.
                        activity.application.registerActivityLifecycleCallbacks(hook)
                        val uiHandler = ActivityRecreateHelper.uiHandler
                        uiHandler.post(ActivityCallbackTask(0, hook, activityThread))
                        try {
                            if (useReflection) {
                                saveStateMethod!!.invoke(
                                    token, activityThread, null, null,
                                    0, false, null, null, false, false
                                )
                            } else {
                                activity.recreate()
                            }
                        } finally {
                            // This posts even if invoke throws. The exception is then swallowed
                            // and the plain recreate below runs, so a failed reflective call still
                            // recreates the activity.
                            uiHandler.post(ActivityCallbackTask(activity.application, 1, hook, false))
                        }
                        return
                    } catch (ignored: Throwable) {
                        // falls back to a plain recreate below
                    }
                }
                activity.recreate()
            }
            1 -> InMobiAudio.a(target as InMobiAudio)
            2 -> (target as RewardedAdWrapper).viewModel.rewardedAdDelegate.showAd()
            3 -> {
                val d = target as androidx.activity.m_2
                val r = d.b
                if (r != null) {
                    // The field is cleared only after run() returns normally.
                    r.run()
                    d.b = null
                }
            }
            4 -> androidx.activity.r_2.a(target as androidx.activity.r_2)
            5 -> {
                val cb = target as androidx.activity.s_2
                synchronized(cb.c) {
                    // The flag is reset every time, but the callback fires only when d is 0 and f
                    // is false.
                    cb.e = false
                    if (cb.d == 0 && !cb.f) {
                        cb.b.invoke()
                        cb.a()
                    }
                }
            }
            // The callback for this error is null, so delivering it throws.
            6 -> {
                val e = target as Exception
                ClearCredentialUnknownException(e.message)
                throw NullPointerException()
            }
            // The callback for this exception is null, so delivering it throws.
            7 -> throw NullPointerException()
            8 -> loadEmojiMetadata()
            9 -> {
                val panic = target as l0_2
                // With both a and b at 0, ON_PAUSE and ON_STOP go out in one pass, pause first.
                // ON_STOP also needs c, which may have been set by an earlier pass.
                if (panic.b == 0) {
                    panic.c = true
                    panic.f.e(Lifecycle.Event.ON_PAUSE)
                }
                if (panic.a == 0 && panic.c) {
                    panic.f.e(Lifecycle.Event.ON_STOP)
                    panic.d = true
                }
            }
            11 -> A0.a(target as B0)
            12 -> A7.a(target as A7)
            13 -> E1.a(target as E1)
            14 -> F.a(target as I)
            15 -> G1.a(target as G1)
            16 -> J4.a(target as J4)
            17 -> M2.a(target as ArrayList<*>)
            18 -> O4.a(target as O4)
            19 -> Oe.a(target as Oe)
            20 -> W9.a(target as W9)
            21 -> Y1.a(target as Y1)
            22 -> Ya.b(target as JSONObject)
            23 -> com.inmobi.media.b_2.b(target as com.inmobi.media.b_2)
            24 -> c1_2.a(target as c1_2)
            25 -> com.inmobi.media.d0_2.a(target as com.inmobi.media.d0_2)
            26 -> e3_2.a(target as e3_2)
            27 -> com.inmobi.media.f0_2.b(target as com.inmobi.media.d_2)
            28 -> com.inmobi.media.f0_2.a(target as com.inmobi.media.c_2)
            else -> ic_2.a(target as ic_2)
        }
    }
}
