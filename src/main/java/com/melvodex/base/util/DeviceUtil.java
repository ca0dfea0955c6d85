/*
 * Static helpers read device facts through an Android Context: locale country and language, the
 * URL-encoded model name, screen size ordered short side then long, the HTTP user agent, a tablet
 * flag and whether a package is installed. The two device-id getters cache ANDROID_ID in permanent
 * preferences under separate keys, so each returns the value from its first read. getGoogleAdId is
 * an instance method that initialises GoogleAdsInfoTool and reads its static field.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melvodex.base.R;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.GoogleAdsInfoTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 *
 * Useful utilities.
 *
 */

public class DeviceUtil {

    /**
     * Returns an empty string when the configuration has no locale.
     */
    public static String getDeviceCountryCode(Context context) {
        // get the country.
        Locale locale = context.getResources().getConfiguration().locale;
        if(locale != null) {
            return locale.getCountry();
        }
        return "";
    }

    public static String getDeviceLocal(Context context) {
        // get the locale, without any script suffix after "#".
        String locale = context.getResources().getConfiguration().locale.toString();
        // Drops the script part that Locale.toString appends after "#", e.g. "sr_RS_#Latn" becomes
        // "sr_RS_".
        if(locale.contains("#")) {
            locale = locale.substring(0, locale.indexOf("#"));
        }

        return locale;
    }

    public static String getDeviceLanguage(Context context) {
        // A null context gets the same "en" fallback as a null locale.
        if (context == null)
            return "en";

        // get the language.
        Locale locale = context.getResources().getConfiguration().locale;
        if(locale != null) {
            return locale.getLanguage();
        }
        return "en";
    }


    public static String getDeviceType(Context context) {
        String type = Build.MODEL;
        try {
            // Encoding turns spaces into "+", e.g. "Pixel 7" becomes "Pixel+7"; the fallback uses
            // the platform default charset.
            type = URLEncoder.encode(type, "utf-8");
        } catch (UnsupportedEncodingException e) {
            type = URLEncoder.encode(type);
        }
        return type;
    }

    public static int[] getWindowSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)   context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;

        int[] result = new int[2];
        // Orientation-independent: a 1920x1080 landscape screen gives [1080, 1920], the same as
        // portrait.
        result[0] = Math.min(windowWidth, windowHeight);
        result[1] = Math.max(windowWidth, windowHeight);

        return result;
    }

    public static String getUserAgent() {
        // System.getProperty returns null when "http.agent" is not set.
        return System.getProperty("http.agent");
    }

    public static boolean isTablet(Context context){
        // The value depends on which resource qualifier variant of isTablet the device matches.
        return context.getResources().getBoolean(R.bool.isTablet);

    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo info = null;
        try {
            // Any exception is logged and leaves info null, so the result is false.
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e){
            L.e(e);
        }

        return info != null;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = Prefs.getPermanet(context);
        String deviceId = pref.getString(Prefs.ANDROID_NEW_DEVICE_ID, "");

        // Once stored, the cached id is returned even if ANDROID_ID later changes; commit writes
        // synchronously.
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            pref.edit().putString(Prefs.ANDROID_NEW_DEVICE_ID, deviceId).commit();
            return deviceId;
        }
    }

    public static String getOldDeviceId(Context context) {
        SharedPreferences pref = Prefs.getPermanet(context);
        // Uses its own key, so this cache is independent of the one read by getDeviceId.
        String deviceId = pref.getString(Prefs.ANDROID_DEVICE_ID_M, "");
        if (!StringUtil.isEmpty(deviceId)) {
            return deviceId;
        } else {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            pref.edit().putString(Prefs.ANDROID_DEVICE_ID_M, deviceId).commit();
            return deviceId;
        }
    }

    public String getGoogleAdId(Context mContext){
        // Init runs before googleAdsId is read.
        GoogleAdsInfoTool.Init(mContext);
        return GoogleAdsInfoTool.googleAdsId;
    }

}
