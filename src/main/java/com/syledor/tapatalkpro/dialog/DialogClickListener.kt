/*
 * Handles clicks for both dialogs in this package, with mode choosing how target and owner are
 * read. The two prominent modes expect a ProminentDisclosureDialog and a DialogCallback, store the
 * answer in Prefs and then notify the callback. Any other mode expects the item list and the
 * ImagePickerDialog, and maps the clicked row to a listener call.
 */
package com.syledor.tapatalkpro.dialog

import android.content.DialogInterface
import com.syledor.tapatalkpro.dialog.ImagePickerDialog.ActionType
import com.melvodex.base.cache.pref.Prefs

class DialogClickListener(private val mode: Int, private val target: Any, private val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            PROMINENT_ANSWER -> {
                var item = target as ProminentDisclosureDialog
                dialog.dismiss()
                Prefs.updateAcceptProminentDisclosure(item.activity, true)
                (owner as DialogCallback).onAccept()
            }
            PROMINENT_CANCEL -> {
                var item = target as ProminentDisclosureDialog
                dialog.dismiss()
                Prefs.updateAcceptProminentDisclosure(item.activity, false)
                (owner as DialogCallback).onClose()
            }
            else -> {
                dialog.dismiss()
                // which is the clicked row index, so this list must be the same one given to the
                // adapter.
                val item = (target as ArrayList<DialogItem>)[which]
                val imagePicker = owner as ImagePickerDialog
                when (item.actionType) {
                    ActionType.CAMERA -> {
                        imagePicker.listener?.onConfirm()
                    }
                    ActionType.GALLERY -> {
                        imagePicker.listener?.onCancel()
                    }
                    ActionType.REMOVE -> imagePicker.listener?.remove()
                }
            }
        }
    }

    companion object {
        const val PROMINENT_ANSWER = 0
        const val PROMINENT_CANCEL = 1
        /**
         * Any mode other than 0 or 1, including this one, reaches the item-list branch.
         */
        const val ACTION_TYPE = 2
    }
}
