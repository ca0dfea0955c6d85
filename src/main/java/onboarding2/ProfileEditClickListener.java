/*
 * Routes taps on the avatar onboarding screen by the action code fixed at construction. Code 0
 * closes the activity, 1 and 2 both start the avatar upload, and any other value submits the typed
 * username. The submit path validates the name and shows a progress indicator. It then hands the
 * name to a rename request or an availability check, whose callbacks carry the flow on.
 */
package onboarding2;

import android.view.View;

import account.signin.SignUtil;

import app.onboarding2.UsernameChecker;

import com.melvodex.base.network.action.UpdateProfileAction;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

public final class ProfileEditClickListener implements View.OnClickListener {
    public final OnboardingAvatarFragment owner;
    public final int action;

    public ProfileEditClickListener(OnboardingAvatarFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Finishing is skipped when the activity is missing or already finishing.
                if (owner.activity != null && !owner.activity.isFinishing()) {
                    owner.activity.finish();
                    break;
                }
                break;
            case 1:
                OnboardingAvatarFragment.onUploadAvatarClicked(owner);
                break;
            case 2:
                OnboardingAvatarFragment.onUploadAvatarClicked(owner);
                break;
            default:
                // The trimmed name is stored on the fragment before validation; lengths 3 to 32
                // pass, so "ab" shows the length tip while "abc" goes on.
                owner.username = owner.usernameInput.getText().toString().trim();
                if (StringUtil.isEmpty(owner.username)) {
                    ToastUtil.showToastForLong(owner.activity, owner.getResources().getString(R.string.tapatalkid_updateusername_empty));
                    break;
                } else if (owner.username.length() < 3 || owner.username.length() > 32) {
                    owner.usernameErrorTip.setVisibility(View.VISIBLE);
                    owner.usernameErrorTip.setText(owner.getResources().getString(R.string.tapatalkid_username_length));
                    break;
                } else {
                    owner.presenter = new SignUtil(owner.activity);
                    owner.presenter.showProgress();
                    // In flow mode 1 a name equal to the login name, ignoring case, needs no
                    // rename, so the avatar upload starts at once; other modes always run
                    // UsernameChecker.
                    if (owner.flowMode == 1) {
                        if (owner.username.equalsIgnoreCase(owner.loginName)) {
                            owner.uploadAvatar();
                        } else {
                            new UpdateProfileAction(owner.activity).updateUserName(owner.username, new UpdateProfileResultCallback(owner));
                        }
                    } else {
                        new UsernameChecker(owner.activity).check(owner.username, new UsernameUpdateValidationCallback(owner));
                    }
                    break;
                }
        }
    }
}
