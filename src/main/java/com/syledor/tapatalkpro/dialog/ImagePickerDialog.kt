/*
 * Builds and shows a list dialog of image source choices: camera and gallery, plus a remove entry
 * when canRemove is true. Each icon is chosen for the current theme. The same list goes to
 * DialogAdapter for display and to DialogClickListener for clicks, and the listener field receives
 * the chosen action.
 */
package com.syledor.tapatalkpro.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R
import app.resources2.DrawableIds
import app.download.ThemeUtils

class ImagePickerDialog(private val context: Context) {

    var listener: DialogActionListener? = null

    var canRemove = false

    fun showOptions() {
        val list = arrayListOf<DialogItem>()
        list.add(DialogItem(ThemeUtils.pickByTheme(context, DrawableIds.camera_photo, DrawableIds.camera_photo_dark), context.getString(R.string.upload_by_camera), ActionType.CAMERA))
        list.add(DialogItem(ThemeUtils.pickByTheme(context, DrawableIds.gallery, DrawableIds.gallery_dark), context.getString(R.string.upload_by_gallery), ActionType.GALLERY))
        // canRemove is read only here, so it must be set before showOptions is called.
        if (canRemove) {
            list.add(DialogItem(ThemeUtils.pickByTheme(context, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark), context.getString(R.string.remove), ActionType.REMOVE))
        }
        val builder = AlertDialog.Builder(context)
        builder.setTitle(if (StringUtil.isEmpty("")) context.getString(R.string.upload_from) else "")
        builder.setAdapter(DialogAdapter(context, list), DialogClickListener(DialogClickListener.ACTION_TYPE, list, this@ImagePickerDialog))
        builder.create().show()
    }

    enum class ActionType {
        CAMERA,
        GALLERY,
        REMOVE
    }

}
