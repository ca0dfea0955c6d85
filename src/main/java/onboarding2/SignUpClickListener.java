/*
 * Handles the sign-up button by starting ObUploadAvatarActivity with a SIGN_UP action type. It
 * passes along the email and password entered on EmailSignUpFragment, its username and bound
 * avatar, and two theme flags. For silent users it also records an email sign-up analytics event.
 */
package onboarding2;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import app.download.ActivityTransitions;

import com.syledor.tapatalkpro.directory.onboarding.ObUploadAvatarActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.config.MelvodexId;

public final class SignUpClickListener implements View.OnClickListener {
    public final EmailSignUpFragment owner;

    public SignUpClickListener(final EmailSignUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final EmailSignUpFragment p = this.owner;


        // Both values are trimmed, so leading and trailing spaces are dropped, including from the
        // password.
        String email = p.usernameEdit.getText().toString().trim();
        String password = p.passwordEdit.getText().toString().trim();

        Intent intent = new Intent(p.activity, ObUploadAvatarActivity.class);
        intent.putExtra("action_type", TIDSignActionType.SIGN_UP);
        // The two flags are always opposite: a save-profile flow turns off the onboarding theme,
        // and a normal sign-up turns it on.
        if (p.isSaveProfile) {
            intent.putExtra("intent_bool_is_save_profile", true);
            intent.putExtra("is_onboarding_theme", false);
        } else {
            intent.putExtra("intent_bool_is_save_profile", false);
            intent.putExtra("is_onboarding_theme", true);
        }
        intent.putExtra("password", password);
        intent.putExtra("email", email);
        // username and bindAvatar come from the fragment's fields and may be empty strings.
        intent.putExtra("username", p.username);
        intent.putExtra("avatar_url", p.bindAvatar);
        p.activity.startActivity(intent);

        if (MelvodexId.getInstance().isSilentUser()) {
            MelvodexTracker.getInstance().trackEvent("Bound TTID View : Sign Up",
                    StringAndMapHelpers.mapOf("AccountType", "Email"),
                    MelvodexTracker.TrackerType.ALL);
        }

        else {
            ActivityTransitions.logEvent("SignUp : FATAL ERROR Melvodex Id Not Login");
        }
    }
}
