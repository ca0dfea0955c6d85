package com.melvodex.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Questions about intents before starting them.
 */
public class IntentUtil {

    /** Some installed activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
