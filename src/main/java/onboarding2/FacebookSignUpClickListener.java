/*
 * Handles a tap on the Facebook button of the onboarding sign-in screen. If the host is
 * ObInterestActivity, it first ends interest selection. It then asks the fragment's SignUtil to
 * show its sign-in options and logs analytics events that depend on the account state and on the
 * dataFrom origin tag.
 */
package onboarding2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.StringAndMapHelpers;

import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;

import java.util.HashMap;

public final class FacebookSignUpClickListener implements View.OnClickListener {
    public final OnboardingLoginFragment fragment;

    public FacebookSignUpClickListener(OnboardingLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        OnboardingLoginFragment onboardingLoginFragment = this.fragment;
        FragmentActivity activity = onboardingLoginFragment.activity;
        if (activity instanceof ObInterestActivity) {
            ((ObInterestActivity) activity).finishInterestSelection();
        }
        onboardingLoginFragment.loginManager.showSignInOptions();
        // The sign-up view event is sent only for silent users, tagged with AccountType Facebook
        // and routed to every tracker type.
        if (MelvodexId.getInstance().isSilentUser()) {
            HashMap hashMap = StringAndMapHelpers.mapOf("AccountType", "Facebook");
            MelvodexTracker.getInstance()
                    .trackEvent(
                            "Bound TTID View : Sign Up",
                            hashMap,
                            MelvodexTracker.TrackerType.ALL);
        }
        // dataFrom comes from the fragment arguments in onActivityCreated. Only the two
        // end-of-onboarding origins log this result click.
        if ("type_for_end_ob".equals(onboardingLoginFragment.dataFrom)
                || "type_end_ob_search".equals(onboardingLoginFragment.dataFrom)) {
            MelvodexTracker.getInstance()
                    .trackEvent("ob_result_click", "Type", "Facebook");
        }
    }
}
