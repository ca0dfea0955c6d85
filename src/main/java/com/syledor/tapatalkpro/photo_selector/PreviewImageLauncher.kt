/*
 * Starts PreviewImageActivity from a fragment in UPLOAD mode, so the result comes back to that
 * fragment's onActivityResult with the given requestCode.
 */
package com.syledor.tapatalkpro.photo_selector

import android.content.Intent
import androidx.fragment.app.Fragment
import com.syledor.tapatalkpro.photo_selector.bean.Image

object PreviewImageLauncher {

    @JvmStatic
    fun start(fragment: Fragment, image: Image, requestCode: Int, crop: Boolean) {
        val mode = PreviewImageActivity.Mode.UPLOAD
        // The fragment must be attached to an activity here, or the !! throws.
        val activity  = fragment.activity!!
        val intent = Intent().apply {
            setClass(activity,PreviewImageActivity::class.java)
            putExtra("image", image)
            putExtra("crop", crop)
            putExtra("mode", mode)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

}
