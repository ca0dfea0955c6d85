package com.melvodex.base.cache.file;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's file cache: serialized objects stored under the app's cache folder, one file per
 * path. The path builders below give each kind of data its place; data of one forum and account
 * sits in that forum's folder.
 */
public class AppCacheManager {

    private static final String FORUM_DIR = "forum";
    private static final String SESSION_DIR = "session";

    public static String getRootTextCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /** A file or folder name made of a forum address or a user name. */
    private static String key(String text) {
        if (text == null || text.isEmpty()) {
            return "_";
        }
        return text.replaceFirst("^https?://", "").replaceAll("[^A-Za-z0-9._-]", "_").toLowerCase();
    }

    // ---- storing ----

    public static synchronized void cacheData(String path, Object data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public static void cacheForumCookiesData(String path, ForumCookiesCache cache) {
        cacheData(path, cache);
    }

    public static void cacheForumStatusData(String path, ForumStatusCache cache) {
        cacheData(path, cache);
    }

    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** The object stored at the path, or null when there is none or it cannot be read. */
    public static synchronized Object getCacheData(String path) {
        if (!checkFile(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The cache entry at the path; with checkTime an expired entry counts as none. */
    public static BaseCacheObject getBaseCacheObject(String path, boolean checkTime) {
        Object object = getCacheData(path);
        if (!(object instanceof BaseCacheObject)) {
            return null;
        }
        BaseCacheObject cache = (BaseCacheObject) object;
        return !checkTime || cache.isValid() ? cache : null;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void del(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    /** Empties the folder, keeping it. */
    public static void delChildFile(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    // ---- places of one forum and account ----

    /** The folder of a forum and account, relative to the cache root. */
    public static String getNewCachePath(String forumUrl, String userName) {
        return FORUM_DIR + File.separator + key(forumUrl) + File.separator + key(userName);
    }

    public static String getForumBaseCacheUrl(Context context, String forumUrl, String userName) {
        return getRootTextCacheDir(context) + File.separator + getNewCachePath(forumUrl, userName);
    }

    /** Everything cached for the forum, all accounts. */
    public static void clearForumCache(Context context, String forumUrl) {
        del(getRootTextCacheDir(context) + File.separator + FORUM_DIR + File.separator + key(forumUrl));
    }

    /** Drops the login session (cookies, protected pages) kept in the folder. */
    public static void cleanSessionCache(Context context, String cachePath) {
        del(getRootTextCacheDir(context) + File.separator + cachePath + File.separator + SESSION_DIR);
    }

    public static String getForumStatusCacheUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + "forum_status";
    }

    public static String getForumStatusCacheUrl(Context context, MelvodexForum forum) {
        return getForumStatusCacheUrl(context, forum.getUrl(), forum.getUserNameOrDisplayName());
    }

    public static String getCookieCacheUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + SESSION_DIR + File.separator + "cookies";
    }

    public static String getModerateCookieCacheUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + SESSION_DIR + File.separator + "moderate_cookies";
    }

    public static String getForumSessionProtectedUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + SESSION_DIR + File.separator + "protected";
    }

    public static String getForumCacheUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + "forums";
    }

    public static String getRecentForumCacheUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + "recent_forums";
    }

    public static String getForumUseNameUrl(Context context, String forumUrl, String userName) {
        return getForumBaseCacheUrl(context, forumUrl, userName) + File.separator + "user_names";
    }

    // ---- places of app-wide data ----

    public static String getBaseForumConfigCacheUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "forum_config";
    }

    public static String getForumConfigCacheUrl(Context context, int forumId) {
        return getBaseForumConfigCacheUrl(context) + File.separator + forumId;
    }

    public static String getBaseSubforumCacheUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "subforums";
    }

    public static String getSubforumCacheUrl(Context context, int forumId) {
        return getBaseSubforumCacheUrl(context) + File.separator + forumId;
    }

    public static String getRebrandingUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "rebranding_config";
    }

    public static String getGlobalComposeCacheFileUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "global_compose";
    }

    public static String getFunctionConfigCacheFileUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "function_config";
    }

    public static String getRemoteFidListUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "remote_fid_list";
    }

    public static String getCreateForumCacheUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "create_forum";
    }

    public static String getEmailMatchUrl(Context context) {
        return getRootTextCacheDir(context) + File.separator + "email_match_forums";
    }

    /** Where the camera writes a photo before it is attached. */
    public static String getTempPhotoUrl(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath() + File.separator + "temp_photo.jpg";
    }
}
