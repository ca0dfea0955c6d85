/*
 * Serialises a call through XmlWriter. writeCall emits the envelope and one param per argument,
 * and writeValue picks the XML-RPC type by Java class, recursing for map entries and array items.
 * Each startTag is closed by an endTag in the same method, relying on XmlWriter's stack of open
 * tags to close the right element.
 */
package com.melvodex.base.network.xmlrpc;

import android.util.Base64;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Writes an XML-RPC methodCall. Java types map to XML-RPC types as follows: String to string,
 * Integer/Short/Byte (and Long in int range) to int, Boolean to boolean, Double/Float to double,
 * Date to dateTime.iso8601, byte[] to base64, Map to struct, Object[]/Collection to array; null is
 * sent as an empty string, any other object as its toString().
 */
public class XmlRpcWriter {
    private final XmlWriter writer;

    public XmlRpcWriter(XmlWriter writer) {
        this.writer = writer;
    }

    public void writeCall(String method, Object[] params) throws IOException {
        writer.writeDeclaration();
        writer.startTag("methodCall");
        writer.startTag("methodName");
        writer.write(method);
        writer.endTag();
        writer.startTag("params");
        // A null params array still writes an empty params element.
        if (params != null) {
            for (Object param : params) {
                writer.startTag("param");
                writeValue(param);
                writer.endTag();
            }
        }
        writer.endTag();
        writer.endTag();
    }

    public void writeValue(Object value) throws IOException {
        writer.startTag("value");
        if (value == null) {
            writeSimple("string", "");
        } else if (value instanceof String) {
            writeSimple("string", (String) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            writeSimple("int", value.toString());
        } else if (value instanceof Long) {
            // The cast tests the int range: 5L is sent as int "5", while 3000000000L, whose cast
            // to int differs, goes out as a string.
            long l = (Long) value;
            writeSimple(l == (int) l ? "int" : "string", value.toString());
        } else if (value instanceof Boolean) {
            writeSimple("boolean", (Boolean) value ? "1" : "0");
        } else if (value instanceof Double || value instanceof Float) {
            writeSimple("double", value.toString());
        } else if (value instanceof Date) {
            writeSimple("dateTime.iso8601", IsoDate.dateToString((Date) value, IsoDate.DATE_TIME));
        } else if (value instanceof byte[]) {
            writeSimple("base64", Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
        } else if (value instanceof Map) {
            writer.startTag("struct");
            // Members follow the map's iteration order. Keys go through String.valueOf, so a null
            // key becomes "null".
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                writer.startTag("member");
                writer.startTag("name");
                writer.write(String.valueOf(entry.getKey()));
                writer.endTag();
                writeValue(entry.getValue());
                writer.endTag();
            }
            writer.endTag();
        } else if (value instanceof Object[]) {
            writeArray((Object[]) value);
        } else if (value instanceof Collection) {
            writeArray(((Collection) value).toArray());
        } else {
            writeSimple("string", value.toString());
        }
        writer.endTag();
    }

    private void writeArray(Object[] items) throws IOException {
        writer.startTag("array");
        writer.startTag("data");
        for (Object item : items) {
            writeValue(item);
        }
        writer.endTag();
        writer.endTag();
    }

    private void writeSimple(String type, String text) throws IOException {
        writer.startTag(type);
        writer.write(text);
        writer.endTag();
    }
}
