/*
 * Runs one of several deferred calls chosen by mode, with the five constructor arguments cast to
 * the types that mode needs and passed on in order. Modes 0 to 5 each forward to one static method
 * on an SDK class. Any other mode flushes and releases an AudioTrack, then updates the shared
 * release bookkeeping in AudioSessionRegistry under its lock.
 */
package app.callbacks

import android.app.Activity
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout

import com.applovin.impl.h2_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.t2
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.security.OidcSecurityUtil
import com.inmobi.media.l2
import com.inmobi.media.q2_2
import com.inmobi.media.r2_2
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.interstitial.viewmodel.e

import util.ResourceReleaser

import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref.ObjectRef

import audio.AudioSessionRegistry
import audio.PlaybackCallback
import adapter.MultiCallback

/**
 * The arguments are untyped, so a mismatch between mode and arguments shows up only as a
 * ClassCastException when run executes on its thread.
 */
class TaskRunner(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> q2_2.a(
                firstArg as q2_2,
                secondArg as l2,
                thirdArg as Handler,
                fourthArg as r2_2,
                fifthArg as WebView
            )
            1 -> h2_2.b(
                firstArg as h2_2,
                secondArg as androidx.lifecycle.o_2,
                thirdArg as AppLovinAd,
                fourthArg as ViewGroup,
                fifthArg as Activity
            )
            2 -> MediationServiceImpl.d(
                firstArg as MediationServiceImpl,
                secondArg as t2,
                thirdArg as com.applovin.impl.mediation.h_2,
                fourthArg as Activity,
                fifthArg as com.applovin.impl.mediation.ads.a_2.a_3
            )
            3 -> com.applovin.impl.z0_2.e(
                firstArg as com.applovin.impl.z0_2,
                secondArg as View,
                thirdArg as FrameLayout,
                fourthArg as ViewTreeObserver,
                fifthArg as LayoutListener
            )
            4 -> SmaatoSdkRepository.c(
                firstArg as SmaatoSdkRepository,
                secondArg as List<*>,
                thirdArg as String,
                fourthArg as String,
                fifthArg as String
            )
            5 -> OidcSecurityUtil.a(
                firstArg as URL,
                secondArg as ObjectRef<*>,
                thirdArg as String,
                fourthArg as ReentrantLock,
                fifthArg as Condition
            )
            else -> {
                val audioTrack = firstArg as AudioTrack
                val synchronizationRunnable = secondArg as MultiCallback?
                val handler = thirdArg as Handler
                val onCompletionListener = fourthArg as PlaybackCallback?
                val audioSessionRegistry = fifthArg as ResourceReleaser

                // Flush drops any queued audio before release frees the track; the finally block
                // runs even if either call throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The callback is posted only when one was given and the handler's looper
                    // thread is still alive, since a message posted to a dead looper never runs.
                    if (synchronizationRunnable != null && handler.looper.thread
                            .isAlive
                    ) {
                        handler.post(e(29, synchronizationRunnable, onCompletionListener))
                    }
                    audioSessionRegistry.markReleased()
                    // PendingReleaseCount is shared, so it changes only under releaseLock; with
                    // two pending releases, the first run leaves 1 and keeps the executor, and the
                    // second reaches 0, shuts the executor down and clears the field.
                    synchronized(AudioSessionRegistry.releaseLock) {
                        AudioSessionRegistry.pendingReleaseCount--
                        if (AudioSessionRegistry.pendingReleaseCount == 0) {
                            // The !! assumes the executor is still set whenever the count reaches
                            // zero.
                            AudioSessionRegistry.releaseExecutor!!.shutdown()
                            AudioSessionRegistry.releaseExecutor = null
                        }
                    }
                }
            }
        }
    }
}
