package app.forum;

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
        server.replies.put("search_user", ForumPluginServer.xml("<member><name>list</name><value><array><data>"
                + "<value><struct><member><name>user_id</name><value><string>31</string></value></member>"
                + "<member><name>username</name><value><base64>YW5uZQ==</base64></value></member></struct></value>"
                + "<value><struct><member><name>user_id</name><value><string>32</string></value></member>"
                + "<member><name>user_name</name><value><base64>YW5uYQ==</base64></value></member></struct></value>"
                + "</data></array></value></member>"));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = server.forum(99);

        UserSearchCallback callback = new UserSearchCallback(status, RuntimeEnvironment.getApplication());
        LoadState result = (LoadState) Observable.create(new UserSearchAction(callback, "ann"),
                Emitter.BackpressureMode.BUFFER).toBlocking().first();

        String body = server.bodies.get("search_user");
        assertTrue(body, body.contains("<methodName>search_user</methodName>"));
        assertTrue(body, body.contains("<base64>YW5u</base64>"));
        assertTrue(result.success);
        assertEquals(2, result.items.size());
        UserBean first = (UserBean) result.items.get(0);
        assertEquals(31, (int) first.getFuid());
        assertEquals("anne", first.getForumUsername());
        assertEquals("anna", ((UserBean) result.items.get(1)).getForumUsername());
        assertEquals(99, (int) first.getFid());
    }
}
