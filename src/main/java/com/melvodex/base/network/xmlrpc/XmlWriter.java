/*
 * Writes elements and text straight to the given Writer. It keeps a stack of open element names,
 * so endTag takes no name and always closes the most recent startTag.
 */
package com.melvodex.base.network.xmlrpc;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Minimal streaming XML writer: elements and escaped text, no attributes or namespaces.
 */
public class XmlWriter {
    private final Writer writer;
    private final ArrayList<String> openTags = new ArrayList<>();

    public XmlWriter(Writer writer) {
        this.writer = writer;
    }

    public void writeDeclaration() throws IOException {
        // The declaration states UTF-8; the real encoding of the output is set by whoever built
        // the Writer.
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    public void startTag(String name) throws IOException {
        openTags.add(name);
        writer.write('<');
        writer.write(name);
        writer.write('>');
    }

    /**
     * Closes the innermost open element.
     */
    public void endTag() throws IOException {
        // Calling endTag with no element open makes remove(-1) throw IndexOutOfBoundsException.
        String name = openTags.remove(openTags.size() - 1);
        writer.write("</");
        writer.write(name);
        writer.write('>');
    }

    public void write(String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    writer.write("&lt;");
                    break;
                case '>':
                    writer.write("&gt;");
                    break;
                case '&':
                    writer.write("&amp;");
                    break;
                case '\r':
                    // A carriage return is written as a character reference because XML parsers
                    // turn raw line breaks into plain newlines. Quotes need no escaping, since no
                    // attributes are written.
                    writer.write("&#13;");
                    break;
                default:
                    writer.write(c);
            }
        }
    }

    public void flush() throws IOException {
        writer.flush();
    }
}
