/*
 * Static string helpers for emptiness checks, UTF-8 bytes, URL encoding and decoding, HTML
 * escaping and tag stripping, byte-size formatting, stack trace text, comma splitting and joining,
 * and reading a link_source query value. The methods don't depend on each other beyond a few
 * shared checks, and the only shared state is one precompiled pattern. Most of them return the
 * input or a given default on null or failing input instead of throwing.
 */
package com.melvodex.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.UnhandledException;
import org.apache.commons.lang.StringEscapeUtils;

public class StringUtil {

    /**
     * Captures, lazily, the value after "link_source=" when it follows ? or &, stopping at the
     * next & or the end of the string. The key is matched ignoring case. For example,
     * "?a=1&link_source=app&b=2" gives "app".
     */
    private static final Pattern LINK_SOURCE_PATTERN = Pattern.compile("[?&]link_source=(.*?)(&|$)", Pattern.CASE_INSENSITIVE);
    /**
     * Only these three values pass, compared ignoring case. A null value returns false.
     */
    private static boolean isValidLinkSource(String linkSource) {
        return "email".equalsIgnoreCase(linkSource) ||
                "smart_banner".equalsIgnoreCase(linkSource) ||
                "app".equalsIgnoreCase(linkSource);
    }

    /**
     * Works the same way as TextUtils.isEmpty().<br>
     * <br>
     * <b>Important</b>: If you want to stay independent from
     * Android-classes in Util-methods use isEmpty(String str) instead of
     * isEmpty(CharSequence str).
     *
     * @param str Input.
     * @return true if str is empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Opposite of isEmpty(String).
     *
     * @param str Input.
     * @return true if strings are not empty.
     */
    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Works the same way as TextUtils.isEmpty().
     *
     * @param str input
     * @return true if str is empty.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Works the same way as TextUtils.isEmpty().
     *
     * @param byteArray input
     * @return true if byteArray is empty.
     */
    public static boolean isEmpty(byte[] byteArray) {
        return (byteArray == null || byteArray.length == 0);
    }

    /**
     * Converts a String into a UTF-8 encoded byte array.
     *
     * @param str The input string.
     * @return The byte array.
     */
    public static byte[] getBytesUTF8(String str) {
        if (str == null) {
            return new byte[0];
        } else {
            try {
                // If the UTF-8 lookup throws, the bytes fall back to the platform default charset.
                return str.getBytes("UTF-8");

            } catch (Exception e) {
                return str.getBytes();

            }
        }
    }

    /**
     * URL-decodes a string as UTF-8.
     *
     * @param bytes The encoded string.
     * @return The decoded string, or the input if decoding fails.
     */
    public static String decodeAsUTF8(String bytes) {
        if (bytes == null) {
            return "";
        } else {
            try {
                // A "+" decodes to a space. If UTF-8 is unsupported, the platform default is
                // tried. Any other failure, such as a malformed escape like "a%2", ends at the
                // return below with the input unchanged.
                return URLDecoder.decode(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    return URLDecoder.decode(bytes);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {

            }
            return bytes;
        }
    }

    public static String encodeUTF8(String bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            // For example, "a b&c" becomes "a+b%26c". A null input gives "".
            return URLEncoder.encode(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return URLEncoder.encode(bytes);
        }
    }

    /// escape Html to one identifiable character format String in Java
    public static String escapeHtml(String str) {
        try {
            if (str == null) {
                return null;
            }
            try {
                // The capacity is only a sizing hint. An IOException is wrapped and then caught by
                // the outer handler, so any failure returns the original string.
                StringWriter writer = new StringWriter((int) (str.length() * 1.5));
                StringEscapeUtils.escapeHtml(writer, str);
                return writer.toString();
            } catch (IOException e) {
                throw new UnhandledException(e);
            }
        } catch (Exception e) {
            return str;
        }
    }

    /// unescape Html to display in normal format
    public static String unescapeHtml(String str) {
        try {
            if (str == null) {
                return null;
            }
            try {
                // Works the same way as escapeHtml: any failure returns the input unchanged.
                StringWriter writer = new StringWriter((int) (str.length() * 1.5));
                StringEscapeUtils.unescapeHtml(writer, str);
                return writer.toString();
            } catch (IOException e) {
                throw new UnhandledException(e);
            }
        } catch (Exception e) {
            return str;
        }
    }

    public static String bytes2String(byte[] bytes, String defValue) {
        String result = defValue;
        try {
            if (bytes != null) {
                // Malformed UTF-8 is replaced with replacement characters rather than throwing, so
                // defValue is returned in practice only for null bytes.
                result = new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    /**
     * 获得字节数组.
     */
    public static byte[] getBytes(String stringValue) {
        String encoding = "UTF-8";
        // Null or empty input gives a zero-length array.
        if (isEmpty(stringValue))
            return "".getBytes();
        try {
            return stringValue.getBytes(encoding);
        } catch (Exception e) {
            return stringValue.getBytes();
        }
    }

    /**
     * ObjectArray convert to String
     */
    public static String objectArray2String(Object[] objdc, String defValue) {
        // A null array returns defValue, but an empty array returns "". For a null element the
        // comma is appended before toString throws, so {"a", null, "b"} gives "a,,b".
        if (objdc == null) {
            return defValue;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Object value : objdc) {
            try {
                if (first)
                    first = false;
                else
                    result.append(",");
                result.append(value.toString());
            } catch (Exception e) {

            }
        }
        return result.toString();
    }

    /**
     * 改变字节数组，把CR LF替换为LF
     */
    @Deprecated
    public static byte[] parseByteArray(byte[] array) {
        // endIndex equals i at the start of each pass. Each CR before an LF ends the copied run,
        // and the run starting at the LF becomes the next one. Trace for [a, CR, LF, b]: at i=1,
        // "a" is written and beginIndex becomes 2. After the loop, 2 bytes from index 2 are
        // written, giving [a, LF, b]. An empty array yields empty output.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        int beginIndex = 0;
        int endIndex = 0;
        for (int i = 0; i < array.length - 1; i++) {
            if (array[i] == '\r' && array[i + 1] == '\n') {
                byteStream.write(array, beginIndex, endIndex - beginIndex);
                beginIndex = i + 1;
            }
            endIndex++;
        }
        if (array.length > 0) {
            byteStream.write(array, beginIndex, endIndex - beginIndex + 1);
        }

        return byteStream.toByteArray();
    }

    /**
     * 格式化Byte，转化成带单位的数字
     */
    public static String formatSize(float size) {
        // Thresholds and divisors are powers of 1024. For example, 500 gives "500 bytes" and 1536
        // gives "1.5 kB". The decimal separator follows the default locale.
        if (size < 1024L) // bytes
            return String.format("%d bytes", (int) size);
        if (size < 1048576L)
            return String.format("%.1f kB", size / 1024L);
        if (size < 1073741824L)
            return String.format("%.1f MB", size / 1048576L);
        return String.format("%.1f GB", size / 1073741824L);
    }

    public static String formatSize(String sizeStr) {
        long size;
        try {
            // Null or non-numeric text throws NumberFormatException and is treated as 0. Zero or
            // negative sizes return "" instead of a formatted size.
            size = Long.valueOf(sizeStr);
        } catch (NumberFormatException e) {
            size = 0;
        }
        if (size <= 0) {
            return "";
        }
        return formatSize(size);
    }

    // 获取堆栈信息
    public static String getExceptionStack(Exception e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The full trace, including causes, is written through the PrintWriter into the
        // StringWriter.
        e.printStackTrace(printWriter);

        return writer.toString();
    }

    public static String getStackTrace(boolean onlyTK) {
        String stackStr = "";

        // With onlyTK, only frames from com.syledor classes are kept, and frames named
        // getStackTrace are dropped. Otherwise every frame, this one included, is listed.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Each kept frame is added as its own line with a trailing "\n". The result is "" when no
        // frame is kept.
        StringBuilder stackBuilder = new StringBuilder("");

        for (StackTraceElement trace : stackTrace) {
            if (onlyTK
                    && (trace.getMethodName().equals("getStackTrace") || !trace
                        .getClassName().startsWith("com.syledor"))) {
                continue;
            }

            stackBuilder.append(trace.toString()).append("\n");
        }
        stackStr = stackBuilder.toString();

        return stackStr;
    }

    public static String delHTMLTag(String htmlStr){
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;

        // Script and style blocks are removed with their contents first. Otherwise the generic tag
        // pattern would strip only their tags and leave the code as text. The lazy [\s\S]*? spans
        // newlines and stops at the first closing tag. Entities are not unescaped, and a null
        // input throws from matcher().
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式{或<script[^>]*?>.*?</script>
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式{或<style[^>]*?>.*?</style>
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        p_script = Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签

        p_style = Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签

        p_html = Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签

        return htmlStr.trim(); //返回文本字符串
    }

    public static String toLowerCase(String toConvert) {
        if (isEmpty(toConvert))
            return toConvert;

        // Locale.US makes the result independent of the device locale; in Turkish, for example,
        // "I" would otherwise lower-case to a dotless i. Null or empty input is returned
        // unchanged.
        return toConvert.toLowerCase(Locale.US);
    }

    public static String toUpperCase(String toConvert) {
        if (isEmpty(toConvert))
            return toConvert;

        return toConvert.toUpperCase(Locale.US);
    }

    public static ArrayList<String> splitString(String stringNeedSplit) {
        String separator = ",";
        String [] resultSplit;
        ArrayList<String> result = new ArrayList<>();
        if (StringUtil.isEmpty(stringNeedSplit))
            return result;
        // String.split drops trailing empty parts but keeps inner ones, so "a,,b," gives ["a", "",
        // "b"].
        resultSplit = stringNeedSplit.split(separator);
        if (resultSplit != null && resultSplit.length != 0)
            Collections.addAll(result, resultSplit);
        return result;
    }

    public static String spliceString(Collection<String> strings) {
        String separator = ",";
        // Returns "" whenever CollectionUtil.isEmpty reports empty. Null elements are appended as
        // "null", so ["a", null] gives "a,null".
        if (CollectionUtil.isEmpty(strings))
            return "";

        StringBuilder builder = new StringBuilder("");
        boolean isFirst = true;
        for (String string : strings) {
            if (isFirst)
                isFirst = false;
            else
                builder.append(separator);

            builder.append(string);
        }

        return builder.toString();
    }

    public static String getLinkSourceForInstantApp(String queryStr) {
        try {
            // Only the first link_source occurrence is checked. "?link_source=web&link_source=app"
            // gives "" because "web" is rejected. A null query throws inside the try and also
            // gives "". An accepted value keeps its original case.
            Matcher m = LINK_SOURCE_PATTERN.matcher(queryStr);

            if (m.find()) {
                String linkSource = m.group(1);
                if (isValidLinkSource(linkSource)) {
                    return linkSource;
                }
            }
        } catch (Exception e) {
            return "";
        }

        return "";
    }
}
