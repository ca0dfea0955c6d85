/*
 * Maps cache names onto files under one root in the app's cache folder and passes reads, writes
 * and deletions to AppCacheManager. Folders must exist before files are written, which
 * createCacheDir and the two create...Dir methods ensure. The picture helpers first decode only a
 * file's bounds, then decide whether and how far to scale it down.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.DensityUtil;
import com.syledor.tapatalkpro.MelvodexApp;

import java.io.File;

/**
 * File cache and small device helpers of the older screens. Cache paths are relative to the
 * app's cache folder: "session/..." lives for one run, "longterm/..." stays; the logo and image
 * folders are absolute.
 */
public class Util {

    /**
     * Resolved once, when Util is first used, from MelvodexApp.instance, so that instance must
     * already be set.
     */
    public static final String cacheRoot = MelvodexApp.instance.getCacheDir().getAbsolutePath() + "/melvodex";
    public static final String remoteImageCache = cacheRoot + "/images";
    public static final String accountsLogo = cacheRoot + "/accountlogo/";
    public static final String favoriteForumLogo = cacheRoot + "/forumlogo/";

    /**
     * Names carry no leading slash: "session/abc" becomes cacheRoot + "/session/abc".
     */
    private static String path(String name) {
        return cacheRoot + "/" + name;
    }

    /**
     * mkdirs also creates missing parents; its result is ignored, so folders that already exist
     * are not an error.
     */
    public static void createCacheDir() {
        new File(cacheRoot + "/session").mkdirs();
        new File(cacheRoot + "/longterm").mkdirs();
        new File(remoteImageCache).mkdirs();
        new File(accountsLogo).mkdirs();
        new File(favoriteForumLogo).mkdirs();
    }

    public static void createCacheSessionDir(String cacheUrl) {
        new File(path("session/" + cacheUrl)).mkdirs();
    }

    public static void createCacheLongtermDir(String cacheUrl) {
        new File(path("longterm/" + cacheUrl)).mkdirs();
    }

    /**
     * The folder for name must already exist; see the create...Dir methods.
     */
    public static void cacheData(String name, Object data) {
        AppCacheManager.cacheData(path(name), data);
    }

    public static boolean checkCacheData(String name) {
        return AppCacheManager.checkFile(path(name));
    }

    public static Object getCacheData(String name) {
        return AppCacheManager.getCacheData(path(name));
    }

    public static Object getUserNameCacheData(String name) {
        return getCacheData(name);
    }

    /** Empties the session cache. */
    public static void cleanCache() {
        AppCacheManager.delChildFile(cacheRoot + "/session");
    }

    public static void cleanCache(String name) {
        AppCacheManager.del(path(name));
    }

    public static void cleanForumCache(String name) {
        AppCacheManager.del(path(name));
    }

    /** Leaves the forum: forgets the session and its session cache. */
    public static void exitForum(ForumStatus forumStatus, Activity activity) {
        // Deletes only this forum's folder under session; the longterm cache is kept.
        cleanCache("session/" + forumStatus.getCachePath());
        forumStatus.setDataLeaved();
    }

    public static boolean checkLocalData(String file) {
        // False for null and for a path that is a folder or does not exist.
        return file != null && new File(file).isFile();
    }

    public static Bitmap getRemotePic(String file) {
        return BitmapFactory.decodeFile(file);
    }

    /** The picture scaled down to at most the screen's size. */
    public static Bitmap getRemotePicFullScreen(String file) {
        // The first decode reads only the dimensions, without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int max = Math.max(MelvodexApp.instance.getResources().getDisplayMetrics().widthPixels,
                MelvodexApp.instance.getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample while halving once more still leaves the longer side at least the
        // screen's longer side. Example: a 4000x3000 file on a 1920-pixel screen: 4000/2 = 2000 >=
        // 1920 gives sample 2, then 4000/4 = 1000 < 1920 stops, so it decodes at 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }

    /** Whether the file holds a picture that can be read. */
    public static boolean checkBitmap(String file) {
        if (!checkLocalData(file)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        // A file that cannot be decoded leaves the bounds non-positive, so it reads as no picture.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static int getDip(Context context, int dip) {
        return DensityUtil.dip2px(context, dip);
    }

    public static String getMD5(String text) {
        return CryptoUtil.getMD5(text);
    }

    /** The device's id (the hardware address is not readable on current systems). */
    public static String getMacAddress(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
