/*
 * One row of the image picker: icon resource, label and the action it triggers.
 */
package com.syledor.tapatalkpro.dialog

import androidx.annotation.DrawableRes

data class DialogItem(@DrawableRes val drawableResId: Int, val name: String, val actionType: ImagePickerDialog.ActionType) {
    override fun toString() = "Item(drawableResId=$drawableResId, name=$name, actionType=$actionType)"
}
