package com.melvodex.base.image

import android.util.SparseArray
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor that wraps response bodies in an ImageProgressResponseBody so download progress
 * is reported to the listeners registered for the request's tag.
 */
class ImageProgressInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // The request proceeds first, so the wrapping applies to the response coming back from
        // later interceptors and the network.
        val originalResponse: Response = chain.proceed(request)
        val body = originalResponse.body
        // A response without a body is returned unchanged, and no progress is reported for it.
        if (body != null) {
            return originalResponse.newBuilder()
                .body(
                    ImageProgressResponseBody(
                        originalResponse.request.tag().toString(),
                        body
                    )
                )
                .build()
        }
        return originalResponse
    }

    // Listener interface
    interface ProgressListener {
        /**
         * key is the int the listener was registered with; progress is the percentage computed per
         * read by ImageProgressResponseBody.
         */
        fun onAsyncProgressUpdated(key: Int, progress: Int)
    }

    companion object {
        /**
         * The synchronized map makes each single get or put atomic across the threads that load
         * images.
         */
        val listenerMap: MutableMap<String, SparseArray<ProgressListener>> =
            Collections.synchronizedMap(HashMap())

        fun addListener(url: String, key: Int, listener: ProgressListener) {
            var keyToListener = listenerMap[url]
            if (keyToListener == null) {
                keyToListener = SparseArray()
                listenerMap[url] = keyToListener
            }
            // For a duplicate key the listener already stored is kept and the new one is dropped.
            if (keyToListener[key] == null) {
                keyToListener.append(key, listener)
            }
        }

        /**
         * Only the key's listener is removed; the url entry stays in the map even when its array
         * becomes empty.
         */
        fun removeListener(url: String, key: Int) {
            val keyToListener = listenerMap[url]
            keyToListener?.remove(key)
        }
    }
}
