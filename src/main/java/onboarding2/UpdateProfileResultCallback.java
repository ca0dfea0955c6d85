/*
 * Handles the profile-update response for OnboardingAvatarFragment. On success it stores the new
 * username in MelvodexId and continues with the avatar upload. Otherwise it shows an error toast,
 * marks the username field with a validation result, and dismisses the presenter's progress.
 */
package onboarding2;

import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.UpdateProfileAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

public final class UpdateProfileResultCallback implements UpdateProfileAction.UpdateProfileCallback {
    public final OnboardingAvatarFragment fragment;

    public UpdateProfileResultCallback(OnboardingAvatarFragment onboardingAvatarFragment) {
        this.fragment = onboardingAvatarFragment;
    }

    @Override
    public final void callback(MelvodexResponse melvodexResponse) {
        OnboardingAvatarFragment onboardingAvatarFragment = this.fragment;
        // A null response counts as a failure but shows no toast, because both toast branches
        // require a response.
        if (melvodexResponse != null && melvodexResponse.isStatus()) {
            MelvodexId.getInstance()
                    .saveMelvodexIdData("username", onboardingAvatarFragment.username);
            onboardingAvatarFragment.uploadAvatar();
        } else {
            if (melvodexResponse != null) {
                // Error code 112 replaces the server text with the censored-image tip. Any other
                // code shows the server's own description.
                String message = melvodexResponse.getErrCode() == 112 ?
                        onboardingAvatarFragment.activity.getString(R.string.uploading_censorship_image_tip) :
                        melvodexResponse.getDescription();
                ToastUtil.showToastForLong(
                        onboardingAvatarFragment.activity, message);
            }
            // Code 1124 marks the username as duplicated. Every other failure, null included,
            // resets the field to NAN.
            if (melvodexResponse != null && melvodexResponse.getErrCode() == 1124) {
                onboardingAvatarFragment.usernameInput.setResult(TextValidator.Result.USERNAME_DUPLICATED);
                OnboardingAvatarFragment.updateUsernameError(
                        onboardingAvatarFragment,
                        TextValidator.Result.USERNAME_DUPLICATED,
                        null);
            } else {
                onboardingAvatarFragment.usernameInput.setResult(TextValidator.Result.NAN);
                OnboardingAvatarFragment.updateUsernameError(onboardingAvatarFragment, TextValidator.Result.NAN, null);
            }
            // Progress is dismissed only on failure. On success, uploadAvatar carries the flow on.
            onboardingAvatarFragment.presenter.dismissProgress();
        }
    }
}
