/*
 * Reacts to the username check for OnboardingAvatarFragment. A failure marks the username field,
 * shows the error, stops the progress and logs a failed update event. A pass starts the account
 * request through SignInHelper. For the SIGN_UP action type it calls startAuSignUp with username,
 * email, password and image. Every other action type calls startOAuthSignIn with the token and a
 * no-avatar flag. Both calls report to MultiCallback with selector 3.
 */
package onboarding2;

import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.util.StringUtil;

import app.download.ActivityTransitions;
import app.onboarding2.UsernameCheckListener;
import adapter.MultiCallback;
import account.signin.SignInHelper;

import java.util.HashMap;

public final class UsernameUpdateValidationCallback implements UsernameCheckListener {
    public final OnboardingAvatarFragment fragment;

    public UsernameUpdateValidationCallback(OnboardingAvatarFragment onboardingAvatarFragment) {
        this.fragment = onboardingAvatarFragment;
    }

    @Override
    public final void onResult(Boolean isFailed, String error) {
        OnboardingAvatarFragment onboardingAvatarFragment = this.fragment;
        // isFailed is a boxed Boolean, so a null value throws NullPointerException when unboxed
        // here.
        if (isFailed) {
            AutoValidateEditText editText = onboardingAvatarFragment.usernameInput;
            // The field itself always gets NAN. The duplicate case differs only in the result
            // passed to updateUsernameError.
            TextValidator.Result result = TextValidator.Result.NAN;
            editText.setResult(result);
            // This is an exact text match, so any other wording of the duplicate message gets the
            // generic NAN error.
            if ("Username is already in use.".equals(error)) {
                OnboardingAvatarFragment.updateUsernameError(
                        onboardingAvatarFragment, TextValidator.Result.USERNAME_DUPLICATED, error);
            } else {
                OnboardingAvatarFragment.updateUsernameError(onboardingAvatarFragment, result, error);
            }
            onboardingAvatarFragment.presenter.dismissProgress();
            HashMap map = new HashMap();
            map.put("Success", "false");
            // Fail Reason carries the raw error text, which is passed through unchanged even when
            // null.
            map.put("Fail Reason", error);
            MelvodexTracker.getInstance().trackEvent("Update \uff1aUpdate click Complete", map, MelvodexTracker.TrackerType.ALL);
            return;
        } else {
            boolean imageEmpty = ActivityTransitions.isNullUri(onboardingAvatarFragment.imageUri);
            // noAvatar is true only when there is neither a picked image nor an avatar URL. For
            // example, a null URI with an empty URL gives true, while a null URI with a set URL
            // gives false.
            boolean noAvatar = imageEmpty && StringUtil.isEmpty(onboardingAvatarFragment.avatarUrl);
            SignInHelper signInHelper = new SignInHelper(onboardingAvatarFragment.activity);
            MultiCallback multiCallback = new MultiCallback(onboardingAvatarFragment, 3);
            // equals is called on actionType, so the fragment's actionType must be non-null at
            // this point.
            if (onboardingAvatarFragment.actionType.equals(TIDSignActionType.SIGN_UP)) {
                signInHelper.startAuSignUp(
                        onboardingAvatarFragment.username,
                        onboardingAvatarFragment.email,
                        onboardingAvatarFragment.password,
                        onboardingAvatarFragment.imageUri,
                        multiCallback);
                return;
            } else {
                signInHelper.startOAuthSignIn(
                        onboardingAvatarFragment.token,
                        onboardingAvatarFragment.email,
                        onboardingAvatarFragment.actionType,
                        onboardingAvatarFragment.username,
                        onboardingAvatarFragment.imageUri,
                        noAvatar,
                        multiCallback);
                return;
            }
        }
    }
}
