/*
 * Reacts to the stages of an avatar upload for a settings screen reached through the holder. It
 * shows and closes the holder's progress dialog, toasts the result, stores the new avatar and
 * refreshes the picture row. The account id is captured when the callback is built, so a success
 * that arrives after the active account changed does not touch the current account's profile. Each
 * handler re-fetches the view and its host activity and skips the toast and view work when either
 * is missing.
 */
package app.avatar2

import app.base.BaseActivity
import com.android.billingclient.api.UploadedImage
import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity
import com.syledor.tools.uploadservice.UploadListener
import com.syledor.tools.uploadservice.UploadManager
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.model.Profile
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R

class AvatarUploadCallback(val holder: SettingsPresenter) : UploadListener() {

    /**
     * Read once at construction and compared in onUploadSuccess with the id that is current at
     * that moment.
     */
    val accountAuid: Int = MelvodexId.getInstance().auid

    override fun onUploadStart() {
        val view = holder.getView()
        if (view != null) {
            val context = view.getHostContext() as BaseActivity?
            if (context != null) {
                // No dialog is shown on an activity that is already finishing.
                if (!context.isFinishing) {
                    holder.progressDialog?.showProgressDialog()
                }
            }
        }
    }

    override fun onUploadProgress(progress: Float) {}

    override fun onUploadSuccess(imagePath: String?, responseBody: String?, responseType: UploadedImage?, responseId: String?) {
        // The progress dialog closes; without a responseId there is no toast and no profile update.
        holder.progressDialog?.closeProgressDialog()
        if (responseId != null) {
            val view = holder.getView()
            if (view != null) {
                val context = view.getHostContext() as BaseActivity?
                if (context != null) {
                    ToastUtil.showToast(context.getString(R.string.avatar_upload_success))

                    val mostAuid: Int = MelvodexId.getInstance().auid

                    // The responseId is stored as the avatar only when the same account is still
                    // active; otherwise the toast still shows but the profile is left alone.
                    if (accountAuid == mostAuid) {
                        val profile = Profile.getInstance(context)
                        profile.setAvatarWithPref(responseId)
                    }

                    // The view is cast to the settings activity so that its adapter's
                    // profile_picture row can be redrawn with the new image.
                    val target = holder.getView() as MelvodexAccountSettingsActivity?
                    target?.adapter?.apply {
                        val index = items.indexOf("profile_picture")
                        notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onUploadFailed(failType: UploadManager.FailType?, responseId: String?) {
        val view = holder.getView()
        if (view != null) {
            val context = view.getHostContext() as BaseActivity?
            if (context != null) {
                // Unlike onUploadSuccess, here the dialog is closed only when both the view and
                // its host activity are present.
                holder.progressDialog?.closeProgressDialog()
                // A non-null responseId is shown as the error message itself; otherwise a generic
                // network error string is used.
                ToastUtil.showToast(if (responseId != null) responseId else context.getString(R.string.network_error))
            }
        }
    }
}
