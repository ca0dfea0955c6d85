package app.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.net.Uri
import android.os.Build

import androidx.fragment.app.f0_2
import androidx.media3.common.q0_2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.h_2
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.google.common.collect.p2_2
import com.google.firebase.FirebaseCommonRegistrar
import com.renlarix.sdk.AdController
import com.renlarix.sdk.fullscreen.BaseContentController
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tools.uploadservice.UploadPreparer
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.fi.NonNullConsumerUtils
import com.smaato.sdk.video.vast.model.Extension
import com.smaato.sdk.video.vast.model.Icon
import com.smaato.sdk.video.vast.model.Verification
import com.smaato.sdk.video.vast.model.VideoClicks
import com.smaato.sdk.video.vast.parser.ExtensionParser
import com.smaato.sdk.video.vast.parser.IconParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.VerificationParser
import com.smaato.sdk.video.vast.parser.VideoClicksParser
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.RegisterByoPushToken
import com.melvodex.base.util.L
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.TKBaseActivity
import com.melvodex.iap.IAPManager
import com.melvodex.imageloader.IoUtils
import com.melvodex.localization.R
import com.melvodex.postlib.action.FollowRelationHelper

import app.avatar.AvatarPresenter
import app.base.BaseForumActivity
import app.instanceid.IntentHandler
import app.instanceid.RequestDeduplicator
import app.listener.Listener
import app.listener.Provider
import app.versions.LibraryVersion
import components.DependencyContainer
import guard.GuardedWork
import media.selection.SelectionParameters
import media.selection.TrackCandidate
import media.selection.TrackCandidateFactory
import media.selection.VideoTrackCandidate
import persistence.EventStore
import scheduler.EventUploader
import tasks.CancellableOperation
import util.MediaUtil
import ads2.UploadItem

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap

import rx.Emitter
import rx.functions.Action1
import rx.functions.Func1

/**
 * One object stands in for many callback interfaces. Where an interface has several uses, kind
 * picks the branch, and target and argument are cast to whatever that branch expects. A kind
 * paired with the wrong objects throws ClassCastException on the first callback, not at
 * construction.
 */
class ListenerDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Listener, OnUserEarnedRewardListener, ViewIndexingTrigger.OnShakeListener,
    AdController.FullscreenAdBridge, POBCacheManager.ProfileResultListener,
    Action1<Any?>, NonNullConsumer<Any?>, OnCompleteListener<String?>, com.android.billingclient.api.b_2,
    com.android.billingclient.api.m_2, com.android.billingclient.api.p_2, Func1<ForumStatus, Any?>,
    FileDownloadTask.Callback, TrackCandidateFactory,
    androidx.core.os.f_2, Continuation<String?, Any?>, GuardedWork, DependencyFactory {

    override fun accept(value: Any?) {
        // Kinds 8 to 11 forward to the matching VAST parser helper. Any other kind treats target
        // and argument as two consumers.
        when (kind) {
            8 -> ExtensionParser.c(target as Extension.Builder, argument as List<*>, value as ParseResult<*>)
            9 -> IconParser.f(target as Icon.Builder, argument as List<*>, value as ParseResult<*>)
            10 -> VerificationParser.f(target as Verification.Builder, argument as List<*>, value as ParseResult<*>)
            11 -> VideoClicksParser.b(target as VideoClicks.Builder, argument as List<*>, value as ParseResult<*>)
            else -> NonNullConsumerUtils.a(target as NonNullConsumer<Any?>, argument as NonNullConsumer<Any?>, value)
        }
    }

    override fun createCandidates(
        periodIndex: Int,
        trackGroup: q0_2,
        formatSupport: IntArray
    ): ImmutableList<*> {
        // Kind 19 builds video candidates limited by the viewport. Every other kind builds one
        // plain candidate per index, with argument cast to String.
        return if (kind != 19) {
            val builder: p2_2<Any> = ImmutableList.builder()
            // formatSupport must have an entry for every index the loop visits, or this throws
            // ArrayIndexOutOfBoundsException.
            for (i in 0 until trackGroup.a) {
                builder.w0(TrackCandidate(
                    periodIndex,
                    trackGroup,
                    i,
                    target as SelectionParameters,
                    formatSupport[i],
                    argument as String
                ))
            }
            builder.z0()
        }
        else {
            // For kind 19, argument is an IntArray indexed by periodIndex.
            val adaptiveSupport = (argument as IntArray)[periodIndex]
            val selectionParameters = target as SelectionParameters
            var selectedMaxPixelCount: Int
            val maxVideoWidth = selectionParameters.maxVideoWidth
            val maxVideoHeight = selectionParameters.maxVideoHeight
            // If either limit is Int.MAX_VALUE, no viewport applies and every track is later
            // marked as within constraints.
            if (maxVideoWidth != Int.MAX_VALUE && maxVideoHeight != Int.MAX_VALUE) {
                selectedMaxPixelCount = Int.MAX_VALUE
                for (i in 0 until trackGroup.a) {
                    val format = trackGroup.d[i]
                    val width = format.r
                    if (width > 0) {
                        val height = format.s
                        if (height > 0) {
                            val viewportWidth: Int
                            val viewportHeight: Int
                            // Swap the limits when the format and the limits differ in orientation.
                            if (selectionParameters.orientationMayChange &&
                                (width > height) != (maxVideoWidth > maxVideoHeight)
                            ) {
                                viewportHeight = maxVideoWidth
                                viewportWidth = maxVideoHeight
                            } else {
                                viewportWidth = maxVideoWidth
                                viewportHeight = maxVideoHeight
                            }
                            // These lines fit the format's aspect ratio inside the viewport,
                            // rounding up. With a 1920x1080 viewport and a 1440x1080 format,
                            // scaledWidth is 1,555,200 and scaledHeight is 2,073,600. The else
                            // branch then gives 1440x1080.
                            val scaledWidth = width * viewportHeight
                            val scaledHeight = height * viewportWidth
                            val maxVideoSize = if (scaledWidth >= scaledHeight) {
                                Point(viewportWidth, MediaUtil.ceilDivide(scaledHeight, width))
                            } else {
                                Point(MediaUtil.ceilDivide(scaledWidth, height), viewportHeight)
                            }
                            val pixelCount = format.r * height
                            // This keeps the smallest format whose sides reach at least 98% of the
                            // fitted size, so sizes a few pixels short still count as filling the
                            // viewport. For a 1920x1080 fit the bounds are 1881 and 1058.
                            if (format.r >= (maxVideoSize.x * 0.98f).toInt() &&
                                height >= (maxVideoSize.y * 0.98f).toInt() &&
                                pixelCount < selectedMaxPixelCount
                            ) {
                                selectedMaxPixelCount = pixelCount
                            }
                        }
                    }
                }
            } else {
                // Without limits the pixel cap stays Int.MAX_VALUE, which the check below reads as
                // "no cap".
                selectedMaxPixelCount = Int.MAX_VALUE
            }
            // Formats of unknown size only pass when no limit was found.
            val builder: p2_2<Any> = ImmutableList.builder()
            for (i in 0 until trackGroup.a) {
                val format = trackGroup.d[i]
                val pixelCount = if (format.r != -1 && format.s != -1) {
                    format.r * format.s
                } else -1
                // If no format reached the viewport, the cap stays Int.MAX_VALUE and every track
                // passes. Otherwise only tracks of known size at or below the cap pass.
                val isWithinConstraints =
                    selectedMaxPixelCount == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= selectedMaxPixelCount
                builder.w0(
                    VideoTrackCandidate(
                        periodIndex,
                        trackGroup,
                        i,
                        selectionParameters,
                        formatSupport[i], adaptiveSupport,
                        isWithinConstraints
                    )
                )
            }
            builder.z0()
        }
    }

    override fun onComplete(file: File) {
        ModelManager.TaskHandler.a(target as ModelManager.TaskHandler, argument as Model, file)
    }

    override fun then(task: Task<String?>): Any? {
        // This runs when the task finishes. It removes the key under the deduplicator's own
        // monitor, so other code touching pendingRequests must lock the same object. The task
        // itself is returned unchanged.
        val deduplicator = target as RequestDeduplicator
        val key = argument as String
        @Suppress("UNCHECKED_CAST")
        synchronized(deduplicator) {
            (deduplicator.pendingRequests as androidx.collection.ArrayMap<String, Any?>).remove(key)
        }
        return task
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // Kind 1 routes to the Ad Manager adapter; any other kind routes to the plain Google
        // adapter.
        when (kind) {
            1 -> GoogleAdManagerMediationAdapter.a(target as GoogleAdManagerMediationAdapter, argument as String, rewardItem)
            else -> GoogleMediationAdapter.a(target as GoogleMediationAdapter, argument as String, rewardItem)
        }
    }

    override fun a(billingResult: h_2, list: ArrayList<*>) {
        IAPManager.handleDetailsResult(target as IAPManager, argument as Activity, billingResult, list)
    }

    override fun b(billingResult: h_2, list: List<*>) {
        IAPManager.handlePurchasesResult(target as Emitter<*>, argument as ArrayList<*>, billingResult, list)
    }

    override fun e(billingResult: h_2) {
        IAPManager.handlePurchaseResult(target as IAPManager, argument as Purchase, billingResult)
    }

    override fun onComplete(
        task: Task<String?>
    ) {
        // Kind 12 finishes push token registration. Any other kind ignores the task result and
        // hands argument to the IntentHandler.
        when (kind) {
            12 -> RegisterByoPushToken.onPushTokenComplete(target as RegisterByoPushToken, argument as String, task)
            else -> (target as IntentHandler).handle(argument as Intent)
        }
    }

    override fun onAdClosed() {
        BaseContentController.a(target as BaseContentController, argument as BaseContentController.ContentListener)
    }

    override fun onCancel() {
        (target as CancellableOperation).cancel()
        (argument as androidx.fragment.app.j_2).run()
    }

    override fun execute(): Any? {
        // Kind 26 deletes uploaded event rows. Every other kind records dropped counts.
        when (kind) {
            26 -> {
                val eventStore = (target as EventUploader).eventStore as EventStore
                val ids = argument as Iterable<*>
                // The delete statement is only built and run when there is at least one id; an
                // empty collection leaves the table untouched.
                if (ids.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
                    eventStore.getDatabase().compileStatement(statement).execute()
                }
            }
            else -> {
                val uploader = target as EventUploader
                // Each entry pairs a String key with an Int count, and every count is recorded
                // with reason INVALID_PAYLOD.
                for (entry in (argument as HashMap<*, *>).entries) {
                    (uploader.metricsStore as EventStore).recordDropped(
                        (entry.value as Int).toLong(),
                        Reason.INVALID_PAYLOD,
                        entry.key as String
                    )
                }
            }
        }
        // Both branches return null.
        return null
    }

    /**
     * Derives a string from the context according to argument's code and pairs it with target.
     * Every path yields a string, never null, with an empty string when nothing applies.
     */
    override fun create(container: DependencyContainer): Any {
        val context = container.get(Context::class.java) as Context
        val appInstaller: String
        when ((argument as com.facebook.appevents.a_2).a) {
            18 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                appInstaller = if (applicationInfo != null) {
                    applicationInfo.targetSdkVersion.toString()
                } else ""
            }
            19 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                appInstaller = if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                    applicationInfo.minSdkVersion.toString()
                } else ""
            }
            20 -> {
                val sdkVersion = Build.VERSION.SDK_INT
                // Features are checked in this order, so a device reporting several gets the first
                // match: tv, then watch, then auto, then embedded.
                appInstaller = if (context.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                ) {
                    "tv"
                } else if (context.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_WATCH)
                ) {
                    "watch"
                } else if (context.packageManager
                        .hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
                ) {
                    "auto"
                } else if (sdkVersion >= 26 && context.packageManager.hasSystemFeature(
                        PackageManager.FEATURE_EMBEDDED
                    )
                ) {
                    "embedded"
                } else ""
            }
            else -> {
                val packageManager = context.packageManager
                var tempAppInstaller = packageManager
                    .getInstallerPackageName(context.packageName)
                // getInstallerPackageName returns null when no installer is recorded for the
                // package; that becomes an empty string.
                tempAppInstaller = if (tempAppInstaller != null) {
                    FirebaseCommonRegistrar.a(tempAppInstaller)
                } else {
                    ""
                }
                appInstaller = tempAppInstaller
            }
        }
        return LibraryVersion(target as String, appInstaller)
    }

    override fun call(result: Any?) {
        when (kind) {
            6 -> {
                val subscriber = result as Emitter<Any?>
                val image = argument as UploadItem
                val uploadPreparer = target as UploadPreparer
                val srcResize = UploadPreparer.isCompressibleImage(image)
                val context = uploadPreparer.appContext
                var `is`: InputStream? = null
                // Only compressible images with a non-zero resize mode are re-encoded. All others
                // stream the source unchanged.
                if (srcResize && image.resizeMode != 0) {
                    val resolver = context.contentResolver
                    var input = UploadPreparer.openStream(image, resolver)

                    // Decode bounds and scale the bitmap if bigger than limit.
                    val options = BitmapFactory.Options()
                    // The first pass reads only dimensions, so no pixel memory is allocated.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(input, null, options)
                    var w = options.outWidth
                    var h = options.outHeight

                    // Halve the size until both sides are below 1024.
                    val maxSize = 1024
                    // maxDim doubles with each halving. For example, 4000x3000 becomes 2000x1500
                    // and then 1000x750, so maxDim is 4. If bounds decoding fails, the sizes are
                    // -1, the loop never runs and maxDim stays 1.
                    var maxDim = 1
                    while (w >= maxSize || h >= maxSize) {
                        maxDim = maxDim shl 1
                        w /= 2
                        h /= 2
                    }
                    // Resize mode 2 halves once more; the 4000x3000 example gets maxDim 8 and ends
                    // at 500x375.
                    if (2 == image.resizeMode) {
                        maxDim = maxDim shl 1
                    }
                    options.inJustDecodeBounds = false
                    // The full image is decoded at sample size 1, and the shrink happens in the
                    // matrix scale below.
                    options.inSampleSize = 1
                    // reset
                    try {
                        // The bounds pass consumed the stream, so it must be rewound or reopened
                        // before the real decode.
                        if (input.markSupported()) {
                            input.reset()
                        } else {
                            // reopen when mark/reset is not supported
                            IoUtils.closeSilently(input)
                            input = UploadPreparer.openStream(image, resolver)
                        }
                    } catch (e: Exception) {
                        L.e(e)
                        IoUtils.closeSilently(input)
                        input = UploadPreparer.openStream(image, resolver)
                    }
                    val bitmap = BitmapFactory.decodeStream(input, null, options)
                    val imagePath = context.getDir("upload-cache", Context.MODE_PRIVATE)
                    val fileName =
                        "upload-cache-image" + System.currentTimeMillis()
                    val imgFile = File(imagePath, fileName)
                    if (!imgFile.exists()) {
                        try {
                            imgFile.createNewFile()
                        } catch (e: Exception) {
                            L.e(e)
                        }
                    }
                    var out: FileOutputStream? = null
                    try {
                        out = FileOutputStream(imgFile)
                        val degree = TkImageUtil.getRotate(context, image.uri)
                        // Rotate according to exif orientation
                        val matrix = Matrix()
                        w = bitmap!!.width
                        h = bitmap.height
                        matrix.postRotate(degree.toFloat())

                        // Resize
                        matrix.postScale(1f / maxDim, 1f / maxDim)
                        // Scaling by 1/maxDim turns the 4000x3000 example with maxDim 4 into
                        // 1000x750; width and height swap for a 90 or 270 degree rotation.
                        val bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                        // Quality 100 keeps JPEG loss minimal, so the size reduction comes only
                        // from the pixel scale.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        try {
                            bmp.recycle()
                        } catch (e: Exception) {
                            L.e(e)
                        }
                        try {
                            out.close()
                        } catch (e: Exception) {
                            L.e(e)
                        }
                        // The caller receives the re-encoded cache file, not the source. If any
                        // step above fails, `is` stays null and the emitter reports "Cannot read
                        // image".
                        `is` = FileInputStream(imgFile)
                    } catch (e: Exception) {
                        L.e(e)
                    } finally {
                        // This recycles the decoded source and closes out whether or not encoding
                        // succeeded; closing an already closed FileOutputStream has no effect.
                        if (null != bitmap && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        if (null != out) {
                            try {
                                out.close()
                            } catch (e1: Exception) {
                                L.e(e1)
                            }
                        }
                    }
                }
                else {
                    `is` = UploadPreparer.openStream(image, context.contentResolver)
                }
                try {
                    // An available() of 0 counts as unreadable, so an empty stream also ends in
                    // onError.
                    if (`is` == null || `is`.available() == 0) {
                        subscriber.onError(RuntimeException("Cannot read image"))
                    }
                    else {
                        subscriber.onNext(`is`)
                        subscriber.onCompleted()
                    }
                } catch (e: Exception) {
                    subscriber.onError(e)
                }
            }
            7 -> {
                val subscriber = result as Emitter<Any?>
                val resizer = target as UploadPreparer
                val mForumStatus = resizer.forumStatus
                // Forum limits of zero or below fall back to 80 pixels per side.
                val maxWidth =
                    if (mForumStatus.melvodexForum.max_avatar_width > 0) mForumStatus.melvodexForum.max_avatar_width else 80
                val maxHeight =
                    if (mForumStatus.melvodexForum.max_avatar_height > 0) mForumStatus.melvodexForum.max_avatar_height else 80
                // The size cap uses the forum avatar size first, then maxJpgSize, and
                // Int.MAX_VALUE when both are zero.
                val copeToKb = if (mForumStatus.melvodexForum.max_avatar_size > 0) {
                    mForumStatus.melvodexForum.max_avatar_size
                } else {
                    val tempCopyToKb = mForumStatus.maxJpgSize
                    if (tempCopyToKb != 0) tempCopyToKb else Int.MAX_VALUE
                }
                val mImagePath = (argument as Image).path
                val mFileToUpload = File(mImagePath)
                if (mFileToUpload.exists()) {
                    try {
                        val out = resizer.resizeToStream(
                            maxWidth,
                            maxHeight,
                            copeToKb,
                            mFileToUpload
                        )
                        subscriber.onNext(out)
                        subscriber.onCompleted()
                    } catch (e: FileNotFoundException) {
                        subscriber.onError(e)
                    }
                } else {
                    subscriber.onError(RuntimeException("File not found!"))
                }
            }
            16 -> IAPManager.handleSubscribe(
                target as IAPManager,
                argument as Context,
                result as Emitter<*>
            )
            24 -> {
                val subscriber = result as Emitter<Any?>
                val filePath = (target as AvatarPresenter).pendingImagePath
                val file = File(filePath)
                // A missing file throws out of call instead of going through the emitter's
                // onError.
                if (file.exists()) {
                    val mimeType =
                        (argument as f0_2).contentResolver.getType(Uri.fromFile(file))
                    val path = file.path
                    val name = file.name
                    val createTime = System.currentTimeMillis()
                    // The resolver's type is used first, with a guess from the file only when the
                    // resolver returns null.
                    val mime2 =
                        if (mimeType != null) mimeType else TkImageUtil.getMimeType(file)
                    subscriber.onNext(Image(path, name, createTime, mime2))
                    subscriber.onCompleted()
                } else {
                    throw RuntimeException("file not found!")
                }
            }
            else -> {
                // Every other kind reports a failed avatar removal; a null progress dialog is
                // skipped.
                ToastUtil.showToast((target as BaseForumActivity).getString(R.string.remove_avatar_failed))
                val progressDialogUtil = (argument as AvatarPresenter).progressDialog
                progressDialogUtil?.closeProgressDialog()
            }
        }
    }

    override fun onShake() {
        CodelessManager.b(target as FetchedAppSettings, argument as String)
    }

    override fun onProfileResult(success: Boolean) {
        POBCacheManager.b(target as POBCacheManager, argument as Context, success)
    }

    /**
     * target receives the provider before argument.
     */
    override fun dispatch(provider: Provider) {
        (target as Listener).dispatch(provider)
        (argument as Listener).dispatch(provider)
    }

    override fun call(forumStatus: ForumStatus): Any? {
        return FollowRelationHelper.followInForum(target as UserBean, argument as TKBaseActivity, forumStatus)
    }
}
