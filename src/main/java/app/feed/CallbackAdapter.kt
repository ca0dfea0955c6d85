package app.feed

import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.media3.common.Metadata
import com.applovin.impl.v4_2
import com.calsavex.ads.ads.companion.EndCard
import com.calsavex.ads.ads.components.CustomWebView
import com.calsavex.ads.ads.supers.HtmlAd
import com.calsavex.ads.ads.supers.VideoAd
import com.calsavex.ads.mediation.MediatedInterstitialAdPresenter
import com.canhub.cropper.CropImageActivity
import com.facebook.GraphResponse
import com.facebook.ads.InterstitialAd
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.x7
import com.inmobi.media.f1_2
import com.inmobi.media.g1_2
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity
import com.melvodex.base.model.MelvodexForum
import crop.ImagePicker
import functions.Mapper
import app.dispatch2.TaggedDispatcher
import rx.functions.Action1
import rx.functions.Func1
import tasks.ConversationPageSubscriber
import text.Cues
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

/**
 * One object serving many callback interfaces. Each override casts target to what that callback
 * needs, and type picks the variant where one interface covers several cases.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val type: Int) :
    Action1<ArrayList<Any?>>,
    ConversationPageSubscriber<Any?>,
    com.google.common.base.q_2<Any?, Any?>,
    OnSuccessListener<Any?>,
    Func1<MelvodexForum, Any?>,
    Mapper<Any?, Any?>,
    com.applovin.impl.sdk.c_2.b_2,
    CustomWebView.ExternalUrlClickListener,
    EndCard.EndcardClickListener,
    MediatedInterstitialAdPresenter,
    androidx.activity.result.a_2<Any?>,
    DaemonRequest.Callback,
    LoginClient.OnCompletedListener,
    ImageRequest.Callback,
    Continuation<Any?, Any?> {

    /**
     * Types 1 to 4 pick a listener call; any other type treats target as Metadata.
     */
    override fun invoke(mediaMetadata: Any?) {
        val playerListener = mediaMetadata as androidx.media3.common.j0_2
        when (type) {
            1 -> {
                playerListener.onMediaMetadataChanged(target as androidx.media3.common.e0_2)
            }

            2 -> {
                playerListener.onAudioAttributesChanged(target as androidx.media3.common.f_2)
            }

            3 -> {
                playerListener.onCues(target as Cues)
            }

            4 -> {
                playerListener.onMediaMetadataChanged((target as androidx.media3.exoplayer.a0_2).a.J)
            }

            else -> {
                playerListener.onMetadata(target as Metadata)
            }
        }
    }

    override fun call(list: ArrayList<Any?>) {
        target.let {
            val fragment = it as FeedFragment
            // Replaces every item with the list; totalCount equals the list size. setVisibility(8)
            // is View.GONE.
            fragment.loading = false
            fragment.progressView.setVisibility(8)
            fragment.adapter.removeFooter()
            fragment.adapter.clearItems()
            fragment.adapter.getItems().addAll(list)
            fragment.adapter.notifyDataSetChanged()
            fragment.adapter.totalCount = list.size
            fragment.adapter.onLoadFinished()
            fragment.updateViews()
        }

    }

    override fun call(forum: MelvodexForum): Any? {
        return (target as SubForumActivity).mapForum(forum)
    }

    override fun onCompleted(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.G(target as LoginFragment, result)
    }

    override fun onCompleted(response: GraphResponse?) {
        // 18 goes to the create dialog, 17 to the choose dialog, any other type to the switch
        // dialog.
        when (type) {
            18 -> {
                ContextCreateDialog.a(target as ContextCreateDialog, response)
            }

            17 -> {
                ContextChooseDialog.a(target as ContextChooseDialog, response)
            }

            else -> {
                ContextSwitchDialog.a(target as ContextSwitchDialog, response)
            }
        }

    }

    override fun onSuccess(result: Any?) {
        g1_2.a(target as f1_2, result)
    }

    override fun showInterstitialAd() {
        target.let {
            val instance = it as InterstitialAd
            instance.show()
        }

    }

    override fun a(event: com.applovin.impl.sdk.c_2.a_2?) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, event)
    }

    override fun onClicked(url: String?) {
        VideoAd.d(target as VideoAd, url)
    }

    override fun onExternalUrlClick(url: String?) {
        HtmlAd.h(target as HtmlAd, url)
    }

    override fun c(result: Any?) {
        (result as ActivityResult).let { activityResult ->
            target.let {
                val picker = it as ImagePicker
                val resId = activityResult.a
                val instanceCropImageActivity = (picker.host as TaggedDispatcher).target as CropImageActivity
                // -1 is Activity.RESULT_OK. The URI comes from the intent data, then from
                // picker.outputUri; with neither, the activity finishes with RESULT_CANCELED (0).
                if (resId == -1) {
                    val intent = activityResult.b
                    var uri = intent?.data
                    if (uri == null) {
                        uri = picker.outputUri as Uri?
                    }

                    if (uri == null) {
                        instanceCropImageActivity.setResult(0)
                        instanceCropImageActivity.finish()

                    } else {
                        instanceCropImageActivity.a = uri
                        instanceCropImageActivity.c?.setImageUriAsync(uri)
                    }
                } else {
                    // Any other result code also finishes with RESULT_CANCELED.
                    instanceCropImageActivity.setResult(0)
                    instanceCropImageActivity.finish()
                }
            }
        }

    }

    override fun then(task: Task<Any?>): Any? = target.let {
        when (type) {
            // 28 returns the Task from call(); 27 counts down the latch and ignores the task.
            28 -> {
                val cls = it as com.google.firebase.crashlytics.internal.common.i_2
                cls.call() as Task<*>
            }

            27 -> {
                val instance = it as CountDownLatch
                instance.countDown()
                null
            }

            26 -> {
                // Returns true once the report was enqueued, even if its file could not be
                // deleted; only a failed task gives false.
                if (task.isSuccessful) {
                    val report = task.result as com.google.firebase.crashlytics.internal.common.a_2
                    val reportId = report.b
                    Log.isLoggable("FirebaseCrashlytics", 3)
                    val reportFile = report.c
                    if (reportFile.delete()) {
                        reportFile.path
                        Log.isLoggable("FirebaseCrashlytics", 3)
                    } else {
                        Log.w("FirebaseCrashlytics", "Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    false
                }
            }

            else -> {
                // Runs the runnable synchronously, then returns an already completed Task with a
                // null result.
                val runnable = it as Runnable
                runnable.run()
                Tasks.forResult<Any?>(null)
            }
        }
    }

    override fun apply(value: Any?): Any? {
        return target.let {
            when (type) {
                // 24 passes the value to b.l and returns it unchanged; 8 is the identity.
                24 -> {
                    val instance = it as com.google.common.cache.u_2
                    instance.b.l(value)
                    value
                }

                11 -> com.applovin.impl.sdk.ad.b_2.z(target as com.applovin.impl.sdk.ad.e, value as v4_2)

                8 -> value

                else -> {
                    // Any other type looks the value up through the get of e.
                    val instance = (it as com.google.common.collect.i_2).d as x7
                    (instance.e as com.google.common.collect.c0_2<Any?, Any?>).get(value)
                }
            }
        }
    }

}
