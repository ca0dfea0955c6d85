/*
 * Routes the image chooser's choices and validation results to OnboardingAvatarFragment. Confirm
 * opens the camera with request 1001 and stores the returned value in fragment.statusText, and
 * cancel launches the gallery picker. Validation results go to the fragment's username error
 * display.
 */
package onboarding2

import app.listeners.ImageChooserCallback
import com.syledor.tapatalkpro.dialog.DialogActionListener
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.melvodex.base.util.L
import com.melvodex.base.util.TkImageUtil
import java.io.IOException

class OnboardingAvatarPickerCallback(val fragment: OnboardingAvatarFragment): DialogActionListener, ImageChooserCallback {

    override fun onConfirm() {
        try {
            // If opening the camera throws IOException, the error is logged and statusText keeps
            // its old value.
            fragment.statusText = TkImageUtil.openCamera(fragment.activity, fragment, 1001)
        } catch (e: IOException) {
            L.e(e)
        }
    }

    override fun onCancel() {
        // Gallery: one image, no camera tile; the pick comes back as request 1000.
        fragment.startActivityForResult(NotificationParams.pickOneImage(fragment.activity!!, false), 1000)
    }

    override fun onValidationResult(editText: AutoValidateEditText?, result: TextValidator.Result?, isToast: Boolean) {
        // result must be non-null; editText and isToast are ignored, and no message is passed.
        OnboardingAvatarFragment.updateUsernameError(fragment, result!!, null)
    }

    override fun remove() {

    }
}
