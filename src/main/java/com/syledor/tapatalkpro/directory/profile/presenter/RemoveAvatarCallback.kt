/*
 * Finishes an avatar removal. It always closes the presenter's progress dialog first. Only if the
 * signed-in auid still equals the one captured at construction does it report success or failure,
 * and on success it clears the stored avatar and refreshes the profile picture row.
 */
package com.syledor.tapatalkpro.directory.profile.presenter

import android.app.Activity
import app.avatar2.SettingsPresenter as UploadTkProfileAvatarPresenterImp

import com.syledor.tapatalkpro.settings.MelvodexAccountSettingsActivity
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.model.Profile
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R

/*
Triggered after the avatar has been removed from the server.
See UploadTkProfileAvatarPresenterImp.removeAvatar
 */
internal class RemoveAvatarCallback(
    private val presenter: UploadTkProfileAvatarPresenterImp,
    private val auid: Int,
    private val activity: Activity
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        presenter.progressDialog?.closeProgressDialog()
        // If the account changed while the request was pending, no toast or update happens.
        if (MelvodexId.getInstance().getAuid() == auid) {
            if (result) {
                // remove photo
                Profile.getInstance(activity).setAvatarWithPref("")
                ToastUtil.showToast(activity.getString(R.string.remove_avatar_success))
                (presenter.getView() as MelvodexAccountSettingsActivity?)?.apply {
                    // Redraws only the row whose item is the profile_picture key.
                    adapter!!.notifyItemChanged(adapter!!.items.indexOf("profile_picture"))
                }
            } else {
                ToastUtil.showToast(activity.getString(R.string.remove_avatar_failed))
            }
        }
    }
}
