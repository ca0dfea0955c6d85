/*
 * Finishes the profile-save step of a sign-in screen once an account sync reports back. The int
 * type fixed at construction decides which fragment class the stored fragment is cast to. Type 0
 * expects an EmailLoginFragment and hides its keyboard first; any other type expects an
 * OAuthLoginFragment.
 */
package onboarding2;

import com.bumptech.glide.AccountSyncListener;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.KeyBoardUtils;

import java.util.ArrayList;

import account.signin.SignInHelper;
import fragments.BaseFragment;

public final class ActionCallback extends AccountSyncListener {
    public final int type;
    public final BaseFragment fragment;

    public ActionCallback(BaseFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    private final void skip() {
    }

    private final void pass() {
    }

    private final void ignore() {
    }

    private final void idle() {
    }

    @Override
    public final void onSyncResult(MelvodexResponse melvodexResponse, ArrayList arrayList) {
        switch (this.type) {
            case 0: {
                // Pairing a type with the wrong fragment class fails here with a
                // ClassCastException.
                EmailLoginFragment emailLoginFragment = (EmailLoginFragment) this.fragment;
                // The keyboard is hidden against the password field before finishProfileSave runs
                // on the same activity.
                KeyBoardUtils.hideSoftKeyb(emailLoginFragment.activity, emailLoginFragment.passwordEdit);
                SignInHelper.finishProfileSave(emailLoginFragment.activity, true);
                return;
            }
            default: {
                // Kind 1 comes from the OAuth login screen once the account sync is done.
                OAuthLoginFragment loginFragment = (OAuthLoginFragment) this.fragment;
                SignInHelper.finishProfileSave(loginFragment.activity, true);
                return;
            }
        }
    }

    @Override
    public final void onSyncSucceeded() {
        int current = this.type;
    }

    @Override
    public final void afterSyncSucceeded() {
        int current = this.type;
    }
}
