/*
 * Calls SubforumActionHelper.markSubforumRead on a parent subforum with one child, then checks two
 * things: the server got one mark_all_as_read request for each subforum, and the parent's new-post
 * flag is cleared. The requests go out asynchronously, so the test waits until at least two calls
 * are logged and then asserts exactly two.
 */
package app.forum.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.forum.ForumPluginServer;

/** "Mark read" on a subforum: mark_all_as_read for it and each child, and its new-post mark goes. */
@RunWith(RobolectricTestRunner.class)
public class SubforumActionHelperTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void markReadSendsMarkAllAsReadForSubforumAndChildren() throws Exception {
        server = new ForumPluginServer();
        ForumStatus status = server.forumStatus(78);
        // The flag is set first so that the final assertFalse shows markSubforumRead cleared it,
        // not that it was never set.
        status.addNewPostForForum("10");
        Subforum child = new Subforum();
        child.setSubforumId("12");
        Subforum parent = new Subforum();
        parent.setSubforumId("10");
        ArrayList<Subforum> children = new ArrayList<>();
        children.add(child);
        parent.setChildForumList(children);

        SubforumActionHelper.markSubforumRead(RuntimeEnvironment.getApplication(), parent, status);

        ForumPluginServer.await(() -> server.calls.size() >= 2);
        assertEquals(2, server.calls.size());
        String all = String.join("\n", server.calls);
        // Each logged call is matched as the method name, a space, then the XML body.
        assertTrue(all.contains("mark_all_as_read <?xml"));
        // The ids are matched as element text anywhere in the joined calls, so the check does not
        // depend on which request came first.
        assertTrue(all.contains(">10<"));
        assertTrue(all.contains(">12<"));
        assertFalse(status.checkNewPost("10"));
    }
}
