/*
 * Runs a member search against a local ForumPluginServer and checks both the request that was sent
 * and the LoadState that comes back. The test stores a canned search_user reply and points a
 * ForumStatus at the server's forum. It then wraps UserSearchAction in an Observable and blocks
 * for its first emission, so the request and parsing are done before the assertions read
 * server.bodies.
 */
package app.forum;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapter.LoadState;
import rx.Emitter;
import rx.Observable;

/** A member search in a forum, as SearchUserFragment starts it, sent to a plugin on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
public class UserSearchActionTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void searchUserListsMembers() throws Exception {
        server = new ForumPluginServer();
        // The reply holds two members. The first gives its name under username and the second
        // under user_name, so parsing must accept both keys; the later assertion on the second
        // item shows it still gets a name.
        server.replies.put("search_user", xml(member("list", "<array><data>"
                + "<value><struct>" + member("user_id", "<string>31</string>") + member("username", base64("anne")) + "</struct></value>"
                + "<value><struct>" + member("user_id", "<string>32</string>") + member("user_name", base64("anna")) + "</struct></value>"
                + "</data></array>")));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = server.forum(99);

        UserSearchCallback callback = new UserSearchCallback(status, RuntimeEnvironment.getApplication());
        // BUFFER backpressure keeps the emission until toBlocking().first() takes it. first()
        // waits for one item, so no await is needed before reading the server.
        LoadState result = (LoadState) Observable.create(new UserSearchAction(callback, "ann"),
                Emitter.BackpressureMode.BUFFER).toBlocking().first();

        String body = server.bodies.get("search_user");
        assertTrue(body, body.contains("<methodName>search_user</methodName>"));
        // The request must carry the keyword as a base64 element, not as plain string text.
        assertTrue(body, body.contains("<base64>YW5u</base64>"));
        assertTrue(result.success);
        assertEquals(2, result.items.size());
        UserBean first = (UserBean) result.items.get(0);
        assertEquals(31, first.getFuid());
        assertEquals("anne", first.getForumUsername());
        assertEquals("anna", ((UserBean) result.items.get(1)).getForumUsername());
        // The fid comes from the id given to server.forum(99), because the reply carries no forum
        // id.
        assertEquals(99, first.getFid());
    }
}
