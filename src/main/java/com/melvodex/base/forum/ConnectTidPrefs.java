/*
 * Stores, per forum id, a string of comma-terminated "tid-millis" entries in its own private
 * preference file. ignoreConnect appends one entry and hasIgnore scans the entries. Entries are
 * removed only by remove, which drops a whole forum, or by clear.
 */
package com.melvodex.base.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.cache.file.CacheStringHelper;
import com.melvodex.base.util.StringUtil;

/**
 * Remembers ignored connect tids per forum; an ignore entry is valid for 30 days.
 */
public class ConnectTidPrefs {
    public static final String CONNECT_TID_PREFS = "connect_tid_prefs";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(CONNECT_TID_PREFS, Context.MODE_PRIVATE);
    }

    public static void remove(Context context, int forumId) {
        get(context).edit().remove(String.valueOf(forumId)).apply();
    }

    public static void ignoreConnect(Context context, int forumId, String tid) {
        String ignoreConnects = get(context).getString(String.valueOf(forumId), "");
        // Appends without checking for an existing entry, so ignoring the same tid twice leaves
        // two entries. For example, tid "42" at time T adds "42-T,".
        ignoreConnects += tid + "-" + System.currentTimeMillis() + ",";
        get(context).edit().putString(String.valueOf(forumId), ignoreConnects).apply();
    }

    public static boolean hasIgnore(Context context, int forumId, String tid) {
        String ignoreConnects = get(context).getString(String.valueOf(forumId), "");
        if (StringUtil.isEmpty(ignoreConnects)) return false;
        String prefix = CacheStringHelper.getKeyPrefix(tid, "-");
        for (String ignoreTid: StringUtil.splitString(ignoreConnects)) {
            // An expired matching entry is skipped, so later entries for the same tid are still
            // consulted.
            if (ignoreTid.startsWith(prefix)) {
                try {
                    // The text after the prefix is parsed as the millisecond timestamp. A
                    // malformed timestamp ends the whole search with false, even if later entries
                    // would match.
                    long ignoreTime = Long.valueOf(ignoreTid.substring(prefix.length()));
                    // The window is 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, computed
                    // in long so the product does not overflow int.
                    if (System.currentTimeMillis() - ignoreTime < 30L * 24L * 60L * 60L * 1000L) {
                        return true;
                    } else {
                        continue;
                    }
                } catch (NumberFormatException ignore) {
                    return false;
                }
            }
        }
        return false;
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }
}
