package androidx.privacysandbox.ads.adservices.java.internal;

/**
 * The app's shared string-building helpers (bbcode tags, cache and preference keys, URL
 * parameters, messages), called from many files.
 */
public final class StringBuildHelpers {

    private StringBuildHelpers() {
    }

    // sb + a + key + b, e.g. "&" + key + "="
    public static void appendAll(StringBuilder sb, String a, String key, String b) {
        sb.append(a).append(key).append(b);
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(String a, String b, Object c) {
        return a + b + c;
    }

    // prefix + number, e.g. "#" + floor
    public static String prefixNumber(int number, String prefix) {
        return prefix + number;
    }

    // number + suffix appended to sb, e.g. forum id + "pushsetting_forum"
    public static String appendNumberAndSuffix(int number, String suffix, StringBuilder sb) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinTwo(Object a, Object b) {
        return "" + a + b;
    }

    // open tag + value + close tag, e.g. "[URL]" + url + "[/URL]"
    public static String wrap(String open, Object value, String close) {
        return open + value + close;
    }

    public static String appendToString(StringBuilder sb, Object value, String close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String appendToString(StringBuilder sb, String a, Object value, String b) {
        sb.append(a);
        sb.append(value);
        sb.append(b);
        return sb.toString();
    }

    // before + number + after, left open for more appends
    public static StringBuilder builderAroundNumber(int number, String before, String after) {
        StringBuilder sb = new StringBuilder(before);
        sb.append(number);
        sb.append(after);
        return sb;
    }
}
