/*
 * Picks the platform's light or dark text colours from AppUtils.isLightTheme and applies the app
 * theme and list style to the older screens.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ListView;

import com.melvodex.base.util.AppUtils;

import app.download.ThemeUtils;

/**
 * Light or dark look of the older screens, after the app's colour setting.
 */
public class ThemeUtil {

    public static void setTheme(Activity activity) {
        ThemeUtils.applyAppTheme(activity);
    }

    /**
     * The same platform selector is returned whatever the context.
     */
    public static int getSelector(Context context) {
        return android.R.drawable.list_selector_background;
    }

    /**
     * Returns a colour resource id, not a colour, so callers must resolve it before use.
     */
    public static int getTextColor(Context context) {
        return AppUtils.isLightTheme(context) ? android.R.color.primary_text_light : android.R.color.primary_text_dark;
    }

    public static int getSubTextColor(Context context) {
        return AppUtils.isLightTheme(context) ? android.R.color.secondary_text_light : android.R.color.secondary_text_dark;
    }

    /**
     * A transparent cache hint stops the list from painting a solid colour behind its rows while
     * it scrolls.
     */
    public static void setListViewStyle(ListView listView, Activity activity) {
        listView.setSelector(getSelector(activity));
        listView.setCacheColorHint(Color.TRANSPARENT);
    }
}
