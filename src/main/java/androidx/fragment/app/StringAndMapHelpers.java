package androidx.fragment.app;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared small helpers (joined strings, URL parameters, one- and two-entry maps for
 * tracking events), called from many files.
 */
public final class StringAndMapHelpers {

    private StringAndMapHelpers() {
    }

    // Capability flags combined into one value.
    public static int combineFlags(int format, int adaptive, int tunneling, int hardware) {
        return format | adaptive | tunneling | hardware;
    }

    // The text without its first and last characters (surrounding quotes).
    public static String trimEnds(int head, int tail, String text) {
        return text.substring(head, text.length() - tail);
    }

    public static String prependNumber(int number, String text) {
        return number + text;
    }

    // prefix + a + middle + b, e.g. url + fid + "&uid=" + uid
    public static String joinWithPrefix(Object a, String prefix, String middle, Object b) {
        return prefix + a + middle + b;
    }

    public static String joinFive(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder builderWithTwoParams(String start, String name1, Object value1, String name2, Object value2) {
        StringBuilder sb = new StringBuilder(start);
        sb.append(name1);
        sb.append(value1);
        sb.append(name2);
        sb.append(value2);
        return sb;
    }

    public static HashMap annotationMap(Object key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static HashMap mapOf(Object key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static HashMap mapOf(Object key1, Object value1, Object key2, Object value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static HashMap newMap() {
        return new HashMap();
    }

    // A fixed copy of the map.
    public static Map frozenCopy(Map map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }
}
