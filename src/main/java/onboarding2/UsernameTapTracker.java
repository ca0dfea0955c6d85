/*
 * Logs the "Username" action event, with the capitalized action type, to every tracker type on
 * each tap.
 */
package onboarding2;

import android.view.View;

import com.melvodex.base.analytics.MelvodexTracker;

public final class UsernameTapTracker implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MelvodexTracker.getInstance().trackEvent("FB/G update view：Action", "ActionType", "Username", MelvodexTracker.TrackerType.ALL);
    }
}
