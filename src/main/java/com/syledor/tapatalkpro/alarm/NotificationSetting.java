package com.syledor.tapatalkpro.alarm;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Notification settings read by the older push handler.
 */
public class NotificationSetting {

    /** The vibrate setting: 0 always, 1 only when silent (the default), 2 never. */
    public static int getVibrateFlag(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("melvodex_vibrate_when2", "1"));
    }
}
