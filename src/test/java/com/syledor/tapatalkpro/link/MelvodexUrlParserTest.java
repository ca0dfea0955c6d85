/*
 * Each test runs one link through parse(), which chains LinkUrlNormalizer and LinkParseSubscriber
 * as Observables and blocks for the single bean they produce. It then checks the open mode and the
 * ids pulled from the link. The links cover a site topic path, an app-scheme user path, a bare
 * scheme, a forum post URL, and a share link whose url parameter carries an encoded forum URL.
 */
package com.syledor.tapatalkpro.link;

import static org.junit.Assert.assertEquals;

import com.melvodex.base.model.LinkOpenModeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** A link goes through the first two stages of the open pipeline: scheme rewrite, then parsing into an open mode and ids. */
@RunWith(RobolectricTestRunner.class)
public class MelvodexUrlParserTest {

    private static LinkOpenModeBean parse(String url) {
        // single() fails unless the chain emits exactly one item, so each stage must emit once for
        // a link; the normalizer emits the rewritten URL as an Object, hence the cast before
        // parsing.
        return (LinkOpenModeBean) Observable.create(new LinkUrlNormalizer(null, url))
                .flatMap(normalized -> Observable.create(new LinkParseSubscriber((String) normalized)))
                .toBlocking().single();
    }

    @Test
    public void siteTopicLinkGivesForumAndTopicIds() {
        LinkOpenModeBean bean = parse("http://forumhub.example/topic/8765-cars/456-new-engine");
        assertEquals(LinkOpenModeBean.OPEN_MODE_MELVODEX_FORUM_TOPIC, bean.getOpenMode());
        assertEquals("8765", bean.getMelvodexForumId());
        assertEquals("456", bean.getTopicId());
        assertEquals(1, bean.getBackTo());
    }

    @Test
    public void appSchemeUserLinkOpensTheProfile() {
        LinkOpenModeBean bean = parse("tapa://forumhub.example/user/77");
        assertEquals(LinkOpenModeBean.OPEN_MODE_MELVODEX_USER, bean.getOpenMode());
        // The tapa scheme is accepted for the site's user path, and the user id 77 comes from the
        // last path segment.
        assertEquals("77", bean.getTaptalkUserId());
    }

    @Test
    public void bareSchemeOpensTheAppHome() {
        assertEquals(LinkOpenModeBean.OPEN_MODE_APP_HOME, parse("melvodex://").getOpenMode());
    }

    @Test
    public void forumPostLinkGivesThePostId() {
        // The p parameter makes this a post link even though t is also present, and 789 becomes
        // the post id.
        LinkOpenModeBean bean = parse("http://127.0.0.1:9/forum/viewtopic.php?f=3&t=345&p=789");
        assertEquals(LinkOpenModeBean.OPEN_MODE_FORUM_POST, bean.getOpenMode());
        assertEquals("789", bean.getPostId());
    }

    @Test
    public void shareLinkOpensTheTopicItCarries() {
        LinkOpenModeBean bean = parse("https://r.forumhub.example/sharelink/topic?url="
                + "http%3A%2F%2F127.0.0.1%3A9%2Fforum%2Fviewtopic.php%3Ff%3D3%26t%3D345");
        assertEquals(LinkOpenModeBean.OPEN_MODE_FORUM_TOPIC, bean.getOpenMode());
        assertEquals("345", bean.getTopicId());
    }
}
