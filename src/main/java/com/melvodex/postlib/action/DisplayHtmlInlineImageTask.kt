/*
 * Loads an inline image for a TextView and swaps the loaded drawable into the ImageSpans that name
 * its URL. displayImage asks for the image at the text size. On success it posts to the view's
 * thread, where applyDrawableToImageSpans replaces each matching span in place.
 */
package com.melvodex.postlib.action

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView

import com.melvodex.base.image.ForumImageTools
import com.melvodex.base.image.TkImageListener
import com.melvodex.base.model.ImageSize
import com.melvodex.base.util.DensityUtil
import com.melvodex.base.util.StringUtil

import java.lang.ref.WeakReference

class DisplayHtmlInlineImageTask(textView: TextView, private val melvodexForumId: Int) {

    /**
     * Held weakly so a pending load does not keep the view alive; it is read again in the callback
     * because the view may be gone by then.
     */
    private val reference: WeakReference<TextView> = WeakReference(textView)

    fun displayImage(imageUrl: String) {
        val textView = reference.get()
        if (textView != null) {
            // Square target of the text size in pixels, e.g. a text size of 42f gives 42x42.
            val size = ImageSize(textView.textSize.toInt(), textView.textSize.toInt())
            ForumImageTools.displayImage(textView.context, melvodexForumId, imageUrl, size, object : TkImageListener<Drawable> {
                override fun onAsyncSuccess(resource: Drawable, imageUrl: String) {
                    val view = reference.get()
                    view?.post { applyDrawableToImageSpans(view, imageUrl, resource) }
                }

                // A failed load leaves the existing spans as they are.
                override fun onAsyncFailed(imageUrl: String) {

                }
            })
        }
    }

    // replaces the drawable of every image span whose source is the loaded url
    private fun applyDrawableToImageSpans(image: TextView, keyWord: String, drawable: Drawable) {

        // Only SpannableString text is updated; any other text type is left unchanged.
        if (image.text is SpannableString){
            val textSpannable = ((image.text)) as SpannableString
            val spans = textSpannable.getSpans(0, image.text.length, ImageSpan::class.java)
            var existsSpans = ArrayList<ImageSpan>()
            for (span in spans){
                // A span matches only if its source is non-empty and equals the loaded URL
                // exactly.
                if (StringUtil.notEmpty(span.source) && span.source == keyWord){
                    existsSpans.add(span)
                }
            }

            // Matches are collected first and then replaced here, so each new span keeps the old
            // span's start, end and flags. All of them share one drawable, and so one set of
            // bounds.
            for (existedSpan in existsSpans){
                val start = (image.text as SpannableString).getSpanStart(existedSpan)
                val end = (image.text as SpannableString).getSpanEnd(existedSpan)
                val flags = (image.text as SpannableString).getSpanFlags(existedSpan)
                // Bounds come from the drawable's intrinsic size passed through dip2px, and are
                // set again on each pass.
                drawable.setBounds(0, 0, DensityUtil.dip2px(image.context, drawable.intrinsicWidth.toFloat()), DensityUtil.dip2px(image.context, drawable.intrinsicHeight.toFloat()))
                (image.text as SpannableString).removeSpan(existedSpan)
                (image.text as SpannableString).setSpan(ImageSpan(drawable, keyWord), start, end, flags)
            }

        }
    }

}
