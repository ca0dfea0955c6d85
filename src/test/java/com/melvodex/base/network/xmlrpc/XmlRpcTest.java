/*
 * Checks the XML-RPC writer and parser in both directions. XmlRpcWriter over an XmlWriter builds
 * markup into a StringWriter, and a KXmlParser fed from a StringReader lets XmlRpcParser turn a
 * methodResponse back into Java objects. The tests fix the exact markup for each parameter type,
 * confirm that a struct written by the writer reads back with its value types intact, and read a
 * hand-written reply that mixes typed and untyped values. The last test shows that a fault reply
 * gives only its faultString.
 */
package com.melvodex.base.network.xmlrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/** android.util.Base64 is used by the writer and the parser, hence Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlRpcTest {

    /**
     * Reading tests share this helper. parseResponse returns the value of the single param, or the
     * fault string when the reply is a fault.
     */
    private static Object parse(String xml) throws Exception {
        KXmlParser xp = new KXmlParser();
        xp.setInput(new StringReader(xml));
        return new XmlRpcParser(xp).parseResponse();
    }

    @Test
    public void writesCallWithAllParamTypes() throws Exception {
        // LinkedHashMap keeps insertion order, so the members are written in the exact order the
        // struct assertion below spells out. A HashMap would give no fixed order.
        LinkedHashMap<String, Object> struct = new LinkedHashMap<>();
        // Byte arrays are written as base64, so the reserved characters in this text end up inside
        // the encoding and need no escaping.
        struct.put("keywords", "a<b&c".getBytes(StandardCharsets.UTF_8));
        struct.put("titleonly", 1);
        StringWriter out = new StringWriter();
        XmlWriter xmlWriter = new XmlWriter(out);
        // The params are a string, int, boolean, byte[], struct, String[] and null, in that order.
        // The '<' in the string must come out as &lt;, true is written as 1, and null becomes an
        // empty string value.
        new XmlRpcWriter(xmlWriter).writeCall("search", new Object[]{"x<y", 7, true, "hi".getBytes(StandardCharsets.UTF_8),
                struct, new String[]{"1", "2"}, null});
        // Flushing before toString puts every written tag in the StringWriter.
        xmlWriter.flush();
        String xml = out.toString();
        assertTrue(xml.startsWith("<?xml"));
        assertTrue(xml.contains("<methodCall><methodName>search</methodName><params>"));
        assertTrue(xml.contains("<param><value><string>x&lt;y</string></value></param>"));
        assertTrue(xml.contains("<param><value><int>7</int></value></param>"));
        assertTrue(xml.contains("<param><value><boolean>1</boolean></value></param>"));
        assertTrue(xml.contains("<param><value><base64>aGk=</base64></value></param>"));
        assertTrue(xml.contains("<struct><member><name>keywords</name><value><base64>YTxiJmM=</base64></value></member>"
                + "<member><name>titleonly</name><value><int>1</int></value></member></struct>"));
        assertTrue(xml.contains("<array><data><value><string>1</string></value><value><string>2</string></value></data></array>"));
        // The null param is matched together with the closing tags, which also proves it was
        // written as the last param.
        assertTrue(xml.contains("<param><value><string></string></value></param></params></methodCall>"));
    }

    @Test
    public void valuesWrittenAreReadBackWithTheirTypes() throws Exception {
        // A plain HashMap is enough here, because reading back does not depend on member order.
        HashMap<String, Object> struct = new HashMap<>();
        struct.put("result", true);
        struct.put("user_id", 42);
        struct.put("result_text", "caf\u00e9 & co".getBytes(StandardCharsets.UTF_8));
        struct.put("ratio", 1.5);
        // A nested Object[] that holds an empty map checks that arrays come back as Object[] and
        // that an empty struct comes back as a HashMap.
        struct.put("list", new Object[]{"a", 2, new HashMap<String, Object>()});
        StringWriter out = new StringWriter();
        XmlWriter xmlWriter = new XmlWriter(out);
        // writeValue emits only a value element. The methodResponse, params and param envelope
        // that parseResponse needs is therefore opened by hand, and each endTag closes the most
        // recent open tag.
        xmlWriter.startTag("methodResponse");
        xmlWriter.startTag("params");
        xmlWriter.startTag("param");
        new XmlRpcWriter(xmlWriter).writeValue(struct);
        xmlWriter.endTag();
        xmlWriter.endTag();
        xmlWriter.endTag();
        xmlWriter.flush();

        // parse returns Object, so the struct has to be cast to HashMap.
        HashMap back = (HashMap) parse(out.toString());
        assertEquals(Boolean.TRUE, back.get("result"));
        assertEquals(42, back.get("user_id"));
        assertEquals(1.5, back.get("ratio"));
        assertArrayEquals("caf\u00e9 & co".getBytes(StandardCharsets.UTF_8), (byte[]) back.get("result_text"));
        Object[] list = (Object[]) back.get("list");
        assertEquals("a", list[0]);
        assertEquals(2, list[1]);
        assertTrue(list[2] instanceof HashMap);
    }

    @Test
    public void readsForumReply() throws Exception {
        // The reply mixes several forms. It has base64 with a newline before its close tag and a
        // value with no type element. It has an i4, a 0/1 boolean, and dateTime.iso8601 in both
        // the compact form and the dashed form. It also has an empty array and a string that mixes
        // CDATA with an escaped entity.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<methodResponse>\n<params>\n<param>\n<value><struct>\n"
                + "<member><name>topic_title</name><value><base64>SGVsbG8gd29ybGQ=\n</base64></value></member>\n"
                + "<member><name>topic_id</name><value>123</value></member>\n"
                + "<member><name>can_reply</name><value><boolean>0</boolean></value></member>\n"
                + "<member><name>total_post_num</name><value><i4>12</i4></value></member>\n"
                + "<member><name>post_time</name><value><dateTime.iso8601>20240102T03:04:05+00:00</dateTime.iso8601></value></member>\n"
                + "<member><name>kunena_time</name><value><dateTime.iso8601>2024-01-02T03:04:05+00:00</dateTime.iso8601></value></member>\n"
                + "<member><name>posts</name><value><array><data></data></array></value></member>\n"
                + "<member><name>note</name><value><string><![CDATA[a <b>]]> &amp; c</string></value></member>\n"
                + "</struct></value>\n</param>\n</params>\n</methodResponse>";
        HashMap map = (HashMap) parse(xml);
        assertEquals("Hello world", new String((byte[]) map.get("topic_title"), StandardCharsets.UTF_8));
        // An untyped value is read as a String, not as a number.
        assertEquals("123", map.get("topic_id"));
        assertEquals(Boolean.FALSE, map.get("can_reply"));
        assertEquals(12, map.get("total_post_num"));
        // Both date forms carry a +00:00 offset, so they must give the same Date whatever the
        // default time zone is.
        assertEquals(new Date(1704164645000L), map.get("post_time"));
        assertEquals(new Date(1704164645000L), map.get("kunena_time"));
        // An empty data element gives a zero-length Object[], not null.
        assertEquals(0, ((Object[]) map.get("posts")).length);
        // CDATA text is kept literally, &amp; outside it is unescaped, and both pieces join into
        // one string.
        assertEquals("a <b> & c", map.get("note"));
    }

    @Test
    public void faultGivesFaultString() throws Exception {
        String xml = "<?xml version=\"1.0\"?><methodResponse><fault><value><struct>"
                + "<member><name>faultCode</name><value><int>4</int></value></member>"
                + "<member><name>faultString</name><value><string>Too many parameters.</string></value></member>"
                + "</struct></value></fault></methodResponse>";
        // The fault's faultCode is dropped, and the parse result is just the faultString text.
        assertEquals("Too many parameters.", parse(xml));
    }
}
