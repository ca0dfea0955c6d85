/*
 * Wraps a JSONObject and reads typed values from it by key through the ParserUtil.IParser methods,
 * treating a missing key, a null wrapped object and JSON null alike as absent so that the default
 * comes back. Present values are converted by ParserUtil, with defaults from HashUtil's constants.
 * Static helpers check emptiness and turn JSON trees into nested HashMap and Object[] form
 * recursively.
 */
package com.melvodex.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads a JSONObject the way HashUtil reads a response map: typed values with defaults, never
 * throwing on a missing key or a value of another type.
 */
public class JSONUtil implements ParserUtil.IParser {

    /**
     * May be null or replaced later through setJsonObject; every reader checks it for null first.
     */
    private JSONObject jsonObject;

    public JSONUtil(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public static boolean isEmpty(JSONObject object) {
        return object == null || object.length() == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean notEmpty(JSONObject object) {
        return !isEmpty(object);
    }

    public static boolean notEmpty(JSONArray array) {
        return !isEmpty(array);
    }

    /** Copies a JSON object into the map form the XML-RPC parser gives: maps and Object[] arrays. */
    public static void JsonToHashMap(JSONObject object, HashMap<String, Object> map) {
        // Adds to the given map without clearing it, so existing entries stay unless a JSON key
        // overwrites them.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toPlain(object.opt(key)));
        }
    }

    public static void JsonToHashMap(JSONArray array, Object[] values) {
        // Stops at the shorter length: extra JSON elements are dropped and extra slots keep their
        // old values; toPlain always passes an array of the exact length.
        for (int i = 0; i < array.length() && i < values.length; i++) {
            values[i] = toPlain(array.opt(i));
        }
    }

    private static Object toPlain(Object value) {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            JsonToHashMap((JSONObject) value, map);
            return map;
        }
        if (value instanceof JSONArray) {
            Object[] values = new Object[((JSONArray) value).length()];
            JsonToHashMap((JSONArray) value, values);
            return values;
        }
        // JSON null becomes Java null, so a key holding null still appears in the map, with a null
        // value.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    @Override
    public boolean has(String key) {
        return jsonObject != null && jsonObject.has(key);
    }

    @Override
    public Object opt(String key) {
        if (!has(key)) return null;
        Object value = jsonObject.opt(key);
        // JSON null is reported as null, so the typed readers below return their default for it
        // just as for a missing key.
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public Boolean optBoolean(String key) {
        return optBoolean(key, HashUtil.HASHUTIL_DEFAULT_BOOLEAN_VAL);
    }

    @Override
    public Boolean optBoolean(String key, Boolean defaultValue) {
        Object value = opt(key);
        return value == null ? defaultValue : ParserUtil.optBoolean(value, defaultValue);
    }

    @Override
    public Double optDouble(String key) {
        return optDouble(key, HashUtil.HASHUTIL_DEFAULT_DOUBLE_VAL);
    }

    @Override
    public Double optDouble(String key, Double defaultValue) {
        Object value = opt(key);
        return value == null ? defaultValue : ParserUtil.optDouble(value, defaultValue);
    }

    @Override
    public Float optFloat(String key) {
        return optFloat(key, HashUtil.HASHUTIL_DEFAULT_FLOAT_VAL);
    }

    @Override
    public Float optFloat(String key, Float defaultValue) {
        Object value = opt(key);
        return value == null ? defaultValue : ParserUtil.optFloat(value, defaultValue);
    }

    @Override
    public Integer optInteger(String key) {
        return optInteger(key, HashUtil.HASHUTIL_DEFAULT_INTEGER_VAL);
    }

    @Override
    public Integer optInteger(String key, Integer defaultValue) {
        Object value = opt(key);
        return value == null ? defaultValue : ParserUtil.optInteger(value, defaultValue);
    }

    /**
     * Takes a primitive default and does its own conversion instead of going through ParserUtil.
     */
    public Long optLong(String key, long defaultValue) {
        Object value = opt(key);
        // Numbers are truncated by longValue, so 3.9 gives 3; other values are parsed from their
        // trimmed text, so " 42 " gives 42 while "4.2" falls back to the default.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String optString(String key) {
        return optString(key, HashUtil.HASHUTIL_DEFAULT_STRING_VAL);
    }

    @Override
    public String optString(String key, String defaultValue) {
        Object value = opt(key);
        return value == null ? defaultValue : ParserUtil.optString(value, defaultValue);
    }

    public JSONObject optJSONObject(String key) {
        // These read the JSONObject directly, which gives null for a missing key or a value of
        // another type.
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    public JSONArray optJSONArray(String key) {
        return jsonObject == null ? null : jsonObject.optJSONArray(key);
    }

    public JSONArray optJSONArray(String key, JSONArray defaultValue) {
        JSONArray array = optJSONArray(key);
        return array == null ? defaultValue : array;
    }
}
