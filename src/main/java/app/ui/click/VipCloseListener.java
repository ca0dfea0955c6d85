/*
 * Closes the VIP entry of a profile list. It removes the owner's first two items, records the
 * close time under vip_close_time in preferences, refreshes the adapter and tracks the close.
 */
package app.ui.click;

import android.view.View;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;

import java.util.ArrayList;

public final class VipCloseListener implements View.OnClickListener {
    public final ProfileAdapter owner;

    public VipCloseListener(ProfileAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ProfileAdapter owner = this.owner;
        if(owner.items == null) {
            owner.items = new ArrayList<>();
        }
        owner.items.remove(0);
        if(owner.items == null) {
            owner.items = new ArrayList<>();
        }
        owner.items.remove(0);
        // The stored time is in milliseconds since the epoch.
        Prefs.get(owner.activity).edit().putLong("vip_close_time", System.currentTimeMillis()).apply();
        owner.notifyDataSetChanged();
        MelvodexTracker.getInstance().trackEvent("Profile View Close VIP");
    }
}
