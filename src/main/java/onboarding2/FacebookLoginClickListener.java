/*
 * Click handler for the Facebook button on OAuthLoginFragment: it logs the tap and asks the
 * owner's loginHelper to show sign-in options.
 */
package onboarding2;

import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.MelvodexInternalLog;

public final class FacebookLoginClickListener implements View.OnClickListener {
    public final OAuthLoginFragment owner;

    public FacebookLoginClickListener(final OAuthLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        MelvodexInternalLog.d("track_account", "Login - FBBtn");
        this.owner.loginHelper.showSignInOptions();
        // The analytics event fires after the helper call and only for silent users, tagged with
        // the Facebook account type.
        if (MelvodexId.getInstance().isSilentUser()) {
            MelvodexTracker.getInstance().trackEvent("Bound TTID View : Log In",
                    StringAndMapHelpers.mapOf("AccountType", "Facebook"),
                    MelvodexTracker.TrackerType.ALL);
        }
    }

}
