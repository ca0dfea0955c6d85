package com.syledor.melvodexHD.data.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The list a forum opens on (its number in the tablet start list), one entry a forum id.
 */
public class Preferencefordefault {

    private final SharedPreferences prefs;

    public Preferencefordefault(Context context) {
        prefs = context.getSharedPreferences("defaultclick", Context.MODE_PRIVATE);
    }

    public void writeData(String forumId, String value) {
        prefs.edit().putString(forumId, value).apply();
    }

    /** The stored value, "0" (the first list) when none is stored. */
    public String readData(String forumId) {
        return prefs.getString(forumId, "0");
    }
}
