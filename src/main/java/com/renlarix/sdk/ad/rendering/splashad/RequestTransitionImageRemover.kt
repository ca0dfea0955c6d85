/*
 * Reveals the splash controller's web view, then detaches an optional placeholder image from its
 * parent group. Throwables from either step are caught and, under the fixed LogAndIgnore strategy,
 * logged rather than rethrown.
 */
package com.renlarix.sdk.ad.rendering.splashad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renlarix.sdk.StabilityHelper
import com.renlarix.sdk.exception.ExceptionHandlingStrategy

internal class RequestTransitionImageRemover(
    private val imageView: ImageView?,
    private val controller: SplashAdController
)  {
        private val exceptionHandlingStrategy = ExceptionHandlingStrategy.LogAndIgnore

        // Shows the web view and detaches the placeholder image from its parent, if any.
        fun removeImage() {
            try {
                // Runs first, so the web view stays visible even if detaching the image throws.
                controller.webView.visibility = View.VISIBLE
                imageView?.let { imageView ->
                    val imageViewParent = imageView.parent as? ViewGroup
                    imageViewParent?.removeView(imageView)
                }
            } catch (e: Throwable) {
                when (exceptionHandlingStrategy) {
                    ExceptionHandlingStrategy.LogAndIgnore -> {
                        StabilityHelper.logException("[Automatically caught]", e)
                    }
                    ExceptionHandlingStrategy.Ignore -> Unit
                }
            }
        }
}
