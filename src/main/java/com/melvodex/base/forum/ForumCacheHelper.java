/*
 * Reads and writes cached per-forum data: the forum config keyed by forum id, the forum status and
 * cookies keyed by forum URL and user name, and a set of per-forum values in the shared Prefs.
 * AppCacheManager builds every cache path and does the storage. Each cache object carries
 * writeTime and saveForTime; the save methods fill these in, and getForumStatusFromCache compares
 * them against a global refresh mark in Prefs. cacheForumStatus also saves the account through
 * TkAccountManager when the status shows a logged-in user with stored credentials.
 */
package com.melvodex.base.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.BaseCacheObject;
import com.melvodex.base.cache.file.ForumConfigCache;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.cache.file.ForumStatusCache;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.ForumConfig;
import com.melvodex.base.model.MelvodexForum;

public class ForumCacheHelper {

    public static ForumConfig getForumConfig(final Context context, MelvodexForum mMelvodexForum) {
        String cacheUrl = AppCacheManager.getForumConfigCacheUrl(context,
                mMelvodexForum.getId());
        // Returns null when nothing is cached under the forum's id or the cached object is of
        // another type.
        BaseCacheObject mForumCache = AppCacheManager.getBaseCacheObject(cacheUrl, false);
        if (mForumCache != null && mForumCache instanceof ForumConfigCache) {
            return ((ForumConfigCache) mForumCache).forumConfig;
        }
        return null;
    }

    public static void saveForumConfig(Context context, ForumConfig config, long cacheTime) {
        String cacheUrl = AppCacheManager.getForumConfigCacheUrl(context,
                config.getFid());
        // Only a positive cacheTime triggers the freshness check. If the existing config was
        // written after cacheTime, it wins and this call writes nothing.
        if (cacheTime > 0) {
            // check whether there is cache, the cache is newer, then not write the cache
            Object mForumCache = AppCacheManager.getBaseCacheObject(cacheUrl, false);
            if (mForumCache != null
                    && mForumCache instanceof ForumConfigCache
                    && ((ForumConfigCache) mForumCache).writeTime > cacheTime) {
                return;
            }
        }
        ForumConfigCache mForumCache = new ForumConfigCache(config);
        // A cacheTime of 0 means now. Any other value, including a negative one that skipped the
        // check, is stored as given.
        mForumCache.writeTime = cacheTime == 0 ? System.currentTimeMillis() : cacheTime;
        mForumCache.saveForTime = 24 * 60 * 60 * 1000;// 1 day.
        AppCacheManager.cacheData(cacheUrl, mForumCache);
    }

    public static void deleteForumConfig(Context context, int fid) {
        String cacheUrl = AppCacheManager.getForumConfigCacheUrl(context, fid);
        AppCacheManager.del(cacheUrl);
    }

    public static void clearAllForumConfig(Context context) {
        String baseForumCache = AppCacheManager.getBaseForumConfigCacheUrl(context);
        // Deletes the common base config path, which drops the config of every forum at once.
        AppCacheManager.del(baseForumCache);
    }

    public static void clearForumGuestCache(Context context, MelvodexForum mMelvodexForum) {
        String forumOnlyCache = AppCacheManager.getForumBaseCacheUrl(context, mMelvodexForum.getUrl(), "");
        // Deletes the child files under the base cache path built from this forum's URL with an
        // empty third argument.
        AppCacheManager.delChildFile(forumOnlyCache);
    }

    public static ForumStatusCache getForumStatusFromCache(Context context,
                                    MelvodexForum mMelvodexForum, boolean isReadCacheFromMemory) {
        if (context == null || mMelvodexForum == null) {
            return null;
        }
        String cacheUrl = AppCacheManager.getForumStatusCacheUrl(context, mMelvodexForum);
        ForumStatusCache forumStatusCache;
        if (isReadCacheFromMemory) {
            forumStatusCache = ForumStatusCache.getForumStatusDataIgnoreCacheTime(cacheUrl);
        } else {
            forumStatusCache = ForumStatusCache.getForumStatusData(cacheUrl);
        }
        if (forumStatusCache == null) return null;
        if (Prefs.get(context).contains("should_refresh_forum_config")) {
            long refreshTime = Prefs.get(context).getLong("should_refresh_forum_config", 0L);
            // A refresh mark invalidates caches written before it, for as long as the mark is
            // younger than the cache's saveForTime. With a one-day saveForTime and a mark set 2
            // hours ago, a status written 5 hours ago gives null, while one written 1 hour ago is
            // returned.
            if (forumStatusCache.writeTime < refreshTime && System.currentTimeMillis() - refreshTime < forumStatusCache.saveForTime) {
                return null;
            }
        }
        ForumStatus forumStatus = forumStatusCache.forumStatus;
        if (null != forumStatus) {
            // The status is attached to the caller's forum object so later reads of melvodexForum
            // see that instance.
            forumStatus.melvodexForum = mMelvodexForum;
        }
        return forumStatusCache;
    }

    public static void cacheForumStatus(Context context, ForumStatus mForumStatus) {
        // Any exception, including a null status or a status without melvodexForum, is printed and
        // swallowed, so callers get no signal of failure.
        try {
            //Should save cookies
            String cookieCacheUrl = AppCacheManager.getCookieCacheUrl(context, mForumStatus.getUrl(),
                    mForumStatus.melvodexForum.getUserNameOrDisplayName());
            // Cookies are cached for 30 minutes (1,800,000 ms), separately from the status, which
            // lasts one day.
            ForumCookiesCache mForumCache = new ForumCookiesCache();
            mForumCache.writeTime = System.currentTimeMillis();
            mForumCache.saveForTime = 30 * 60 * 1000L;//half hours.
            mForumCache.cookies = mForumStatus.cookies;
            AppCacheManager.cacheForumCookiesData(cookieCacheUrl, mForumCache);

            // A failure while writing the status is caught here, so the cookie cache already
            // written and the Prefs below still get updated.
            try {
                //Should save forumStatus
                ForumStatusCache mForumStatusCahce = new ForumStatusCache();
                mForumStatusCahce.writeTime = System.currentTimeMillis();
                mForumStatusCahce.saveForTime = 24 * 60 * 60 * 1000L;//one day;
                mForumStatusCahce.forumStatus = mForumStatus;

                String mCacheUrl = AppCacheManager.getForumStatusCacheUrl(context, mForumStatus.getUrl(),
                        mForumStatus.melvodexForum.getUserNameOrDisplayName());
                AppCacheManager.cacheForumStatusData(mCacheUrl, mForumStatusCahce);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor prefsEditor = Prefs.get(context).edit();
            long timestamp = System.currentTimeMillis();

            // Per-forum preference keys take the form "<forumId>|name", e.g. "12|api_level" for
            // forum 12. These four are written on every call.
            prefsEditor.putLong(mForumStatus.getForumId() + "|last_visit_time_new", timestamp);
            prefsEditor.putInt(mForumStatus.getForumId() + "|api_level", mForumStatus.getApiLevel());
            prefsEditor.putString(mForumStatus.getForumId() + "|version", mForumStatus.getVersion());
            prefsEditor.putBoolean(mForumStatus.getForumId() + "|anonymous", mForumStatus.isSupportAnonymous());
            // The messaging and unread flags, and the account save, happen only for a logged-in
            // user whose account has a user name and a password.
            if (mForumStatus.isLogin() && mForumStatus.melvodexForum.getUserName() != null && mForumStatus.melvodexForum.hasPassword()) {
                prefsEditor.putString(mForumStatus.getForumId() + "|version", mForumStatus.getVersion());
                prefsEditor.putBoolean(mForumStatus.getForumId() + "|canpm", mForumStatus.isCanPm());
                prefsEditor.putBoolean(mForumStatus.getForumId() + "|supportunread", mForumStatus.isSupportGoUnread());

                TkAccountManager.getInstance().saveAccount(mForumStatus.melvodexForum);
            }
            // commit writes synchronously, so the values are on disk before the method returns.
            prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
