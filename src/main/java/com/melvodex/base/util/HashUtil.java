/*
 * Reads typed values out of a raw HashMap. Each typed getter returns the caller's default when the
 * map is null, the key is absent or the lookup fails; otherwise it hands the stored value to
 * ParserUtil for conversion. The one-argument getters supply the class's default constants, so
 * optInteger("k") on a missing key gives 0 and optString gives the empty string. The static optObj
 * helpers work on whatever map is passed to them, not on the wrapped one.
 */
package com.melvodex.base.util;

import java.util.HashMap;

public class HashUtil implements ParserUtil.IParser {

    public static final String  HASHUTIL_DEFAULT_STRING_VAL  = "";
    public static final Integer HASHUTIL_DEFAULT_INTEGER_VAL = 0;

    public static final Boolean HASHUTIL_DEFAULT_BOOLEAN_VAL = false;
    public static final Double  HASHUTIL_DEFAULT_DOUBLE_VAL  = 0d;
    public static final Float  HASHUTIL_DEFAULT_FLOAT_VAL  = 0f;

    /**
     * Wrapped map; it may be null, and every instance method checks for that before using it.
     */
    private HashMap map;

    public HashUtil(HashMap map) {
        this.map = map;
    }


    /**
     * Because T is erased, this cast is unchecked, so a wrong type surfaces where the caller uses
     * the result rather than in this catch; t comes back only when the lookup itself throws (for
     * example on a null map) and nullOnError is false.
     */
    public static <T> T optObj(HashMap map, String key, T t, boolean nullOnError) {
        try {
            return (T)map.get(key);
        } catch (Exception e) {
            return nullOnError ? null : t;
        }
    }

    /**
     * Same lookup as optObj, but it falls back to null on any exception; t is never used.
     */
    public static <T> T optObjNullAble(HashMap map, String key, T t) {
        try {
            return (T)map.get(key);
        } catch (Exception e) {}

        return null;
    }

    @Override
    public boolean has(String key) {
        if (null == map) return false;

        return map.containsKey(key);
    }

    @Override
    public Object opt(String key) {
        // An absent key and a key mapped to null both give null here.
        if (null == map || !map.containsKey(key)) return null;

        return map.get(key);
    }

    @Override
    public Boolean optBoolean(String key) {
        return optBoolean(key, HASHUTIL_DEFAULT_BOOLEAN_VAL);
    }

    @Override
    public Double optDouble(String key) {
        return optDouble(key, HASHUTIL_DEFAULT_DOUBLE_VAL);
    }

    @Override
    public Float optFloat(String key) {
        return optFloat(key, HASHUTIL_DEFAULT_FLOAT_VAL);
    }

    @Override
    public Integer optInteger(String key) {
        return optInteger(key, HASHUTIL_DEFAULT_INTEGER_VAL);
    }

    @Override
    public String optString(String key) {
        return optString(key, HASHUTIL_DEFAULT_STRING_VAL);
    }

    @Override
    public Boolean optBoolean(String key, Boolean defaultValue) {
        try {
            if (null == map || !map.containsKey(key)) return defaultValue;

            Object obj = this.map.get(key);

            // A stored null skips conversion and falls through to defaultValue, as in optDouble,
            // optFloat and optInteger.
            if (null != obj) {
                return ParserUtil.optBoolean(obj, defaultValue);
            }
        } catch (Exception ex) {}

        return defaultValue;
    }

    @Override
    public Double optDouble(String key, Double defaultValue) {
        try {
            if (null == map || !map.containsKey(key)) return defaultValue;

            Object obj = this.map.get(key);

            if (null != obj) {
                return ParserUtil.optDouble(obj, defaultValue);
            }
        } catch (Exception ex) {}

        return defaultValue;
    }

    @Override
    public Float optFloat(String key, Float defaultValue) {
        try {
            if (null == map || !map.containsKey(key)) return defaultValue;

            Object obj = this.map.get(key);

            if (null != obj) {
                return ParserUtil.optFloat(obj, defaultValue);
            }
        } catch (Exception ex) {}

        return defaultValue;
    }

    @Override
    public Integer optInteger(String key, Integer value) {
        try {
            if (null == map || !map.containsKey(key)) return value;

            Object obj = this.map.get(key);

            if (null != obj) {
                return ParserUtil.optInteger(obj, value);
            }
        } catch (Exception ex) {}

        return value;
    }

    @Override
    public String optString(String key, String defaultValue) {
        try {
            if (null == map || !map.containsKey(key)) return defaultValue;

            Object obj = this.map.get(key);

            // Unlike the other typed getters, a stored null is passed to ParserUtil.optString
            // rather than short-circuited to defaultValue.
            String ret = ParserUtil.optString(obj, defaultValue);

            return ret;
        } catch (Exception ex) {}

        return defaultValue;
    }
}
