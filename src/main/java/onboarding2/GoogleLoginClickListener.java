/*
 * Click handler for the Google button on OAuthLoginFragment: it starts the Google option through
 * the owner's loginHelper.
 */
package onboarding2;

import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;

public final class GoogleLoginClickListener implements View.OnClickListener {
    public final OAuthLoginFragment owner;

    public GoogleLoginClickListener(final OAuthLoginFragment owner) {
        this.owner = owner;

    }

    @Override
    public final void onClick(final View view) {
        // Unlike the Facebook handler, silent users are tracked before the helper call, tagged
        // with the Google account type.
        if (MelvodexId.getInstance().isSilentUser()) {
            MelvodexTracker.getInstance().trackEvent("Bound TTID View : Log In",
                    StringAndMapHelpers.mapOf("AccountType", "Google"),
                    MelvodexTracker.TrackerType.ALL);

        }
        this.owner.loginHelper.showGoogleOption();
    }
}
