/*
 * Opens the forgot-password screen from the e-mail login fragment, handing it the typed username
 * as entered (not trimmed) and the fragment's save-profile flag.
 */
package onboarding2;

import android.content.Intent;
import android.view.View;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObForgetPasswordActivity;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    public final EmailLoginFragment fragment;

    public ForgetPasswordClickListener(EmailLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EmailLoginFragment emailLoginFragment = this.fragment;
        // Focus leaves the input fields before the new screen is started.
        emailLoginFragment.clearEditFocus();
        Intent intent = new Intent(emailLoginFragment.activity, ObForgetPasswordActivity.class);
        intent.putExtra("def_username", emailLoginFragment.usernameEdit.getText().toString());
        intent.putExtra("tag_save_profile", emailLoginFragment.isSaveProfile);
        // Forwards the host activity's onboarding-theme flag, so the new screen gets false when
        // the host intent has none.
        intent.putExtra("is_onboarding_theme", emailLoginFragment.activity.getIntent().getBooleanExtra("is_onboarding_theme", false));
        emailLoginFragment.activity.startActivity(intent);
    }
}
