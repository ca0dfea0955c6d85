package net.pubnative.lite.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

/**
 * The app's small shared helpers (string building, time stamps in preferences, colour lists),
 * called under this name from many files. Nothing here belongs to the ad SDK whose package it
 * shares.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    // sb + a + b + c + d as a string, e.g. a link's opening tag, its target, its text and its end
    public static String appendFourToString(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    // a builder that starts with s, for appending more
    public static StringBuilder newBuilder(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s);
        return sb;
    }

    // a builder holding a + b, e.g. url + "&uid="
    public static StringBuilder newBuilder(Object a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    // paging parameters: keyA = a, keyB = b, e.g. "page" = 3, "perpage" = 20
    public static void putIntPair(int a, Map map, String keyA, int b, String keyB) {
        map.put(keyA, a);
        map.put(keyB, b);
    }

    // adds the colour of a colour resource to the list
    public static void addColor(Context context, int colorRes, List list) {
        list.add(ContextCompat.getColor(context, colorRes));
    }

    // stores the current time under key
    public static void putCurrentTime(SharedPreferences.Editor editor, String key) {
        editor.putLong(key, System.currentTimeMillis()).apply();
    }

    // sb + a + b + c + d, e.g. "&tid=" + topic id + "&pid=" + post id
    public static StringBuilder appendFour(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
