package com.melvodex.base.image

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melvodex.imageloader.ImageModel

/**
 * Forwards Glide load results to a TkImageListener together with the image URL.
 */
class RequestListenerWrapper<R>(private val listener: TkImageListener<R>) : RequestListener<R> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        if (model is ImageModel) {
            listener.onAsyncFailed(model.imageUrl)
        } else {
            // A null model reaches the listener as the string "null", because Kotlin's
            // Any?.toString() accepts null. The GlideException is not passed on.
            listener.onAsyncFailed(model.toString())
        }
        // Returning false marks the event as unhandled, so Glide goes on to set the error on the
        // target.
        return false
    }

    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        if (model is ImageModel) {
            listener.onAsyncSuccess(resource, model.imageUrl)
        } else {
            listener.onAsyncSuccess(resource, model.toString())
        }
        return false
    }

}
