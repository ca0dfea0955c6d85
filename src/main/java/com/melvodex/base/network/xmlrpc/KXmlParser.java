/*
 * Turns an XML-RPC reply into a stream of pull events. setInput reads the whole Reader into one
 * string, and each next() call scans forward from pos, setting the event type, name and text that
 * the getters report. nextTag and nextText are built on next(): the first skips blank text, the
 * second gathers text up to an end tag. An empty-element tag becomes two events because its name
 * is held until the following next() call.
 */
package com.melvodex.base.network.xmlrpc;

import java.io.IOException;
import java.io.Reader;

/**
 * Small XML pull parser for XML-RPC replies: start tags (attributes are skipped, empty-element tags
 * give a start and an end event), end tags, text with the predefined and numeric entities, CDATA.
 * Declarations, processing instructions, comments and DOCTYPE are skipped. Event numbers are those
 * of org.xmlpull.v1.XmlPullParser.
 */
public class KXmlParser {
    public static final int START_DOCUMENT = 0;
    public static final int END_DOCUMENT = 1;
    public static final int START_TAG = 2;
    public static final int END_TAG = 3;
    public static final int TEXT = 4;

    /**
     * The whole document is kept so that scans can look ahead with indexOf and startsWith; pos is
     * the index of the first character not yet consumed.
     */
    private String input = "";
    private int pos;
    private int eventType = START_DOCUMENT;
    private String name;
    private String text;
    /**
     * Name of an empty-element tag whose END_TAG is still owed; the very next call to next()
     * returns it and clears it.
     */
    private String pendingEnd;

    public void setInput(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int n;
        while ((n = reader.read(buf)) != -1) {
            sb.append(buf, 0, n);
        }
        input = sb.toString();
        // A byte-order mark some servers put before the declaration is skipped.
        pos = input.startsWith("\uFEFF") ? 1 : 0;
        // Resetting the event and the owed end tag lets one parser be reused for another reply.
        eventType = START_DOCUMENT;
        pendingEnd = null;
    }

    public int getEventType() {
        return eventType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int next() throws IOException {
        // Text is cleared first, so getText is null for every event except TEXT.
        text = null;
        if (pendingEnd != null) {
            name = pendingEnd;
            pendingEnd = null;
            return eventType = END_TAG;
        }
        while (true) {
            if (pos >= input.length()) {
                name = null;
                return eventType = END_DOCUMENT;
            }
            // Character data runs up to the next '<' or the end of input; for example "a &amp; b<"
            // gives the TEXT "a & b" and leaves pos on the '<'.
            if (input.charAt(pos) != '<') {
                int end = input.indexOf('<', pos);
                if (end < 0) end = input.length();
                text = decode(input.substring(pos, end));
                pos = end;
                name = null;
                return eventType = TEXT;
            }
            // "<!--" and "<![CDATA[" also begin with "<!", so the plain "<!" branch must come
            // after them. Skipped markup loops back instead of returning an event.
            if (input.startsWith("<?", pos)) {
                pos = skipPast("?>");
            } else if (input.startsWith("<!--", pos)) {
                pos = skipPast("-->");
            } else if (input.startsWith("<![CDATA[", pos)) {
                int end = input.indexOf("]]>", pos);
                if (end < 0) throw new IOException("unterminated CDATA");
                // Nine is the length of "<![CDATA["; the section's content is returned without
                // entity decoding.
                text = input.substring(pos + 9, end);
                pos = end + 3;
                name = null;
                return eventType = TEXT;
            } else if (input.startsWith("<!", pos)) {
                pos = skipPast(">");
            } else if (input.startsWith("</", pos)) {
                int end = input.indexOf('>', pos);
                if (end < 0) throw new IOException("unterminated end tag");
                // The name is trimmed, so "</value >" ends "value"; it is not compared with the
                // open start tag.
                name = input.substring(pos + 2, end).trim();
                pos = end + 1;
                return eventType = END_TAG;
            } else {
                int end = input.indexOf('>', pos);
                if (end < 0) throw new IOException("unterminated start tag");
                String tag = input.substring(pos + 1, end);
                pos = end + 1;
                // For "<nil/>" the tag text is "nil/", so the name becomes "nil" and its END_TAG
                // is owed to the next call.
                boolean empty = tag.endsWith("/");
                if (empty) tag = tag.substring(0, tag.length() - 1);
                // The name ends at the first whitespace, and attributes after it are dropped
                // unparsed.
                int nameEnd = 0;
                while (nameEnd < tag.length() && !Character.isWhitespace(tag.charAt(nameEnd))) {
                    nameEnd++;
                }
                name = tag.substring(0, nameEnd);
                if (empty) pendingEnd = name;
                return eventType = START_TAG;
            }
        }
    }

    /**
     * Skips whitespace-only text and returns the next start or end tag.
     */
    public int nextTag() throws IOException {
        int type = next();
        while (type == TEXT && text.trim().length() == 0) {
            type = next();
        }
        if (type != START_TAG && type != END_TAG) {
            throw new IOException("expected a tag, found event " + type);
        }
        return type;
    }

    /**
     * On a start tag, reads the text up to the matching end tag (which becomes the current event).
     */
    public String nextText() throws IOException {
        StringBuilder sb = new StringBuilder();
        int type = next();
        // Consecutive TEXT events are joined, so text split by a CDATA section comes back as one
        // string; "<string/>" gives "" because its owed END_TAG arrives at once.
        while (type == TEXT) {
            sb.append(text);
            type = next();
        }
        if (type != END_TAG) {
            throw new IOException("unexpected element <" + name + "> inside text");
        }
        return sb.toString();
    }

    private int skipPast(String end) throws IOException {
        int i = input.indexOf(end, pos);
        if (i < 0) throw new IOException("unterminated markup");
        return i + end.length();
    }

    private static String decode(String raw) {
        if (raw.indexOf('&') < 0) return raw;
        StringBuilder sb = new StringBuilder(raw.length());
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            // An '&' with no later ';' is copied literally, like any other character.
            int semi = c == '&' ? raw.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                i++;
                continue;
            }
            // "&#60;" gives entity "#60", decimal 60, a '<'; an unknown name such as "&nbsp;" is
            // written back unchanged. A malformed number such as "&#zz;" lets a
            // NumberFormatException escape from next().
            String entity = raw.substring(i + 1, semi);
            if ("lt".equals(entity)) sb.append('<');
            else if ("gt".equals(entity)) sb.append('>');
            else if ("amp".equals(entity)) sb.append('&');
            else if ("quot".equals(entity)) sb.append('"');
            else if ("apos".equals(entity)) sb.append('\'');
            else if (entity.startsWith("#x") || entity.startsWith("#X")) sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
            else if (entity.startsWith("#")) sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
            else sb.append('&').append(entity).append(';');
            i = semi + 1;
        }
        return sb.toString();
    }
}
