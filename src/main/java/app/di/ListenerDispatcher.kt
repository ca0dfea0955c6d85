/*
 * Prepares data for several callbacks from one class, chosen by `kind`, with `target` and
 * `argument` cast to different types in each case. As an Rx `Action1<Emitter>` it can emit one of
 * three things: an `InputStream` for an upload (kind 6), a resized avatar stream (kind 7), or an
 * `Image` describing the pending avatar file (kind 24). Any other kind reports that removing an
 * avatar failed. The class is also a `Listener` that forwards `dispatch` to both fields, and a
 * `Func1` that turns a `ForumStatus` into a follow request.
 */
package app.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tools.uploadservice.UploadPreparer
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.UserBean
import com.melvodex.base.util.L
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.TKBaseActivity
import com.nostra13.universalimageloader.utils.IoUtils
import com.melvodex.localization.R
import com.melvodex.postlib.action.FollowRelationHelper

import app.avatar.AvatarPresenter
import app.base.BaseForumActivity
import app.listener.Listener
import app.listener.Provider
import ads2.UploadItem

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream

import rx.Emitter
import rx.functions.Action1
import rx.functions.Func1

/**
 * The casts in each branch fail with ClassCastException unless the creator pairs `kind` with
 * `target` and `argument` of the types that branch expects.
 */
class ListenerDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Listener, Action1<Emitter<Any?>>, Func1<ForumStatus, Any?> {

    override fun call(result: Emitter<Any?>) {
        when (kind) {
            // Kind 6: `target` is an UploadPreparer and `argument` an UploadItem. The emitted
            // stream belongs to the subscriber, which must close it.
            6 -> {
                val subscriber = result as Emitter<Any?>
                val image = argument as UploadItem
                val uploadPreparer = target as UploadPreparer
                val srcResize = UploadPreparer.isCompressibleImage(image)
                val context = uploadPreparer.appContext
                var `is`: InputStream? = null
                // Only a compressible image with a nonzero `resizeMode` is decoded and re-encoded;
                // every other item goes straight to the subscriber as the stream from
                // `openStream`.
                if (srcResize && image.resizeMode != 0) {
                    val resolver = context.contentResolver
                    var input = UploadPreparer.openStream(image, resolver)

                    // Decode bounds and scale the bitmap if bigger than limit.
                    val options = BitmapFactory.Options()
                    // This first pass only fills `outWidth` and `outHeight` without allocating
                    // pixels, but it consumes the stream, so the stream must be rewound or
                    // reopened before the real decode.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(input, null, options)
                    var w = options.outWidth
                    var h = options.outHeight

                    // Halve the size until both sides are below 1024.
                    val maxSize = 1024
                    // `maxDim` is the divisor later used for scaling. For a 3000x2000 image the
                    // loop runs twice: 1500x1000, then 750x500, leaving `maxDim` at 4.
                    var maxDim = 1
                    while (w >= maxSize || h >= maxSize) {
                        maxDim = maxDim shl 1
                        w /= 2
                        h /= 2
                    }
                    // `resizeMode` 2 halves the result once more, so the 3000x2000 example gets a
                    // divisor of 8 and ends near 375x250.
                    if (2 == image.resizeMode) {
                        maxDim = maxDim shl 1
                    }
                    options.inJustDecodeBounds = false
                    // This decodes at full resolution; the shrinking is done by the matrix below,
                    // not by sampling.
                    options.inSampleSize = 1
                    // reset
                    try {
                        // A stream that supports mark/reset is rewound in place. Otherwise, or if
                        // reset throws, the stream is closed and a fresh one is opened from the
                        // same item.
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
                    IoUtils.closeSilently(input)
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
                        // If the second decode returned null, this throws NullPointerException,
                        // which is caught below. `is` then stays null and the subscriber gets
                        // "Cannot read image".
                        w = bitmap!!.width
                        h = bitmap.height
                        // Rotation is applied before scaling, and both use the decoded bitmap's
                        // own width and height.
                        matrix.postRotate(degree.toFloat())

                        // Resize
                        matrix.postScale(1f / maxDim, 1f / maxDim)
                        val bmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        try {
                            bmp.recycle()
                        } catch (e: Exception) {
                            L.e(e)
                        }
                        try {
                            // The output is closed here so the JPEG is fully written before it is
                            // reopened for reading; the `finally` block closes it again and only
                            // logs any error.
                            out.close()
                        } catch (e: Exception) {
                            L.e(e)
                        }
                        // The emitted stream reads the cache file.
                        `is` = FileInputStream(imgFile)
                    } catch (e: Exception) {
                        L.e(e)
                    } finally {
                        // The isRecycled check skips a bitmap already released through `bmp`,
                        // which happens when createBitmap returns the source unchanged (rotation 0
                        // and divisor 1).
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
                    // A null stream, or one that reports no bytes available, is treated as
                    // unreadable and ends in onError.
                    if (`is` == null || `is`.available() == 0) {
                        IoUtils.closeSilently(`is`)
                        subscriber.onError(RuntimeException("Cannot read image"))
                    }
                    else {
                        subscriber.onNext(`is`)
                        subscriber.onCompleted()
                    }
                } catch (e: Exception) {
                    IoUtils.closeSilently(`is`)
                    subscriber.onError(e)
                }
            }
            // Kind 7: `target` is an UploadPreparer and `argument` an Image; the forum's avatar
            // limits decide how the file is resized.
            7 -> {
                val subscriber = result as Emitter<Any?>
                val resizer = target as UploadPreparer
                val mForumStatus = resizer.forumStatus
                // A width or height limit of zero or less falls back to 80.
                val maxWidth =
                    if (mForumStatus.melvodexForum.max_avatar_width > 0) mForumStatus.melvodexForum.max_avatar_width else 80
                val maxHeight =
                    if (mForumStatus.melvodexForum.max_avatar_height > 0) mForumStatus.melvodexForum.max_avatar_height else 80
                // The size limit is `max_avatar_size` when positive, otherwise `maxJpgSize`, and
                // if both are 0 it is Int.MAX_VALUE, which means no limit.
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
            // Kind 24: `target` is an AvatarPresenter whose pending path is wrapped as an Image;
            // `argument` is a FragmentActivity used for its content resolver.
            24 -> {
                val subscriber = result as Emitter<Any?>
                val filePath = (target as AvatarPresenter).pendingImagePath
                val file = File(filePath)
                if (file.exists()) {
                    val mimeType =
                        (argument as FragmentActivity).contentResolver.getType(Uri.fromFile(file))
                    val path = file.path
                    val name = file.name
                    val createTime = System.currentTimeMillis()
                    // If the resolver reports no MIME type for the file URI, it is taken from the
                    // file itself.
                    val resolvedMime =
                        if (mimeType != null) mimeType else TkImageUtil.getMimeType(file)
                    subscriber.onNext(Image(path, name, createTime, resolvedMime))
                    subscriber.onCompleted()
                } else {
                    // Unlike the other branches, a missing file here is thrown from call rather
                    // than passed to onError.
                    throw RuntimeException("file not found!")
                }
            }
            else -> {
                // For any other kind, `target` must be a BaseForumActivity and `argument` an
                // AvatarPresenter; the progress dialog is closed only if the presenter has one.
                ToastUtil.showToast((target as BaseForumActivity).getString(R.string.remove_avatar_failed))
                val progressDialogUtil = (argument as AvatarPresenter).progressDialog
                progressDialogUtil?.closeProgressDialog()
            }
        }
    }

    /**
     * Forwards the provider to `target` first and then to `argument`; both must implement
     * Listener.
     */
    override fun dispatch(provider: Provider<*>?) {
        (target as Listener).dispatch(provider)
        (argument as Listener).dispatch(provider)
    }

    /**
     * Maps a ForumStatus to the result of following `target` as a UserBean, with `argument` as the
     * activity.
     */
    override fun call(forumStatus: ForumStatus): Any? {
        return FollowRelationHelper.followInForum(target as UserBean, argument as TKBaseActivity, forumStatus)
    }
}
