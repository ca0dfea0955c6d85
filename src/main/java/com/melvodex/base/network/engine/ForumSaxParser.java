/*
 * Builds the value tree of a get_forum XML-RPC reply from SAX events, then reads it once the
 * document ends. Struct and array elements push a fresh container on a stack. Each closed value
 * goes into the enclosing array, is held for the enclosing struct member, or becomes the top value
 * when no container is open. Member names wait on their own stack.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;
import com.melvodex.base.util.HashUtil;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * SAX handler for the XML-RPC reply of get_forum. The value tree is built as the DOM parser would
 * build it; at the end a top-level array of categories is turned into Subforums (children
 * included, see SubforumParser), and a failure struct or a fault fills the result text, reason
 * and url instead.
 */
public class ForumSaxParser extends DefaultHandler {
    /**
     * Set only when the document has ended. The text, reason and url fields keep their defaults
     * ("", -1, "") unless a fault or failure struct fills them.
     */
    public ArrayList<Subforum> resultSubForums = new ArrayList<>();
    public String currentResultText = "";
    public int resultReason = -1;
    public String resultUrl = "";

    private final ForumStatus forumStatus;
    private final StringBuilder text = new StringBuilder();
    private final ArrayDeque<Object> containers = new ArrayDeque<>();
    private final ArrayDeque<String> memberNames = new ArrayDeque<>();
    private Object current;
    private Object memberValue;
    protected Object topValue;
    /**
     * Tells a closing value whether it holds a typed child. An untyped value such as
     * <value>abc</value> uses its raw text, untrimmed.
     */
    private boolean typed;
    protected boolean fault;

    public ForumSaxParser(ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        String name = name(localName, qName);
        if ("struct".equals(name)) {
            containers.push(new HashMap<String, Object>());
        } else if ("array".equals(name)) {
            containers.push(new ArrayList<Object>());
        } else if ("fault".equals(name)) {
            fault = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        switch (name) {
            case "struct":
                current = containers.pop();
                typed = true;
                break;
            case "array":
                // Arrays come out as Object[], the type endDocument checks for, not as lists.
                current = ((ArrayList) containers.pop()).toArray();
                typed = true;
                break;
            case "data":
            case "param":
            case "params":
            case "methodResponse":
            case "fault":
                break;
            case "name":
                memberNames.push(text.toString().trim());
                break;
            case "value":
                Object value = typed ? current : text.toString();
                typed = false;
                // With nested structs, the inner members are stored before the outer value closes,
                // so the single memberValue slot is never overwritten too early.
                Object container = containers.peek();
                if (container instanceof ArrayList) {
                    ((ArrayList) container).add(value);
                } else if (container instanceof HashMap) {
                    memberValue = value;
                } else {
                    topValue = value;
                }
                break;
            case "member":
                ((HashMap) containers.peek()).put(memberNames.pop(), memberValue);
                memberValue = null;
                break;
            default:
                // Any other element, such as int or string, is treated as a scalar and converted
                // from its text by XmlRpcParser.toValue.
                current = XmlRpcParser.toValue(name, text.toString());
                typed = true;
        }
        text.setLength(0);
    }

    @Override
    public void endDocument() {
        if (fault) {
            if (topValue instanceof HashMap) {
                currentResultText = new HashUtil((HashMap) topValue).optString("faultString");
            }
        } else if (topValue instanceof Object[]) {
            // Entries of the top array that are not structs are skipped. Each struct category adds
            // its subforums to resultSubForums.
            for (Object category : (Object[]) topValue) {
                if (category instanceof HashMap) {
                    SubforumParser.parseSubforum((HashMap) category, forumStatus, 0, "", resultSubForums);
                }
            }
        } else if (topValue instanceof HashMap) {
            HashUtil result = new HashUtil((HashMap) topValue);
            currentResultText = result.optString("result_text");
            resultReason = result.optInteger("result_reason", -1);
            resultUrl = result.optString("result_url");
        }
    }

    private static String name(String localName, String qName) {
        return qName == null || qName.length() == 0 ? localName : qName;
    }
}
