/*
 * Logs an action event with the lowercase "username" action type to every tracker type on each
 * tap, and does nothing else.
 */
package onboarding2;

import android.view.View;

import com.melvodex.base.analytics.MelvodexTracker;

public final class LowercaseUsernameTapTracker implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MelvodexTracker.getInstance().trackEvent("FB/G update view：Action", "ActionType", "username", MelvodexTracker.TrackerType.ALL);
    }
}
