/*
 * Converts arbitrary Objects into Boolean, Double, Float, Integer or String without throwing. Each
 * typed method tests the value's runtime type in a fixed order. It then falls back to reading a
 * String or byte[] (through StringUtil.bytes2String) as text. For null, empty text, unsupported
 * types or any exception, it returns the caller's default. The one-argument overloads pass the
 * DEF_* constants as that default, and IParser declares the same family of methods keyed by a
 * name.
 */
package com.melvodex.base.util;

public class ParserUtil {
    /**
     * These are the defaults the one-argument opt methods return when the value is null or cannot
     * be converted.
     */
    public static final String DEF_STRING_VAL   = "";
    public static final Integer DEF_INTEGER_VAL = 0;
    public static final Double DEF_DOUBLE_VAL   = 0.0;
    public static final Boolean DEF_BOOLEAN_VAL = false;
    public static final Float   DEF_FLOAT_VAL   = 0.0f;

    /**
     * 解析Object得到 Boolean
     * 
     * <p>
     * 目前支持：Integer(大于0,true),Boolean(本身),String("true"为true,其余数字大于0,true)
     * 
     * @param value 要解析的对象
     * @return 解析得到的 Boolean值，如果value是null或无法解析，返回 {@link ParserUtil#DEF_BOOLEAN_VAL}
     */
    public static Boolean optBoolean(Object value) {
        // Delegates with false as the default, so a value that fails to parse cannot be told apart
        // from a real false.
        return optBoolean(value, DEF_BOOLEAN_VAL);
    }

    /**
     * 解析Object得到 Double
     * 
     * <p>
     * 目前支持：Integer(解析而来),Double(本身),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @return 解析得到的 Double，如果value是null或无法解析，返回 {@link ParserUtil#DEF_DOUBLE_VAL}
     */
    public static Double optDouble(Object value) {
        return optDouble(value, DEF_DOUBLE_VAL);
    }

    /**
     * 解析Object得到 Float
     * 
     * <p>
     * 目前支持：Integer(解析而来),Float(本身),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @return 解析得到的 Float，如果value是null或无法解析，返回 {@link ParserUtil#DEF_FLOAT_VAL}
     */
    public static Float optFloat(Object value) {
        return optFloat(value, DEF_FLOAT_VAL);
    }

    /**
     * 解析Object得到 Integer
     * 
     * <p>
     * 目前支持：Integer(本身),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @return 解析得到的 Integer，如果value是null或无法解析，返回 {@link ParserUtil#DEF_INTEGER_VAL}
     */
    public static Integer optInteger(Object value) {
        return optInteger(value, DEF_INTEGER_VAL);
    }

    /**
     * 解析Object得到 String
     * 
     * <p>
     * 目前支持：String(本身),byte[](StringUtil#bytes2String),Object[](StringUtil#objectArray2String),Object(toString)
     * 
     * @param value 要解析的对象
     * @return 解析得到的 String，如果value是null或无法解析，返回 {@link ParserUtil#DEF_STRING_VAL}
     */
    public static String optString(Object value) {
        return optString(value, DEF_STRING_VAL);
    }

    /**
     * 解析Object得到 Boolean
     * 
     * <p>
     * 目前支持：Integer(大于0,true),Boolean(本身),String("true"为true,其余数字大于0,true)
     * 
     * @param value 要解析的对象
     * @param def 如果value是null或无法解析，则返回改值
     * @return 解析得到的 Boolean值，如果value是null或无法解析，返回 def
     */
    public static Boolean optBoolean(Object value, Boolean def) {
        try {
            if (value != null) {
                // Boolean is tested before Integer and text. An Integer is true only when
                // positive, so -1 gives false.
                if (value instanceof Boolean) {
                    return (Boolean) value;
                }

                if (value instanceof Integer) {
                    return ((Integer) value).intValue() > 0;
                }

                // Text starts empty, so a value of any other type, for example a Long, skips the
                // parse below and falls through to def.
                String str = "";
                if (value instanceof byte[]) {
                    str = StringUtil.bytes2String((byte[]) value, str);
                } else if (value instanceof String) {
                    str = (String) value;
                }

                if (!StringUtil.isEmpty(str)) {
                    // "TRUE" or "true" gives true. Anything else is parsed as an int, so "2" is
                    // true and "0" is false, while "false" or "yes" throws and returns def.
                    return (str.equalsIgnoreCase("true") || Integer.valueOf(str).intValue() > 0);
                }
            }
        } catch (Exception e) {
            return def;
        }

        return def;
    }

    /**
     * 解析Object得到 Double
     * 
     * <p>
     * 目前支持：Integer(解析而来),Double(本身),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @param def 如果value是null或无法解析，则返回改值
     * @return 解析得到的 Double，如果value是null或无法解析，返回 def
     */
    public static Double optDouble(Object value, Double def) {
        try {
            if (value != null) {
                // Integer is matched before the general Number branch, which also covers Long,
                // Float and Double; for example, Long 7 gives 7.0.
                if (value instanceof Integer) {
                    return ((Integer) value).doubleValue();
                }
                
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                }

                if (value instanceof Boolean) {
                    return ((Boolean) value).booleanValue() ? 1.0D : 0.0D;
                }

                String str = "";
                if (value instanceof byte[]) {
                    str = StringUtil.bytes2String((byte[]) value, str);
                } else if (value instanceof String) {
                    str = (String) value;
                }

                if (!StringUtil.isEmpty(str)) {
                    // Double.valueOf accepts forms like "3.5" or "1e3". Text it rejects throws,
                    // and the empty catch then returns def.
                    return Double.valueOf(str);
                }
            }
        } catch (Exception e) {}

        return def;
    }

    /**
     * 解析Object得到 Float
     * 
     * <p>
     * 目前支持：Integer(解析而来),Float(本身),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @param def 如果value是null或无法解析，则返回改值
     * @return 解析得到的 Float，如果value是null或无法解析，返回 def
     */
    public static Float optFloat(Object value, Float def) {
        try {
            if (value != null) {
                if (value instanceof Integer) {
                    return Float.valueOf(((Integer) value).floatValue());
                }

                if (value instanceof Number) {
                    // A Double argument is narrowed to float here, so digits beyond float
                    // precision are lost and a very large Double becomes infinity.
                    return Float.valueOf(((Number) value).floatValue());
                }

                if (value instanceof Boolean) {
                    return ((Boolean) value).booleanValue() ? 1.0F : 0.0F;
                }

                String str = "";
                if (value instanceof byte[]) {
                    str = StringUtil.bytes2String((byte[]) value, str);
                } else if (value instanceof String) {
                    str = (String) value;
                }

                if (!StringUtil.isEmpty(str)) {
                    // Float.valueOf parses the same text forms as Double.valueOf and then narrows,
                    // so "0.1" becomes the nearest float.
                    return Float.valueOf(str);
                }
            }
        } catch (Exception e) {}

        return def;
    }

    /**
     * 解析Object得到 Integer
     * 
     * <p>
     * 目前支持：Integer(本身),Number(解析成Integer),Boolean(true是1，false是0),String(解析而来)
     * 
     * @param value 要解析的对象
     * @param def 如果value是null或无法解析，则返回改值
     * @return 解析得到的 Integer，如果value是null或无法解析，返回 def
     */
    public static Integer optInteger(Object value, Integer def) {
        try {
            if (value != null) {
                if (value instanceof Integer) {
                    return (Integer) value;
                }
                
                if (value instanceof Number) {
                    // Other Numbers are narrowed with intValue: Double 3.9 gives 3, and a Long
                    // beyond int range keeps only its low 32 bits.
                    return ((Number) value).intValue();
                }

                if (value instanceof Boolean) {
                    return ((Boolean) value).booleanValue() ? 1 : 0;
                }

                String str = "";
                if (value instanceof byte[]) {
                    str = StringUtil.bytes2String((byte[]) value, str);
                } else if (value instanceof String) {
                    str = (String) value;
                }

                if (!StringUtil.isEmpty(str)) {
                    // Integer.valueOf accepts only whole decimal numbers, so "3.9" or " 5" throws
                    // and def is returned. Text is not truncated the way the Number branch
                    // truncates.
                    return Integer.valueOf(str);
                }
            }
        } catch (Exception e) {
        }
        return def;
    }

    /**
     * 解析Object得到 String
     * 
     * <p>
     * 目前支持：String(本身),byte[](StringUtil#bytes2String),Object[](StringUtil#objectArray2String),Object(toString)
     * 
     * @param value 要解析的对象
     * @param def 如果value是null或无法解析，则返回改值
     * @return 解析得到的 String，如果value是null或无法解析，返回 def
     */
    public static String optString(Object value, String def) {
        try {
            if (value != null) {
                // Strings are returned as they are, an empty String included, so def applies only
                // to null or to a failure.
                if (value instanceof String) {
                    return (String) value;
                }
                
                if (value instanceof byte[]) {
                    // byte[] and Object[] go to StringUtil helpers, which receive def as their own
                    // fallback.
                    return StringUtil.bytes2String((byte[]) value, def);
                } 
                
                if (value instanceof Object[]) {
                    return StringUtil.objectArray2String((Object[]) value, def);
                }
                
                // Every other type uses toString, so Integer 5 gives "5" and Boolean true gives
                // "true"; an exception from toString returns def.
                return value.toString();
            }
        } catch (Exception e) {}
        return def;
    }

    /**
     * Declares name-keyed versions of the static opt methods, each with and without a default,
     * plus has and a raw opt(name). Only the signatures are fixed here.
     */
    public static interface IParser {
        boolean has(String name);

        Boolean optBoolean(String name);

        Boolean optBoolean(String name, Boolean def);

        Double optDouble(String name);

        Double optDouble(String name, Double def);

        Float optFloat(String name);

        Float optFloat(String name, Float def);

        Integer optInteger(String name);

        Integer optInteger(String name, Integer def);

        String optString(String name);

        String optString(String name, String def);

        Object opt(String name);
    }
}
