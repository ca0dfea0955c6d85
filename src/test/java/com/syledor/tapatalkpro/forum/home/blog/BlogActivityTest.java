package com.syledor.tapatalkpro.forum.home.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.BlogListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.blog.BlogFeedAdapter;
import app.forum.ForumPluginServer;
import app.resources2.ViewIds;

import static org.robolectric.Shadows.shadowOf;

/** Opening a blog from its list item: the blog is fetched from the forum's CMS and shown. */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
    }

    @Test
    public void openBlogShowsPostFromCms() throws Exception {
        final List<String> sent = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(url -> {
            // only the loopback forum plugin is really called; the CMS and the vendor host answer from here
            if (url.contains("/forum/mobiquo/")) return null;
            sent.add(url);
            return url.contains("melvodex=config") ? "{\"result\":{\"version\":\"1.0\"}}"
                    : url.contains("melvodex=blog") ? "{\"result\":{\"blog\":{\"blog_id\":\"7\",\"title\":\"Hello blog\",\"content\":\"text\",\"comment_count\":3}}}"
                    : "{}";
        });

        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        BlogActivity activity = openBlog();

        assertEquals("7", activity.blogId);
        assertTrue(sent.contains("http://127.0.0.1:9/cms/index.php?melvodex=blog&blog_id=7&perpage=10"));
        assertEquals("Hello blog", activity.blogFragment.adapter.blog.quoteAuthor);
        assertEquals(3, activity.blogFragment.totalCount);
    }

    /** A row whose item is of none of the feed's kinds (such as a comment) is bound as a comment row numbered by its position. */
    @Test
    public void rowOfNoKnownKindIsBound() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/forum/mobiquo/") ? null
                : url.contains("melvodex=blog") ? "{\"result\":{\"blog\":{\"blog_id\":\"7\",\"title\":\"Hello blog\"}}}" : "{}");
        server = new ForumPluginServer();
        BlogActivity activity = openBlog();
        BlogFeedAdapter feed = activity.blogFragment.adapter;
        feed.items.add("a comment");

        View row = feed.getView(feed.getCount() - 1, null, activity.blogFragment.listView);
        assertEquals("#" + (feed.getCount() - 1), ((TextView) row.findViewById(ViewIds.blog_commentview_floor)).getText().toString());
    }

    /** Saves the plugin server's forum 4330 with its CMS on a dead port, opens blog 7 from its list item and waits for the blog. */
    private BlogActivity openBlog() throws Exception {
        MelvodexForum forum = server.forum(4330);
        forum.setCms_url("http://127.0.0.1:9/cms");
        TkForumDaoHelper.save(forum);
        TapaHttpResponseCache.get(RuntimeEnvironment.getApplication()).put("forum_cache_4330", forum);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BlogListItem item = new BlogListItem();
        item.setBlogId("7");
        item.setBlogTitle("Hello blog");
        item.openBlog(from, forum, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        BlogActivity activity = Robolectric.buildActivity(BlogActivity.class, intent).setup().get();
        ForumPluginServer.await(() -> activity.blogFragment.adapter != null && activity.blogFragment.adapter.blog != null);
        return activity;
    }
}
