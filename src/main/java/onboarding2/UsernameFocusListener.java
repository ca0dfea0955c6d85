/*
 * Logs the "Username" action event to every tracker type each time the attached view gains focus;
 * losing focus sends nothing.
 */
package onboarding2;

import android.view.View;

import com.melvodex.base.analytics.MelvodexTracker;

public final class UsernameFocusListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            MelvodexTracker.getInstance().trackEvent("FB/G update view：Action", "ActionType", "Username", MelvodexTracker.TrackerType.ALL);
        }
    }
}
