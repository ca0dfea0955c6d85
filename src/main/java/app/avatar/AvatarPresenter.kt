/*
 * Starts the avatar-change flow for a view that is either a Fragment or an Activity. Loading
 * checks write permission and, when the check passes, opens an image picker dialog whose remove
 * option follows the forum status. The presenter also owns a progress dialog that exists only from
 * onAttach until onDestroy, and AvatarUploadCallback reads it to show and close progress during an
 * upload.
 */
package app.avatar

import android.app.Activity

import androidx.fragment.app.Fragment

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.syledor.tapatalkpro.dialog.ImagePickerDialog
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ProgressDialogUtil

import app.base.BaseForumActivity

import app.mvp.LoadablePresenter
import app.mvp.FragmentContract

public class AvatarPresenter(
    view: FragmentContract,
    @JvmField val forumStatus: ForumStatus,
) : LoadablePresenter(view) {

    /**
     * Progress dialog manager
     */
    @JvmField var progressDialog: ProgressDialogUtil? = null

    @JvmField final val permissionRequestCode = 1000

    @JvmField final val pickImageRequestCode = 1001

    @JvmField var pendingImagePath: String = ""

    override fun loadData() {
        // A detached view (null) ends loading silently.
        val view = this.view as FragmentContract? ?: return
        if (view is Fragment) {
            // The picker opens only when the check returns true; a view that is neither a Fragment
            // nor an Activity gets nothing.
            if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(view.activity, view)) {
                showAvatarOptionsDialog()
            }
        } else if (view is Activity) {
            if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(view)) {
                showAvatarOptionsDialog()
            }
        }
    }

    fun showAvatarOptionsDialog() {
        val view = this.view as FragmentContract? ?: return
        // A non-null host that is not a BaseForumActivity makes this cast throw ClassCastException
        // rather than return.
        val activity = view.hostActivity as BaseForumActivity? ?: return
        val listener = NotificationParams(this, 15)
        val canRemove = forumStatus.canRemoveAvatar()
        ImagePickerDialog(activity).apply {
            this.listener = listener
            this.canRemove = canRemove
        }.showOptions()
    }


    override fun onAttach() {
        val view = this.view as FragmentContract? ?: return
        val activity = view.hostActivity as BaseForumActivity? ?: return
        // The dialog is null before this runs and after onDestroy, so every reader must null-check
        // it.
        progressDialog = ProgressDialogUtil(activity)
    }

    override fun onDestroy() {
        progressDialog = null
    }
}
