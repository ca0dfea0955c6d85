/*
 * Walks a methodResponse with KXmlParser events and builds Java values recursively. parseResponse
 * checks the envelope, parseValue handles one value element, and parseTyped builds structs and
 * arrays by calling parseValue for each member or item. Each step expects the parser to stand on a
 * given tag and leaves it on the matching end tag, and require checks the names.
 */
package com.melvodex.base.network.xmlrpc;

import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an XML-RPC methodResponse. struct becomes HashMap, array Object[], base64 byte[],
 * dateTime.iso8601 Date, boolean Boolean, i4/int Integer (Long when too large), double Double,
 * string and untyped values String, nil null. A fault gives its faultString as a String.
 */
public class XmlRpcParser {
    public static final String DATETIME_FORMAT = "yyyyMMdd'T'HH:mm:ss";
    /** Kunena forums send dates with dashes. */
    public static final String DATETIME_FORMAT_KUNENA = "yyyy-MM-dd'T'HH:mm:ss";

    private final KXmlParser parser;

    public XmlRpcParser(KXmlParser parser) {
        this.parser = parser;
    }

    public Object parseResponse() throws IOException {
        parser.nextTag();
        require("methodResponse");
        parser.nextTag();
        if ("fault".equals(parser.getName())) {
            parser.nextTag();
            require("value");
            // A fault therefore comes back as a String, just like a string result; a fault value
            // that is not a struct is turned into text with String.valueOf.
            Object fault = parseValue();
            if (fault instanceof HashMap) {
                Object faultString = ((HashMap) fault).get("faultString");
                return faultString == null ? "" : faultString.toString();
            }
            return String.valueOf(fault);
        }
        require("params");
        // An empty params element gives null; otherwise only the first param is read.
        if (parser.nextTag() == KXmlParser.END_TAG) {
            return null;
        }
        require("param");
        parser.nextTag();
        require("value");
        return parseValue();
    }

    /**
     * Called on the start tag of a value; returns on its end tag.
     */
    private Object parseValue() throws IOException {
        StringBuilder untyped = new StringBuilder();
        // If the value closes without a child, the collected text is the untyped string,
        // whitespace kept, so "<value> a </value>" gives " a ". Before a typed child, that text is
        // dropped.
        int type = parser.next();
        while (type == KXmlParser.TEXT) {
            untyped.append(parser.getText());
            type = parser.next();
        }
        if (type == KXmlParser.END_TAG) {
            return untyped.toString();
        }
        Object result = parseTyped(parser.getName());
        // nextTag skips whitespace to the value's end tag.
        parser.nextTag();
        require("value");
        return result;
    }

    private Object parseTyped(String type) throws IOException {
        if ("struct".equals(type)) {
            HashMap<String, Object> struct = new HashMap<>();
            // A member without a name is dropped, and one without a value stores null. A repeated
            // name keeps the later value.
            while (parser.nextTag() == KXmlParser.START_TAG) {
                require("member");
                String name = null;
                Object value = null;
                while (parser.nextTag() == KXmlParser.START_TAG) {
                    if ("name".equals(parser.getName())) {
                        name = parser.nextText().trim();
                    } else {
                        require("value");
                        value = parseValue();
                    }
                }
                if (name != null) {
                    struct.put(name, value);
                }
            }
            return struct;
        }
        if ("array".equals(type)) {
            ArrayList<Object> list = new ArrayList<>();
            // An array without data gives an empty Object[]; "<data/>" works too, because its owed
            // END_TAG ends the item loop at once.
            if (parser.nextTag() == KXmlParser.START_TAG) {
                require("data");
                while (parser.nextTag() == KXmlParser.START_TAG) {
                    require("value");
                    list.add(parseValue());
                }
                parser.nextTag();
            }
            return list.toArray();
        }
        // "<nil/>" yields "" here, which toValue then turns into null.
        return toValue(type, parser.nextText());
    }

    /**
     * The Java value of a scalar element of the given type; unknown types give the text.
     */
    public static Object toValue(String type, String text) {
        switch (type) {
            case "int":
            case "i4":
            case "i8":
                // "3000000000" overflows int and becomes a Long, while "abc" stays a String.
                try {
                    return Integer.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    try {
                        return Long.valueOf(text.trim());
                    } catch (NumberFormatException e2) {
                        return text;
                    }
                }
            case "boolean":
                // Only "1", or "true" in any case, is true; "0", "" and "yes" all give false.
                return "1".equals(text.trim()) || "true".equalsIgnoreCase(text.trim());
            case "double":
                try {
                    return Double.valueOf(text.trim());
                } catch (NumberFormatException e) {
                    return text;
                }
            case "base64":
                return Base64.decode(text, Base64.DEFAULT);
            case "dateTime.iso8601":
                return parseDate(text.trim());
            case "nil":
                return null;
            default:
                return text;
        }
    }

    /**
     * "20240102T10:20:30", with an optional zone such as "+08:00", or the Kunena form
     * "2024-01-02T10:20:30+08:00". An unreadable date gives null.
     */
    private static Object parseDate(String text) {
        try {
            // A dash at index 4 marks the Kunena form, so "2024-01-02T10:20:30+08:00" becomes
            // "20240102T10:20:30+08:00".
            if (text.length() > 10 && text.charAt(4) == '-') {
                text = text.substring(0, 10).replace("-", "") + text.substring(10);
            }
            return IsoDate.stringToDate(text, IsoDate.DATE_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On a text event the name is null, so the check throws.
     */
    private void require(String name) throws IOException {
        if (!name.equals(parser.getName())) {
            throw new IOException("expected <" + name + ">, found <" + parser.getName() + ">");
        }
    }
}
