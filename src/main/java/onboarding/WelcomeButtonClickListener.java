/*
 * One listener class serves two of the welcome screen's sign-in icons, which are told apart by the
 * action code given at construction. Each tap is first logged as a welcome start event with its
 * login type and is then passed to the fragment's sign-in helper.
 */
package onboarding;

import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;

import java.util.HashMap;

public final class WelcomeButtonClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the Google option. Every other value, including the 1 that the fragment
     * passes, takes the default branch.
     */
    public final int action;
    public final WelcomeFragment controller;

    public WelcomeButtonClickListener(WelcomeFragment controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        WelcomeFragment fragment = controller;

        switch (action) {
            case 0:
                MelvodexTracker.getInstance().trackEvent("ob_welcome_click_start", "Type", "LoginGG");
                fragment.loginHelper.showGoogleOption();
                break;

            // This branch opens the general sign-in options, not a single provider, and may also
            // log a bind event.
            default:
                MelvodexTracker.getInstance().trackEvent("ob_welcome_click_start", "Type", "LoginFB");
                fragment.loginHelper.showSignInOptions();

                // For silent users, the Facebook tap is also tracked as starting to bind a
                // Melvodex ID.
                if (MelvodexId.getInstance().isSilentUser()) {
                    HashMap hashMap = StringAndMapHelpers.mapOf("AccountType", "Facebook");
                    MelvodexTracker.getInstance()
                            .trackEvent("Bound TTID View : Sign Up", hashMap, MelvodexTracker.TrackerType.ALL);
                }
                break;
        }
    }
}
