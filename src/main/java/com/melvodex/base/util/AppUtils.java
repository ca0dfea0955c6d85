package com.melvodex.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.webkit.MimeTypeMap;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.pref.Prefs;

import java.io.File;

/**
 * App-wide settings read from the preferences (theme, pictures, download folder) and small device
 * queries.
 */
public class AppUtils {

    public static final String DEFAULT_DOWNLOAD_LOCATION =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";

    /**
     * True when the app shows the dark colours: the system's night mode when the app follows the
     * system theme (Android 10 and later), else the "use dark mode" setting.
     */
    public static Boolean appColorMode;

    public static boolean getColorMode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Prefs.get(context).getBoolean(Prefs.SELECT_FOLLOW_SYSTEM_THEME, true)) {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        }
        if (appColorMode != null) {
            return appColorMode;
        }
        return Prefs.get(context).getBoolean(Prefs.SELECT_BACKGROUND_COLOR_STYLE, true);
    }

    public static boolean isLightTheme(Context context) {
        return !getColorMode(context);
    }

    public static boolean isShowPhoto(Context context) {
        return Prefs.get(context).getBoolean(Prefs.EDITSHOWPHOTOPREVIEW, true);
    }

    public static boolean isShowAvatar(Context context) {
        return Prefs.get(context).getBoolean(Prefs.EDITSHOWAVATAR, true);
    }

    public static String getDownloadLocation(Context context) {
        return Prefs.get(context).getString("prefernece.download", DEFAULT_DOWNLOAD_LOCATION);
    }

    /** {width, height} of the activity's display in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getAppVersionNameString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Any forum is stored with an account on this device. */
    public static boolean hasAccounts() {
        return !new TkForumDaoHelper.QueryBuilder().favorite(false).logined(true).limit(1).list().isEmpty();
    }

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    /** Asks for storage access when missing; true when it is already granted. */
    public static boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
