/*
 * Runs SubforumLoader against a local server that answers get_forum with PETS_AND_CATS, then reads
 * the stored tree back through the subforum DAO for forum 77. run() is called directly on the test
 * thread, so the stored rows can be read as soon as it returns, with no polling.
 */
package app.forum.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.forum.ForumPluginServer;

/** get_forum is parsed into the subforum tree and stored for the forum. */
@RunWith(RobolectricTestRunner.class)
public class SubforumLoaderTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void getForumIsStoredAsSubforumTree() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_forum", ForumPluginServer.PETS_AND_CATS);
        ForumStatus status = server.forumStatus(77);

        // Calls run() directly instead of starting it on another thread, which keeps the load
        // synchronous for the assertions.
        new SubforumLoader(RuntimeEnvironment.getApplication(), status, false, false).run();

        assertTrue(server.bodies.get("get_forum").contains("<methodName>get_forum</methodName>"));
        // Children are fetched by forum id and parent id, both as strings. Parent 10 must have
        // exactly one child, id 12.
        ArrayList<Subforum> children = TkForumDaoCore.getSubforumDao().fetchChildData("77", "10");
        assertEquals(1, children.size());
        assertEquals("12", children.get(0).getSubforumId());
        assertEquals("Cats", children.get(0).getName());
        Subforum parent = TkForumDaoCore.getSubforumDao().fetchSubforum("77", "10");
        assertEquals("Pets", parent.getName());
        // The parent is stored with its sub-only flag set, as well as with its name.
        assertTrue(parent.isSubOnly());
    }
}
