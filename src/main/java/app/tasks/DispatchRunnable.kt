package app.tasks

import ads.BannerAction
import android.app.ApplicationExitInfo
import android.content.Context
import android.view.View
import android.view.WindowInsets
import androidx.activity.c0_2
import androidx.appcompat.app.o_2
import androidx.constraintlayout.motion.widget.g0_2
import androidx.media3.common.p0_2
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.c1_2
import androidx.media3.exoplayer.d0_2
import androidx.media3.exoplayer.e1_2
import androidx.media3.exoplayer.h0_2
import com.facebook.appevents.aam.MetadataViewObserver
import com.inmobi.ads.InMobiAudio
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D9
import com.inmobi.media.E1
import com.inmobi.media.E6
import com.inmobi.media.F6
import com.inmobi.media.H7
import com.inmobi.media.Ia
import com.inmobi.media.J0
import com.inmobi.media.J6
import com.inmobi.media.Ma
import com.inmobi.media.Q8
import com.inmobi.media.S0
import com.inmobi.media.T8
import com.inmobi.media.U3
import com.inmobi.media.Xe
import com.inmobi.media.Yd
import com.inmobi.media.c8_2
import com.inmobi.media.d2_2
import com.inmobi.media.ec_2
import com.inmobi.media.f2_2
import com.inmobi.media.p8_2
import com.inmobi.media.za_2
import com.smaato.sdk.core.util.fi.Consumer
import com.smaato.sdk.rewarded.EventListener
import com.smaato.sdk.rewarded.RewardedRequestError
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications
import app.di.DeferredProvider
import app.di.SetProvider
import extractor.MediaSourceCaller
import extractor.UnseekableSource
import app.listener.Provider
import org.json.JSONObject
import source.AddMoreViewHolder
import source.FeedAdapter
import tasks.BaseMediaSource
import java.util.ArrayDeque
import java.util.Arrays
import java.util.LinkedHashMap

/**
 * Runs one of many actions picked by type. Target and argument are cast inside each case, so a
 * pair that does not match its type fails with ClassCastException when run, not when built.
 */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        // Any type outside 0 to 28 falls through to the last branch, which casts target to ec_2.
        when (type) {
            0 -> InMobiBanner.a(target as InMobiBanner, argument as BannerAction)
            1 -> RewardedAdEventListenerNotifications.e(target as EventListener, argument as RewardedRequestError)
            2 -> RewardedAdEventListenerNotifications.g(target as RewardedAdEventListenerNotifications, argument as Consumer<EventListener>)
            3 -> androidx.activity.p_2.`_access$addObserverForBackInvoker`(target as androidx.activity.p_2, argument as c0_2)
            4 -> {
                val runnable = argument as Runnable
                val owner = target as o_2
                try {
                    runnable.run()
                } finally {
                    owner.a()
                }

            }
            5 -> {
                val viewTransition = target as g0_2
                val viewTransitionId = viewTransition.p
                val views = argument as Array<View>
                // A tag id of -1 leaves the views untouched; otherwise each view is stamped with
                // its own System.nanoTime() reading.
                if (viewTransitionId != -1) {
                    for (view in views) view.setTag(viewTransition.p, System.nanoTime())
                }

                // Clears the second tag id on every view by setting it to null.
                if (viewTransition.q != -1) {
                    for (view in views) view.setTag(viewTransition.q, null)
                }
            }
            6 -> {
                val executor = target as androidx.lifecycle.g_2
                val runnable = argument as Runnable
                val queue = executor.d as ArrayDeque<Runnable>

                // ArrayDeque.offer throws NullPointerException for a null runnable.
                if (!queue.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                // Called only after the runnable is in the queue.
                executor.a()
            }
            7 -> {
                val player = target as d0_2
                val update = argument as h0_2
                // Subtracts the update's count c from player.C; state is published only when C
                // reaches zero. For example, C = 3 and c = 2 leaves 1, so nothing is published
                // yet.
                player.C = player.C - update.c
                val pendingAcks = player.C
                // D, E and F are latched from each update and kept until the publish at zero, so
                // flags from earlier updates in a batch are not lost.
                if (update.d) {
                    player.D = update.e
                    player.E = true
                }

                if (update.f) {
                    player.F = update.g
                }

                if (pendingAcks == 0) {
                    val timeline = update.b.a
                    // b0 and c0 reset to -1 and 0 only when the current timeline's p() is false
                    // and the new one's is true.
                    if (!player.a0.a.p() && timeline.p()) {
                        player.b0 = -1
                        player.c0 = 0L
                    }

                    if (!timeline.p()) {
                        val localList = Arrays.asList(*(timeline as e1_2).h)
                        // Throws unless the list and player.o have the same size, so each entry of
                        // o gets exactly one element, matched by index.
                        BaseMediaSource.checkArgument(localList.size == player.o.size)
                        var i = 0
                        while (i < localList.size) {
                            (player.o[i] as androidx.media3.exoplayer.c0_2).b = localList[i] as p0_2
                            i++
                        }
                    }

                    var positionDiscontinuity = false
                    // This sentinel (Long.MIN_VALUE + 1) is passed on unchanged unless a
                    // discontinuity is found.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.E) {
                        // A discontinuity means the period id differs, or the position d differs
                        // from a0.r.
                        if (!update.b.b.equals(player.a0.b) || update.b.d != player.a0.r) {
                            positionDiscontinuity = true
                        }

                        if (positionDiscontinuity) {
                            if (!timeline.p() && !update.b.b.isAd()) {
                                val playbackInfo = update.b
                                val periodId = playbackInfo.b
                                val requestedPositionUs = playbackInfo.d
                                val period = player.n
                                timeline.g(periodId.periodUid, period)
                                // Shifts the position by the period's e after g fills the period.
                                // For example, d = 2_000_000 and e = 500_000 give 2_500_000.
                                discontinuityPositionUs = requestedPositionUs + period.e
                            } else {
                                // For an ad, or when the timeline's p() is true, the position d is
                                // passed on without the shift.
                                discontinuityPositionUs = update.b.d
                            }
                        }
                    }

                    // E is cleared before publishing, so the next batch starts without a pending
                    // flag.
                    player.E = false
                    player.P(update.b, 1, player.F, positionDiscontinuity, player.D, discontinuityPositionUs, -1)
                }
            }
            8 -> {
                val message = argument as c1_2

                try {
                    // The empty block takes and releases the message's lock, so writes made under
                    // that lock are visible to this thread.
                    synchronized(message) {}

                    try {
                        message.a.c(message.d, message.e)
                    } finally {
                        // b(true) runs whether or not delivery threw.
                        message.b(true)
                    }

                } catch (re: ExoPlaybackException) {
                    BaseMediaSource.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", re)
                    // Rethrown unchecked after logging, so the failure is not swallowed on the
                    // calling thread.
                    throw RuntimeException(re)
                }

            }
            9 -> {
                val mediaSource = target as AddMoreViewHolder
                val icyHeaders = mediaSource.icyHeaders
                val caller = argument as MediaSourceCaller
                // When icy headers are present, the caller is replaced by an unseekable source
                // with the sentinel duration.
                mediaSource.seekSource = if (icyHeaders == null) caller else UnseekableSource(-9223372036854775807L)

                // A caller with the sentinel duration, while a duration is already known, gets
                // wrapped in FeedAdapter together with the media source.
                if (caller.durationUs() == -9223372036854775807L && mediaSource.durationUs != -9223372036854775807L) {
                    mediaSource.seekSource = FeedAdapter(mediaSource, mediaSource.seekSource)
                }
                // The duration is re-read from the final seek source, after any wrapping.
                mediaSource.durationUs = mediaSource.seekSource.durationUs()
                val lengthKnown = mediaSource.lengthKnown
                // Live only when the length is not known and the caller reports the sentinel
                // duration.
                val live = !lengthKnown && caller.durationUs() == -9223372036854775807L

                mediaSource.live = live
                mediaSource.dataType = if (live) 7 else 1
                mediaSource.listener.onSourceInfoRefreshed(mediaSource.durationUs, caller.isSeekable(), mediaSource.live)
                // Skipped once prepared, so repeated refreshes do not run it again.
                if (!mediaSource.prepared) {
                    mediaSource.maybeFinishPrepare()
                }
            }
            10 -> MetadataViewObserver.a(target as View, argument as MetadataViewObserver)
            11 -> {
                val provider = target as DeferredProvider
                val delegate = argument as Provider
                // Checked outside the lock; a second provide() throws.
                if (provider.delegate !== DeferredProvider.DEFERRED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The consumer is taken and the delegate set under the lock. dispatch runs after
                // the lock is released, so consumer code never holds the provider's monitor.
                val consumer = synchronized(provider) {
                    val current = provider.consumer
                    provider.consumer = null
                    provider.delegate = delegate
                    current
                }
                consumer.dispatch(delegate)
            }
            12 -> {
                val setProvider = target as SetProvider
                val provider = argument as Provider
                synchronized(setProvider) {
                    // While set is null, providers wait in contributors; once set exists, the
                    // provider's value is added at once.
                    if (setProvider.set == null) {
                        setProvider.contributors.add(provider)
                    } else {
                        setProvider.set.add(provider.get())
                    }
                }
            }
            13 -> D9.a(target as Q8, argument as T8)
            14 -> E1.a(target as E1, argument as InMobiAudio)
            15 -> E6.a(target as E6, argument as f2_2)
            16 -> H7.a(target as d2_2, argument as H7)
            17 -> Ia.a(target as Ia, argument as String)
            18 -> J0.a(target as p8_2, argument as S0)
            19 -> {
                val map = target as LinkedHashMap<*, *>
                val f6 = argument as F6
                J6.a(map, f6)
            }
            20 -> Ma.a(target as Ma, argument as za_2)
            21 -> S0.a(target as S0, argument as Yd)
            22 -> S0.a(target as S0, argument as JSONObject)
            23 -> S0.a(target as Context, argument as S0)
            24 -> U3.a(target as Int, argument as Context)
            25 -> U3.b(target as WindowInsets, argument as Context)
            26 -> U3.a(target as LinkedHashMap<*, *>, argument as Context)
            27 -> com.inmobi.media.c1_2.a(target as com.inmobi.media.c1_2, argument as ApplicationExitInfo)
            28 -> c8_2.a(target as c8_2, argument as Xe)
            else -> ec_2.b(target as ec_2, argument as String)
        }
    }
}
