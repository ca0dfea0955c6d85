/*
 * Drives a topic card's action handler against the loopback forum plugin server. The server
 * answers get_thread_by_unread with topic 346 at position 4. The test then checks that the request
 * named the topic, that the progress dialog was closed, and that the started intent resolves to
 * ThreadActivity in jump-to-first-unread mode for forum 99.
 */
package app.download;

import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.ForumPluginServer;

/** A topic card's unread action asks get_thread_by_unread and opens the thread at its first unread post. */
@RunWith(RobolectricTestRunner.class)
public class TopicActionHandlerTest {
    private ForumPluginServer forum;

    @After
    public void stop() {
        // Null when the test threw before creating the server; stop waits briefly for replies
        // still in flight, so a late one does not run while the next test sets up.
        if (forum != null) forum.stop();
    }

    @Test
    public void unreadActionOpensTheThreadAtItsFirstUnreadPost() throws Exception {
        forum = new ForumPluginServer();
        // Without this entry the server answers this method with result false, like any method it
        // has no reply for.
        forum.replies.put("get_thread_by_unread", xml(member("result", "<boolean>1</boolean>")
                + member("topic_id", "<string>346</string>") + member("position", "<int>4</int>")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Topic topic = new Topic();
        topic.setId("346");
        topic.setTitle("Latest news");
        // forumStatus() is a logged-in session of forum 99 pointing at this server, which is where
        // the 99 asserted on the thread params comes from.
        TopicActionHandler handler = new TopicActionHandler(activity, forum.forumStatus(), topic, null);

        handler.handleAction(1);
        // await runs the main looper in 10 ms steps, for at most 15 s, until the shadow activity
        // has recorded a started intent.
        ForumPluginServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // Body of the first get_thread_by_unread call, or null if none was made; calls is printed
        // on failure to show what was sent instead.
        String body = forum.request("get_thread_by_unread");
        assertNotNull(forum.calls.toString(), body);
        assertTrue(body, body.contains("<string>346</string>"));
        assertFalse(handler.progressDialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        // Resolving through the package manager checks which activity the intent really reaches.
        ResolveInfo target = activity.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ThreadActivity.class.getName(), target.activityInfo.name);
        OpenThreadBuilder.ThreadParams params = intent.getParcelableExtra("forum_thread_params");
        assertEquals(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD, params.openMode);
        assertEquals(99, params.melvodexForumId);
    }
}
