/*
 * Splits post content with BBcodeUtil.process into the blocks the thread screen lays out, then
 * checks their types, children and values. Quotes and spoilers become blocks with child lists,
 * image blocks carry their URL, and url and b tags become HTML in text blocks. A ForumStatus is
 * passed only when a relative image path must be resolved against the forum URL.
 */
package com.melvodex.postlib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Post content is split into the blocks the thread screen lays out: text, quote, image, spoiler. */
@RunWith(RobolectricTestRunner.class)
public class BBcodeUtilTest {

    /**
     * Every test except the relative-image one uses these fixed flags and no ForumStatus.
     */
    private static List<BBcodeUtil.BBElement> parse(String content) {
        return new BBcodeUtil(RuntimeEnvironment.getApplication())
                .process(content, null, true, true, false, 0, null);
    }

    @Test
    public void quoteKeepsItsAuthorAndItsImageChild() {
        // This gives three top-level blocks: the leading text, the quote, and the trailing bold
        // text.
        List<BBcodeUtil.BBElement> blocks = parse("Hi [quote=\"ann\"]look [img]http://127.0.0.1:9/a.png[/img][/quote] [b]ok[/b]");
        assertEquals(3, blocks.size());
        BBcodeUtil.BBElement quote = blocks.get(1);
        assertEquals(BBcodeUtil.TYPE_QUOTE, quote.getType());
        assertEquals("ann", quote.getDescription());
        // The image is child 1 because the text "look " before it is child 0.
        BBcodeUtil.BBElement img = quote.getChildren().get(1);
        assertEquals(BBcodeUtil.TYPE_IMAGE, img.getType());
        assertEquals("http://127.0.0.1:9/a.png", img.getValue());
        // An image inside a quote is flagged with isQuote, which top-level images would not need.
        assertTrue(img.isQuote());
        // trim() drops the whitespace left around the converted tag.
        assertEquals("<b>ok</b>", blocks.get(2).getValue().trim());
    }

    @Test
    public void nestedQuoteStaysInsideTheOuterQuote() {
        // The inner quote does not end the outer one. The outer quote holds a, the inner quote and
        // c, and d follows as a second block.
        List<BBcodeUtil.BBElement> blocks = parse("[quote]a[quote]b[/quote]c[/quote]d");
        assertEquals(2, blocks.size());
        BBcodeUtil.BBElement outer = blocks.get(0);
        assertEquals(BBcodeUtil.TYPE_QUOTE, outer.getType());
        assertEquals(3, outer.getChildren().size());
        assertEquals(BBcodeUtil.TYPE_QUOTE, outer.getChildren().get(1).getType());
        assertEquals("d", blocks.get(1).getValue());
    }

    @Test
    public void spoilerKeepsItsNameAndUrlBecomesALink() {
        // The spoiler takes its name from the value after '=', and the url tag inside becomes an
        // anchor.
        List<BBcodeUtil.BBElement> blocks = parse("[spoiler=End]see [url=http://127.0.0.1:9/x]here[/url][/spoiler]");
        BBcodeUtil.BBElement spoiler = blocks.get(0);
        assertEquals(BBcodeUtil.TYPE_SPOILER, spoiler.getType());
        assertEquals("End", spoiler.getName());
        assertEquals("see <a href=\"http://127.0.0.1:9/x\">here</a>", spoiler.getChildren().get(0).getValue());
    }

    @Test
    public void plainUrlWithAQuoteKeepsItsWholeAddress() {
        // The double quotes in the address must not close the href attribute early, so
        // Html.fromHtml gives one link with the whole address.
        String address = "http://127.0.0.1:9/search?q=\"cats\"";
        String html = parse("see [url]" + address + "[/url]").get(0).getValue();
        Spanned shown = Html.fromHtml(html);
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(address, links[0].getURL());
    }

    @Test
    public void relativeImageIsMadeAbsoluteAgainstTheForum() {
        com.melvodex.base.model.MelvodexForum forum = new com.melvodex.base.model.MelvodexForum();
        forum.setUrl("http://127.0.0.1:9/forum");
        com.melvodex.base.forum.ForumStatus status = new com.melvodex.base.forum.ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        List<BBcodeUtil.BBElement> blocks = new BBcodeUtil(RuntimeEnvironment.getApplication())
                .process("[img]/files/a.png[/img]", status, true, true, false, 0, null);
        // The relative path is joined after the forum URL's own path, not at its host root.
        assertEquals("http://127.0.0.1:9/forum/files/a.png", blocks.get(0).getValue());
    }
}
