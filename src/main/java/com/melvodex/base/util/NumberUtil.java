/*
 * Provides zero-or-null checks for numbers, plus int parsing that returns a fallback instead of
 * throwing.
 */
package com.melvodex.base.util;

public class NumberUtil {

    public static boolean isEmpty(int obj) {
        return obj == 0;
    }

    public static boolean isEmpty(long obj) {
        return obj == 0;
    }

    public static boolean isEmpty(Integer obj) {
        return obj == null || obj.equals(0);
    }

    /**
     * Any unparsable input, including null or "12 " with a space, yields 0, so a real "0" and a
     * failure look the same.
     */
    public static int parserInt(String string) {
        int result = 0;
        try {
            result = Integer.valueOf(string);
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * Unlike the one-argument form, failures return defaultValue: parserInt("abc", -1) is -1,
     * while parserInt("0", -1) is 0.
     */
    public static int parserInt(String string, int defaultValue) {
        int result = 0;
        try {
            result = Integer.valueOf(string);
        } catch (Exception e) {
            return defaultValue;
        }
        return result;
    }
}
