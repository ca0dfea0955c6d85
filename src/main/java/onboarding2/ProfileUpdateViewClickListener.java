/*
 * Stateless click listener whose only effect is an analytics event tagged ActionType username and
 * sent to all tracker types. It touches no views.
 */
package onboarding2;

import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.analytics.MelvodexTracker;

import java.util.HashMap;

public final class ProfileUpdateViewClickListener implements View.OnClickListener {
    public ProfileUpdateViewClickListener() {
    }

    @Override
    public final void onClick(View view) {
        HashMap map = StringAndMapHelpers.mapOf("ActionType", "username");
        MelvodexTracker.getInstance().trackEvent("FB/G update view\uff1aAction", map, MelvodexTracker.TrackerType.ALL);
    }
}
