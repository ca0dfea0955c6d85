/*
 * Signs into a local ForumPluginServer, opens HDThreadActivity for topic 345, and builds a
 * ThreadAdapter for a topic of 25 posts. It clicks the fast_next button of the pagination view
 * made for that adapter, then waits for a get_thread call asking for posts 20 to 29. The server
 * and status are kept in fields so the @After can sign out and stop the server.
 */
package com.syledor.tapatalkpro.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDThreadActivity;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.ForumPluginServer;

/** The page bar of the tablet thread pane (HDThreadActivity). */
@RunWith(RobolectricTestRunner.class)
public class ThreadPaginationViewTest {
    private ForumPluginServer server;
    private ForumStatus status;

    @After
    public void stop() {
        ForumPluginServer.signOut(status);
        server.stop();
    }

    /** Of a topic with 25 posts, ten a page, the last-page button asks get_thread for posts 20 to 29. */
    @Test
    public void lastPageButtonLoadsTheLastPage() throws Exception {
        server = new ForumPluginServer();
        status = server.signIn();
        Topic topic = new Topic();
        topic.setId("345");
        topic.setTitle("Hello cats");
        HDThreadActivity activity = Robolectric.buildActivity(HDThreadActivity.class,
                new Intent().putExtra("topic", topic).putExtra("forumStatus", status)).setup().get();
        // The 25 here is the post count; at ten a page the pages are 0–9, 10–19 and 20–24, so the
        // last page starts at 20 and the request asks up to 29, a full page's end.
        ThreadAdapter adapter = new ThreadAdapter(activity, status.melvodexForum.getUrl(), 25, false, false, topic, new ListView(activity), null);

        ThreadPaginationView.get(activity, adapter).findViewById(R.id.fast_next).performClick();
        // Waits for any get_thread call with the end index, then the assertion requires start and
        // end in the same call and lists all calls on failure.
        ForumPluginServer.await(() -> server.calls.stream().anyMatch(c -> c.startsWith("get_thread ") && c.contains("<int>29</int>")));
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.startsWith("get_thread ") && c.contains("<int>20</int>") && c.contains("<int>29</int>")));
    }
}
