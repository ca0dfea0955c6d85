/*
 * Handles a tap in the inline-image action dialog that AttachActionHandler builds. It maps the row
 * index back to an action key through the same ActionMenuAdapter and then acts on the composer
 * activity. The text field carries the string that is inserted into, or passed on from, the
 * message body for this image. A key that matches no branch does nothing.
 */
package pm

import android.content.DialogInterface
import android.content.Intent
import app.dialog.ActionMenuAdapter
import com.syledor.tapatalkpro.activity.forum.newtopic.RemoveCallback
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.util.StringUtil

class ImageActionClickListener(
    val activity: CreateMessageActivity,
    val actions: ActionMenuAdapter,
    val text: String?,
    val image: Image
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val action = actions.getStringItem(which)
        if ("action_insert_inline" == action) {
            // The text is inserted at selectionStart. The inline flag is set to true even when
            // text is empty and nothing was inserted.
            if (!StringUtil.isEmpty(text)) {
                activity.contentEditText.text.insert(activity.contentEditText.selectionStart, text)
            }
            activity.attachmentManager.setInlineInserted(true)
        } else if ("action_remove_inline" == action) {
            CreateMessageActivity.allowedExtensions(activity, text)
            activity.attachmentManager.setInlineInserted(false)
        } else if ("action_preview" == action) {
            // This opens the same DELETE-mode, no-crop preview as the non-inline path of
            // AttachActionHandler.onImageAttached, with request code 1.
            val mode = PreviewImageActivity.Mode.DELETE
            val intent = Intent()
            intent.setClass(activity, PreviewImageActivity::class.java)
            intent.putExtra("image", image)
            intent.putExtra("crop", false)
            intent.putExtra("mode", mode)
            activity.startActivityForResult(intent, 1)
        } else if ("action_delete" == action) {
            // The removed attachment's inline tag leaves the message text too.
            activity.attachmentManager.confirmDelete(RemoveCallback { _, bbcode -> CreateMessageActivity.allowedExtensions(activity, bbcode) })
        }
    }
}
