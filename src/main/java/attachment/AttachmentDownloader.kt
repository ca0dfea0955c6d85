/*
 * Downloads one attachment into the file at filePath and reports through an rx Emitter: progress
 * percentages via onNext, then onCompleted or onError. call() builds a GET request with referer
 * and user-agent headers, adds the forum cookie when the domains match, and runs it with the
 * OkForumHttpUtils client for this forum. The body is copied in 1 KB chunks, and a failed
 * response, an empty body or any exception ends in onError.
 */
package attachment

import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.network.engine.OkForumHttpUtils
import com.melvodex.base.util.L
import com.melvodex.base.util.UserAgent
import com.zhy.http.okhttp.request.GetRequest
import com.zhy.http.okhttp.request.OkHttpRequest
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.max
import rx.Emitter
import rx.functions.Action1
import app.download.ActivityTransitions

class AttachmentDownloader(
    val url: String,
    val forumStatus: ForumStatus,
    val appContext: ContextHolder,
    val filePath: String,
    val expectedSize: Long
) : Action1<Any?> {

    override fun call(objectEmitter: Any?) {
        // The argument must be an Emitter; any other type fails this cast before the try block, so
        // no onError is sent.
        val observer = objectEmitter as Emitter<Any>
        val tag = "Download attach by custom downloader $url"
        val params: Map<String, String> = HashMap()
        // This same map is given to GetRequest and is filled in below, before build() runs.
        val headers: MutableMap<String?, String> = HashMap()
        val getBuilder: OkHttpRequest = GetRequest(url, tag, params, headers)
        // The forum cookie is sent only when the attachment domain equals the forum domain,
        // ignoring case, so other hosts never receive it.
        val attachDomain = ActivityTransitions.getDomain(url)
        if (attachDomain.isNotEmpty() && ActivityTransitions.getDomain(forumStatus.url).equals(
                attachDomain, true)) headers["Cookie"] = forumStatus.cookie
        headers["Referer"] = ActivityTransitions.getRefererUrl(forumStatus.url)
        UserAgent.setHTTPGetHeader(appContext.appContext, headers, forumStatus)
        // Declared outside try so the finally block can close whichever stream was opened.
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val response = getBuilder.build().execute(OkForumHttpUtils.getInstance(
                appContext.appContext, forumStatus.melvodexForum))
            val body = response.body
            if (body == null || !response.isSuccessful) {
                observer.onError(RuntimeException("Network error"))
            } else {
                val attachFile = File(filePath)
                // An existing file is reused, and FileOutputStream truncates it; the early return
                // happens before any stream opens, so finally has nothing to close.
                if (!attachFile.exists() && !attachFile.createNewFile()) {
                    observer.onError(RuntimeException("Unknown error"))
                    return
                }
                inputStream = body.byteStream()
                outputStream = FileOutputStream(attachFile)
                // OkHttp gives -1 when the length is unknown, so the larger value falls back to
                // expectedSize; if both are 0 or less, every percent stays 0.
                val totalLength = max(body.contentLength(), expectedSize)
                val buffer = ByteArray(1024)
                var length = 0
                var len = 0.toLong()
                var percent = 0
                var currentPercent: Int
                while (inputStream!!.read(buffer).also { length = it } != -1) {
                    outputStream!!.write(buffer, 0, length)
                    len += length.toLong()
                    // Report progress only when it has grown by more than 5%
                    currentPercent = if (totalLength > 0) (100 * len / totalLength).toInt() else 0
                    // Example: with totalLength 1000, reads summing to 70 bytes give 7, which is
                    // emitted; the next emit needs 13 or more, so 100 may never be sent.
                    if (currentPercent - percent > 5) {
                        observer.onNext(currentPercent)
                        percent = currentPercent
                    }
                }
                try {
                    // Completion or error is signalled only after this 200 ms pause; an exception
                    // during it is logged and ignored.
                    Thread.sleep(200)
                } catch (e: Exception) {
                    L.e(e)
                }
                // A response that streamed zero bytes counts as a failure, and its empty file is
                // removed.
                if (len > 0) {
                    observer.onCompleted()
                } else {
                    attachFile.delete()
                    observer.onError(RuntimeException("Network error"))
                }
            }
        } catch (e: Exception) {
            // outputStream is set only once the file has been opened, so only then is the file
            // deleted; earlier failures leave any existing file in place.
            if (outputStream != null) File(filePath).delete()
            observer.onError(e)
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    L.e(e)
                }
            }
            outputStream?.let {
                try {
                    it.close()
                } catch (e: Exception) {
                    L.e(e)
                }
            }
        }
    }
}
