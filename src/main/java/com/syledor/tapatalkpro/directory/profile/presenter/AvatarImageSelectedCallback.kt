/*
 * Acts as the function called with the picked Image and starts a crop preview for a result. The
 * preview is tagged with the presenter's request code so that the returned result can be matched
 * to this request.
 */
package com.syledor.tapatalkpro.directory.profile.presenter

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageLauncher
import com.syledor.tapatalkpro.photo_selector.bean.Image

import app.avatar2.SettingsPresenter as UploadTkProfileAvatarPresenterImp
import app.mvp2.AppMvpView as UploadTkProfileAvatarView

/*
Triggered when an avatar image is selected.
Opens the crop preview from the fragment when the view is one, otherwise from the activity.
See UploadTkProfileAvatarPresenterImp.handleActivityResult
 */
internal class AvatarImageSelectedCallback(
    private val nonNullView: UploadTkProfileAvatarView,
    private val presenter: UploadTkProfileAvatarPresenterImp,
    private val activity: Activity
) : (Image) -> Unit {
    override fun invoke(image: Image) {
        if (nonNullView is Fragment) {
            PreviewImageLauncher.start(
                nonNullView as Fragment,
                image,
                presenter.requestCode,
                true
            )
        } else {
            // The extras carry the image, turn on cropping and select upload mode. Changing a key
            // changes what the preview activity receives.
            val intent = Intent()
            intent.setClass(activity, PreviewImageActivity::class.java)
            intent.putExtra("image", image)
            intent.putExtra("crop", true)
            intent.putExtra(
                "mode",
                PreviewImageActivity.Mode.UPLOAD
            )
            // Android delivers the outcome to this activity's onActivityResult with
            // presenter.requestCode, so that code must stay equal to the one the result handler
            // checks.
            activity.startActivityForResult(intent, presenter.requestCode)
        }
    }
}
