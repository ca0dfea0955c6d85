/*
 * Checks once whether the app's version name equals "proboards", ignoring case. The answer is
 * cached in a static field, so later calls ignore the context they are given.
 */
package com.melvodex.base.util;

import android.content.Context;

public class PbUtil {
    public static final String PROBOARDS = "proboards";
    private static Boolean     sIsProboard;

    public static boolean isProboard(Context context) {
        if (sIsProboard == null) {
            sIsProboard = AppUtils.getAppVersionNameString(context).equalsIgnoreCase(PROBOARDS);
        }

        return sIsProboard;
    }
}
