package com.melvodex.base.image

import android.util.SparseArray
import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

/**
 * Assists in progress callbacks for OkHttp responses.
 */
class ImageProgressResponseBody(
    private val originalUrl: String,
    private val responseBody: ResponseBody
) : ResponseBody() {
    /**
     * Built lazily and cached, so repeated source() calls share one ProgressSource and its byte
     * count never restarts.
     */
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = ProgressSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    inner class ProgressSource constructor(source: Source) :
        ForwardingSource(source) {
        internal var totalBytesRead: Long = 0
        internal var currentProgress: Int = 0

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead: Long = super.read(sink, byteCount)
            val fullLength: Long = contentLength()
            // At end of stream the total is set to the full length, so the final callback reports
            // 100.
            totalBytesRead = if (bytesRead == -1L) {
                fullLength
            } else {
                totalBytesRead + bytesRead
            }
            // Example: with a length of 2000, reads of 500 and 700 bytes give totals 500 and 1200
            // and progress 25 and 60.
            val progress: Int = (100f * totalBytesRead / fullLength).toInt()
            val keyToListener: SparseArray<ImageProgressInterceptor.ProgressListener>? =
                ImageProgressInterceptor.listenerMap[originalUrl]
            if (keyToListener != null) {
                val itemCount = keyToListener.size()
                // Callbacks run synchronously on the reading thread, once per read call, even when
                // the percentage has not changed.
                for (i in 0 until itemCount) {
                    val key = keyToListener.keyAt(i)
                    val imageProgressResponseBody = keyToListener[key]
                    imageProgressResponseBody.onAsyncProgressUpdated(key, progress)
                }
            }


            currentProgress = progress
            return bytesRead
        }
    }
}
