/*
 * Routes taps on links by a mode fixed at construction. Mode 0 treats target as an Activity and
 * opens the tapped URL through OpenWebViewUtil.openNormalWeb. Any other mode treats target as an
 * EmailSignUpFragment; if that fragment's host activity is an ObJoinActivity, it switches the host
 * to its email login function.
 */
package com.syledor.tapatalkpro.dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.util.OpenWebViewUtil;

import onboarding2.EmailSignUpFragment;

import text.UrlMovementMethod;

public final class UrlClickHandler extends UrlMovementMethod {
    public final int mode;
    /**
     * The runtime type of target must match mode: an Activity for 0 and an EmailSignUpFragment for
     * anything else. Otherwise the casts in onUrlClick throw ClassCastException.
     */
    public final Object target;

    public UrlClickHandler(Object target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onUrlClick(String url) {
        switch (mode) {
            case 0:
                // the result of this comparison is not used
                url.equalsIgnoreCase("https://www.forumapp.example/end_user_license_agreement?from=app");
                Activity activity = (Activity) target;
                OpenWebViewUtil.openNormalWeb(activity, url);
                break;
            default:
                EmailSignUpFragment emailSignUpFragment = (EmailSignUpFragment) target;
                FragmentActivity hostActivity = emailSignUpFragment.activity;
                // When the host is not an ObJoinActivity, including a null host, the tap does
                // nothing.
                if (hostActivity instanceof ObJoinActivity) {
                    ObJoinActivity joinActivity = (ObJoinActivity) hostActivity;
                    // The function field is set to "email_login" first, and only then is
                    // openFunctionFragment called on the same activity.
                    joinActivity.function = "email_login";
                    joinActivity.openFunctionFragment();
                }
                break;
        }
    }
}
