package onboarding2

import android.content.Intent
import app.listeners.ImageChooserCallback
import com.syledor.tapatalkpro.dialog.DialogActionListener
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.melvodex.base.util.L
import com.melvodex.base.util.TkImageUtil
import java.io.IOException

/**
 * Serves as both dialog and image-chooser listener for OnboardingAvatarFragment.
 */
class AvatarPickerCallback2(val fragment: OnboardingAvatarFragment): DialogActionListener, ImageChooserCallback {

    override fun onConfirm() {
        try {
            // The camera path is kept in statusText. On IOException it is only logged.
            fragment.statusText = TkImageUtil.openCamera(fragment.activity, fragment, 1001)
        } catch (e: IOException) {
            L.e(e)
        }
    }

    override fun onCancel() {
        // Gallery: one image, no camera tile; the pick comes back as request 1000.
        val intent = Intent(fragment.activity, PhotoSelectorActivity::class.java)
        intent.putExtra("select_count_mode", 0)
        intent.putExtra("max_select_count", 1)
        intent.putExtra("show_camera", false)
        fragment.startActivityForResult(intent, 1000)
    }

    override fun onValidationResult(editText: AutoValidateEditText?, result: TextValidator.Result?, isToast: Boolean) {
        OnboardingAvatarFragment.updateUsernameError(fragment, result!!, null)
    }

    override fun remove() {

    }
}
