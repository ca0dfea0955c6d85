// Part of the stand-in for a forum's plug-in server (see ForumServer): reads an XML-RPC
// methodCall and writes a methodResponse.
package forumserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML-RPC values as the app writes them: int gives Integer, boolean Boolean, base64 byte[], struct
 * Map, array List, string and untyped values String. Written back: String as string, byte[] as
 * base64, Integer as int, Boolean as boolean, Date as dateTime.iso8601 (UTC), Map as struct,
 * Collection as array.
 */
final class XmlRpc {
    private XmlRpc() {
    }

    /** The positional params of a methodCall body; an empty body has none. */
    static List<Object> params(byte[] body) throws Exception {
        List<Object> params = new ArrayList<>();
        if (body.length == 0) return params;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        for (Element p : children(child(root, "params"), "param")) {
            params.add(value(child(p, "value")));
        }
        return params;
    }

    private static Object value(Element value) {
        List<Element> typed = children(value, null);
        if (typed.isEmpty()) return value.getTextContent();
        Element e = typed.get(0);
        String text = e.getTextContent().trim();
        switch (e.getTagName()) {
            case "int":
                return Integer.valueOf(text);
            case "boolean":
                return "1".equals(text) || "true".equalsIgnoreCase(text);
            case "base64":
                return Base64.getMimeDecoder().decode(text);
            case "struct":
                Map<String, Object> map = new LinkedHashMap<>();
                for (Element m : children(e, "member")) {
                    map.put(child(m, "name").getTextContent().trim(), value(child(m, "value")));
                }
                return map;
            case "array":
                List<Object> list = new ArrayList<>();
                for (Element v : children(child(e, "data"), "value")) list.add(value(v));
                return list;
            // Any other type, i4 and double among them, comes back as its raw text, whereas
            // XML-RPC reads i4 as an int and double as a floating-point number.
            default:
                return e.getTextContent();
        }
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        if (parent == null) return found;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName()))) found.add((Element) n);
        }
        return found;
    }

    /** A methodResponse whose one param is the given value. */
    static byte[] response(Object value) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param>");
        write(out, value);
        return out.append("</param></params></methodResponse>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder out, Object v) {
        out.append("<value>");
        if (v instanceof byte[]) {
            out.append("<base64>").append(Base64.getEncoder().encodeToString((byte[]) v)).append("</base64>");
        } else if (v instanceof Integer) {
            out.append("<int>").append(v).append("</int>");
        } else if (v instanceof Boolean) {
            out.append("<boolean>").append((Boolean) v ? 1 : 0).append("</boolean>");
        } else if (v instanceof Date) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // XML-RPC's dateTime.iso8601 carries no time zone, so a reader that follows it may
            // reject the +00:00 appended here.
            out.append("<dateTime.iso8601>").append(format.format((Date) v)).append("+00:00</dateTime.iso8601>");
        } else if (v instanceof Map) {
            out.append("<struct>");
            for (Map.Entry<?, ?> m : ((Map<?, ?>) v).entrySet()) {
                out.append("<member><name>").append(m.getKey()).append("</name>");
                write(out, m.getValue());
                out.append("</member>");
            }
            out.append("</struct>");
        } else if (v instanceof Collection) {
            out.append("<array><data>");
            for (Object item : (Collection<?>) v) write(out, item);
            out.append("</data></array>");
        } else {
            // Other values, Long and Double included, go out as string here, whereas XML-RPC
            // writes floating-point numbers as double.
            out.append("<string>").append(v == null ? "" : escape(String.valueOf(v))).append("</string>");
        }
        out.append("</value>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
