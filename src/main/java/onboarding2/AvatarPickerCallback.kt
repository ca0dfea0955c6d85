package onboarding2

import app.onboarding2.UsernameCheckListener
import com.syledor.tapatalkpro.dialog.DialogActionListener
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.melvodex.base.util.L
import com.melvodex.base.util.TkImageUtil
import java.io.IOException

/**
 * Sends both username-check results and image-dialog choices to the same BindTidFragment.
 */
class AvatarPickerCallback(val fragment: BindTidFragment) :
	DialogActionListener, UsernameCheckListener {
	override fun onResult(isDuplicated: Boolean, usernameValue: String) {
		val fragment: BindTidFragment = this.fragment
		// A duplicate result shows icon 2 and the duplicate error. Any other result shows icon 1
		// and clears the message with an empty string.
		if (isDuplicated) {
			fragment.usernameEt.setResult(TextValidator.Result.USERNAME_DUPLICATED)
			fragment.setEditTextIcon(
				fragment.usernameEt,
				2
			)
			fragment.showValidationError(
				fragment.usernameEt,
				TextValidator.Result.USERNAME_DUPLICATED,
				usernameValue
			)
		} else {
			fragment.usernameEt.setResult(TextValidator.Result.SUCCESS)
			fragment.setEditTextIcon(
				fragment.usernameEt,
				1
			)
			fragment.showValidationError(fragment.usernameEt, TextValidator.Result.SUCCESS, "")
		}
		// Runs after either branch, so Done always reflects the latest check.
		fragment.updateDoneEnabled()
	}

	override fun onConfirm() {
		try {
			// The value returned by openCamera is kept in cameraPath. An IOException is only
			// logged, and cameraPath is left unchanged.
			fragment.cameraPath =
				TkImageUtil.openCamera(fragment.activity, fragment, 1001)
		} catch (e: IOException) {
			L.e(e)
		}
	}

	override fun onCancel() {
		// Gallery: one image, no camera tile; the pick comes back as request 1000.
		fragment.startActivityForResult(NotificationParams.pickOneImage(fragment.activity!!, false), 1000)
	}

	override fun remove() {}
}
