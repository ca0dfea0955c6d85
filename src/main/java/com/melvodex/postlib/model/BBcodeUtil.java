/*
 * Turns post BBCode into an ordered list of BBElement blocks for the renderer: top-level img,
 * code, quote and spoiler tags become their own blocks, and the text between them becomes TEXT
 * blocks converted to HTML. Quotes and spoilers are processed again on their body, so their
 * children hold the same kinds of blocks one level down. Links written with url tags in text are
 * collected and handed to the ParseableData so they can be parsed into cards.
 * dealWithYoutubeBBCode is a separate pass that swaps video links for thumbnail images.
 */
package com.melvodex.postlib.model;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a post's BBCode into the blocks the post renderer lays out one under the other: text
 * (as HTML), images, quotes, spoilers and code. Quotes and spoilers hold their own blocks.
 */
public class BBcodeUtil {

    /**
     * Values of BBElement.type; the renderer picks a layout from it.
     */
    public static final String TYPE_TEXT = "TEXT";
    public static final String TYPE_IMAGE = "IMAGE";
    public static final String TYPE_IMAGELINK = "IMAGELINK";
    public static final String TYPE_QUOTE = "QUOTE";
    public static final String TYPE_SPOILER = "SPOILER";
    public static final String TYPE_CODE = "CODE";

    /** One block of a post. */
    public static class BBElement implements java.io.Serializable {
        /**
         * What value holds depends on type: HTML for TEXT, an image address for IMAGE, and the raw
         * body for QUOTE, SPOILER and CODE.
         */
        public String type;
        public String value;
        /**
         * The quote's attribution, taken from the quote tag's attribute with double quotes
         * removed.
         */
        public String description;
        /**
         * The spoiler's title, taken from the spoiler tag's attribute; null when the tag has none.
         */
        public String name;
        public String youtubeThumbnail;
        public boolean quote;
        /**
         * Filled only for QUOTE and SPOILER blocks, with the blocks of their body.
         */
        public List<BBElement> children = new ArrayList<BBElement>();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /** An address relative to the forum is made absolute against the forum's address. */
        public void setValue(String value, ForumStatus forumStatus) {
            if (value != null && forumStatus != null && !value.matches("(?i)^[a-z]+://.*") && !value.startsWith("//")) {
                String base = forumStatus.getPrefectUrl();
                value = base + (value.startsWith("/") ? value.substring(1) : value);
            }
            this.value = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYoutubeThumbnail() {
            return youtubeThumbnail;
        }

        public void setYoutubeThumbnail(String youtubeThumbnail) {
            this.youtubeThumbnail = youtubeThumbnail;
        }

        /** The block stands inside a quote. */
        public boolean isQuote() {
            return quote;
        }

        public List<BBElement> getChildren() {
            return children;
        }
    }

    /**
     * Group 1 is the tag, group 2 its optional =attribute and group 3 the body; the backreference
     * makes the close tag match the open one, and the s flag lets bodies span lines. Being lazy,
     * it stops at the first close tag, which the balancing loop below corrects for nesting.
     */
    private static final Pattern BLOCK = Pattern.compile(
            "(?is)\\[(quote|spoiler|code|img)(=[^\\]]*)?\\](.*?)\\[/\\1\\]");
    /**
     * Group 1 is the address given as the tag's attribute, group 2 the tag's body, which holds the
     * address when there is no attribute.
     */
    private static final Pattern URL = Pattern.compile("(?is)\\[url(?:=([^\\]]*))?\\](.*?)\\[/url\\]");
    /**
     * Group 1 captures the video id from watch?v=, embed/, v/ or youtu.be/ links.
     */
    private static final Pattern YOUTUBE = Pattern.compile(
            "(?i)(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/)|youtu\\.be/)([A-Za-z0-9_-]{6,})");

    private final Context context;

    public BBcodeUtil(Context context) {
        this.context = context;
    }

    public List<BBElement> process(String content, ForumStatus forumStatus, boolean allowSmilies, boolean supportBBCode,
                                   boolean isQuote, int level, ParseableData data) {
        return process(content, forumStatus, allowSmilies, supportBBCode, isQuote, level, data, false);
    }

    /**
     * Blocks of content in order. Links found in the text are handed to data as links to parse
     * into cards.
     */
    public List<BBElement> process(String content, ForumStatus forumStatus, boolean allowSmilies, boolean supportBBCode,
                                   boolean isQuote, int level, ParseableData data, boolean keepHtml) {
        List<BBElement> elements = new ArrayList<BBElement>();
        if (content == null) {
            return elements;
        }
        HashSet<String> links = new HashSet<String>();
        Matcher m = BLOCK.matcher(content);
        int last = 0;
        // find(last) resumes after the previous block, which can lie past where the regex match
        // ended once a nested close tag has been taken.
        while (m.find(last)) {
            addText(elements, content.substring(last, m.start()), isQuote, keepHtml, links);
            String tag = m.group(1).toLowerCase();
            // substring(1) drops the equals sign in front of the attribute.
            String attr = m.group(2) == null ? null : m.group(2).substring(1);
            String inner = m.group(3);
            int end = m.end();
            // a quote or spoiler holding one of its own kind ends at its balanced close tag
            Matcher t = Pattern.compile("(?i)\\[(/?)" + tag + "(=[^\\]]*)?\\]").matcher(content).region(m.start(), content.length());
            // The search starts at the block's own open tag, so depth is 1 after the first hit.
            // For [quote]a[quote]b[/quote]c[/quote] depth goes 1, 2, 1, 0, and the body becomes
            // a[quote]b[/quote]c instead of stopping at the first close. With no balanced close,
            // the regex match stands.
            for (int depth = 0; ("quote".equals(tag) || "spoiler".equals(tag)) && t.find(); ) {
                depth += t.group(1).isEmpty() ? 1 : -1;
                if (depth == 0) { inner = content.substring(m.start(3), t.start()); end = t.end(); break; }
            }
            BBElement element = new BBElement();
            element.quote = isQuote;
            if ("img".equals(tag)) {
                element.setType(TYPE_IMAGE);
                element.setValue(inner.trim(), forumStatus);
            } else if ("code".equals(tag)) {
                element.setType(TYPE_CODE);
                element.setValue(inner);
            } else if ("quote".equals(tag)) {
                element.setType(TYPE_QUOTE);
                element.setDescription(attr == null ? "" : attr.replace("\"", ""));
                element.setValue(inner);
                // Quote children are marked as inside a quote; spoiler children below keep the
                // caller's isQuote.
                element.children = process(inner, forumStatus, allowSmilies, supportBBCode, true, level + 1, data, keepHtml);
            } else {
                element.setType(TYPE_SPOILER);
                element.setName(attr == null ? null : attr.replace("\"", ""));
                element.setValue(inner);
                element.children = process(inner, forumStatus, allowSmilies, supportBBCode, isQuote, level + 1, data, keepHtml);
            }
            elements.add(element);
            last = end;
        }
        addText(elements, content.substring(last), isQuote, keepHtml, links);
        // Links are set only when this level found some.
        if (data != null && !links.isEmpty()) {
            data.setNeedParsingLinkList(links);
        }
        return elements;
    }

    private static void addText(List<BBElement> elements, String text, boolean isQuote, boolean keepHtml, HashSet<String> links) {
        // Whitespace-only gaps between blocks make no TEXT block.
        if (StringUtil.isEmpty(text) || text.trim().isEmpty()) {
            return;
        }
        Matcher m = URL.matcher(text);
        while (m.find()) {
            links.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        BBElement element = new BBElement();
        element.setType(TYPE_TEXT);
        element.quote = isQuote;
        element.setValue(toHtml(text, keepHtml));
        elements.add(element);
    }

    /** The inline BBCode of a text block as HTML. */
    private static String toHtml(String text, boolean keepHtml) {
        // Escaping comes before the BBCode turns into tags, so angle brackets typed by the user
        // stay text while the generated tags stay markup.
        String html = keepHtml ? text : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        html = html.replaceAll("(?is)\\[(b|i|u|s)\\](.*?)\\[/\\1\\]", "<$1>$2</$1>");
        // Tags with an address are handled first, so the plain pass below sees only url tags
        // without an attribute.
        html = html.replaceAll("(?is)\\[url=\"?([^\\]\"]*)\"?\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>");
        Matcher u = Pattern.compile("(?is)\\[url\\](.*?)\\[/url\\]").matcher(html);
        StringBuffer sb = new StringBuffer();
        while (u.find()) {
            // quoteReplacement keeps $ and backslash in the address literal, and double quotes are
            // escaped so the address cannot end the href attribute early.
            u.appendReplacement(sb, Matcher.quoteReplacement(
                    "<a href=\"" + u.group(1).replace("\"", "&quot;") + "\">" + u.group(1) + "</a>"));
        }
        u.appendTail(sb);
        html = sb.toString();
        html = html.replaceAll("(?is)\\[color=\"?([^\\]\"]*)\"?\\](.*?)\\[/color\\]", "<font color=\"$1\">$2</font>");
        // Each list item becomes a line break followed by a bullet.
        html = html.replaceAll("(?is)\\[\\*\\]", "<br/>&#8226; ");
        // Layout tags are dropped and their text is kept.
        html = html.replaceAll("(?is)\\[/?(size|font|list|center|left|right|indent)(=[^\\]]*)?\\]", "");
        // CRLF is folded to LF first, so no stray carriage return is left in front of a <br/>.
        return html.replace("\r\n", "\n").replace("\n", "<br/>");
    }

    /** A link to a video of the video site becomes the [img] of its thumbnail. */
    public static String dealWithYoutubeBBCode(String content) {
        Matcher m = URL.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String link = m.group(1) != null ? m.group(1) : m.group(2);
            Matcher y = YOUTUBE.matcher(link);
            String replacement = y.find()
                    ? "[img]https://img.youtube.com/vi/" + y.group(1) + "/0.jpg[/img]"
                    : m.group(0);
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
