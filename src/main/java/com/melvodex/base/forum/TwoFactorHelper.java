/*
 * Stores one two-factor code per forum in a private SharedPreferences file keyed by the forum id,
 * with each value saved as "<millis>,<code>". getCode returns "" for codes older than thirty days.
 */
package com.melvodex.base.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.util.StringUtil;

public class TwoFactorHelper {

    private static final String PREF_NAME = "com.syledor.tapatalkpro.twofactor";

    private static SharedPreferences getPrefs() {
        return TKBaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only positive ids and non-empty codes are saved. A new code replaces any earlier one.
     */
    public static void saveCode(int forumId, String code) {
        if (forumId > 0 && !StringUtil.isEmpty(code)) {
            String key = String.valueOf(forumId);
            SharedPreferences prefs = getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.contains(key)) {
                editor.remove(key);
            }
            if (!StringUtil.isEmpty(code)) {
                editor.putString(key, System.currentTimeMillis() + "," + code);
            }
            editor.apply();
        }
    }

    public static String getCode(int forumId) {
        if (forumId <= 0) {
            return "";
        }
        String save = getPrefs().getString(String.valueOf(forumId), "");
        // Only the first comma splits the value, so a code may contain commas: "1000,ab,c" gives
        // time 1000 and code "ab,c".
        int i = save.indexOf(",");
        if (i < 0) {
            return "";
        }
        long time;
        String times = save.substring(0, i);
        String code = save.substring(i + 1);
        try {
            time = Long.valueOf(times);
            //30 days, 30 * 24 * 60 * 60
            if ((System.currentTimeMillis() - time) / 1000 > 2592000) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return code;
    }

    /**
     * Unlike saveCode and getCode, no id check is made here, and the editor is used only when the
     * key exists.
     */
    public static void removeCode(int forumId) {
        String key = String.valueOf(forumId);
        SharedPreferences prefs = getPrefs();
        if (prefs.contains(key)) {
            prefs.edit().remove(key).apply();
        }
    }

    public static void clearPrefs() {
        getPrefs().edit().clear().apply();
    }
}
