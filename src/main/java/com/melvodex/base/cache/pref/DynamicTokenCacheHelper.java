/*
 * Caches one dynamic token per forum in a private SharedPreferences file, keyed by the decimal
 * forum id and stored as "savedAtMillis,token". The writers stamp the current time when they store
 * a token. getToken splits the value on the first comma, parses the stamp, and returns the empty
 * string once the token's age passes getExpireTime(). The expiry window is read from
 * FunctionConfig once and kept in a static field. If the config is missing, a six-day fallback is
 * returned but not kept. An empty string means no usable token, in both reads and writes.
 */
package com.melvodex.base.cache.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DynamicTokenCacheHelper {

    /**
     * Cached expiry window in milliseconds. 0 makes getExpireTime() recompute it, so a config
     * value of 0 days is read again on every call.
     */
    private static long expireTime = 0;
    private static final String PREF_NAME = "com.syledor.tapatalkpro.dynamictoken";

    public static void clearPrefs(){
        getPrefs().edit().clear().apply();
    }

    public static long getExpireTime(){
        // A day milliseconds.
        long a_day_milliseconds = 24 * 60 * 60 * 1000;
        if (expireTime > 0) return expireTime;
        FunctionConfig config = FunctionConfig.getFunctionConfig(TKBaseApplication.getInstance());
        if (config == null) {
            // The fallback, 6 × 86,400,000 = 518,400,000 ms, is not stored, so a later call can
            // still pick up the config once it exists.
            return a_day_milliseconds * 6;
        }
        // For example, 3 days gives 3 × 86,400,000 = 259,200,000 ms, which is cached for the rest
        // of the process.
        expireTime = config.getSsoTokenExpireDay() * a_day_milliseconds;
        return expireTime;
    }

    private static SharedPreferences getPrefs(){
        return TKBaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken(int forumId) {
        if (forumId <= 0) return "";
        String value = getPrefs().getString(String.valueOf(forumId), "");

        // Only the first comma splits the value, so a token may itself contain commas: "1000,ab,c"
        // gives stamp "1000" and token "ab,c".
        int firstCommaIndex = value.indexOf(",");
        if (firstCommaIndex < 0) return "";

        String timestamp = value.substring(0, firstCommaIndex);
        String token = value.substring(firstCommaIndex+1);
        long t;
        try {
            t = Long.valueOf(timestamp);
        } catch (NumberFormatException e) {
            return "";
        }

        // Check whether this token is expired or not.
        if (System.currentTimeMillis() - t > getExpireTime()) {
            // The token expires only when its age is strictly greater than the window. An age
            // exactly equal to getExpireTime() still returns the token.
            return "";
        }

        return token;
    }

    public static void saveToken(int id, String token) {
        if (id <= 0) return;
        String key = String.valueOf(id);
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // The key is removed first so that an empty token deletes the stored entry instead of
        // leaving the old one in place.
        if (prefs.contains(key)) {
            editor.remove(key);
        }

        if (!StringUtil.isEmpty(token)) {
            editor.putString(key, System.currentTimeMillis()+","+token);
        }

        editor.apply();
    }

    public static void saveTokenList(ArrayList<Pair<Integer, String>> tokens) {
        if (tokens == null || tokens.size() == 0) {
            return;
        }

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        // One timestamp is shared by every token in the batch, and all changes are committed by a
        // single apply().
        long store_stamp = System.currentTimeMillis();
        Iterator<Pair<Integer, String>> iter = tokens.iterator();
        while(iter.hasNext()) {
            Pair<Integer, String> p = iter.next();
            String key = String.valueOf(p.first);
            String token = p.second;
            if (prefs.contains(key)) {
                editor.remove(key);
            }

            if (!StringUtil.isEmpty(token)) {
                editor.putString(key, store_stamp+","+token);
            }
        }

        editor.apply();
    }

    /**
     * A non-numeric id is ignored, and so is an empty one. Parsed ids go through saveToken(int,
     * String), so zero and negative ids are ignored too.
     */
    public static void saveToken(String forumId, String token) {
        if (!StringUtil.isEmpty(forumId)) {
            try {
                int id = Integer.valueOf(forumId);
                saveToken(id, token);
            } catch (NumberFormatException e) {
                return;
            }
        }
    }
}
