/*
 * Responds to attachment events from the message composer for the CreateMessageActivity passed at
 * construction, reaching back into it for its context, fields and helpers. For an inline
 * attachment it fills an ActionMenuAdapter with actions and shows them as the list of an
 * AlertDialog. A separate click listener carries out the action the user picks. Otherwise it opens
 * a preview screen with request code 1. Picking a file first passes a write-permission check, and
 * removing an attachment that has an id starts a MultiTaskHandler.
 */
package pm

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.dialog.ActionMenuAdapter
import app.dispatch3.MultiTaskHandler
import com.syledor.tapatalkpro.activity.forum.newtopic.AttachActionListener
import com.syledor.tapatalkpro.activity.forum.newtopic.FileAttachActivity
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.localization.R
import com.melvodex.postlib.model.MyAttachmentBean

class AttachActionHandler(val activity: CreateMessageActivity) :
    AttachActionListener {

    override fun onFileAttached(
        file: Uri,
        attachment: MyAttachmentBean?,
        statsUrl: String?,
        inline: Boolean,
        preview: Boolean
    ) {
        val actions: ActionMenuAdapter
        // The inline flag chooses the action dialog. The dialog title is the attachment's original
        // name, or the choose_action string when that name is empty.
        if (inline) {
            actions = ActionMenuAdapter(activity, "type_free")
            actions.addPreviewItems(preview)
            val title: String?
            if (StringUtil.isEmpty(attachment!!.originalName)) {
                title = activity.context.getString(R.string.choose_action)
            } else {
                title = attachment.originalName
            }
            // AttachmentMenuListener receives the same adapter, so it can map the tapped row back
            // to its action, along with statsUrl, the file and the attachment.
            val dialog = AlertDialog.Builder(activity).setTitle(title)
                .setAdapter(actions, AttachmentMenuListener(activity, actions, statsUrl, file, attachment, 0))
                .create()
            dialog.show()
        } else {
            // A non-inline file opens FileAttachActivity's preview with request code 1, the same
            // code the non-inline image preview below uses.
            FileAttachActivity.startPreview(activity, file, attachment, 1)
        }
    }

    override fun onImageAttached(image: Image?, statsUrl: String?, inline: Boolean, preview: Boolean) {
        if (inline) {
            val actions = ActionMenuAdapter(activity, "type_free")
            actions.addPreviewItems(preview)
            val title: String?
            if (StringUtil.isEmpty(image!!.name)) {
                title = activity.context.getString(R.string.choose_action)
            } else {
                title = image.name
            }
            val dialog = AlertDialog.Builder(activity).setTitle(title)
                .setAdapter(actions, ImageActionClickListener(activity, actions, statsUrl, image))
                .create()
            dialog.show()
        } else {
            // The image preview opens in DELETE mode with cropping turned off, and its result
            // comes back to the activity under request code 1.
            val mode = PreviewImageActivity.Mode.DELETE
            val intent = Intent()
            intent.setClass(activity, PreviewImageActivity::class.java)
            intent.putExtra("image", image)
            intent.putExtra("crop", false)
            intent.putExtra("mode", mode)
            activity.startActivityForResult(intent, 1)
        }
    }

    override fun onPickFile() {
        // The method returns early when the permission check fails, so the file picker opens only
        // after the check passes.
        if (!PermissionUtil.checkAndRequestWritePermissionIfNotGranted(activity)) return
        activity.pickFile()
    }

    override fun onAttachmentRemoved(index: Int, attachmentId: String?, url: String?) {
        // index is the row's key; the adapter drops the row itself once this returns.
        // The handler is built only for an attachment that has a non-empty id; it takes the id
        // out of attachIds and asks the forum to remove it (a message has no post id).
        if (!StringUtil.isEmpty(attachmentId)) {
            @Suppress("UNCHECKED_CAST")
            MultiTaskHandler(
                attachmentId!!, "0",
                activity.attachGroupId, activity.attachIds as ArrayList<String>, activity,
                activity.forumStatus, null
            )
        }
        // This call runs for every removal, including one without an attachment id, and passes the
        // attachment's url.
        CreateMessageActivity.allowedExtensions(activity, url)
    }
}
