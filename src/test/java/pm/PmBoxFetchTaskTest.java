/*
 * Each test scripts a ForumPluginServer's replies by method name. runInboxFetch then signs in and
 * builds a PmBoxFetchTask with its fields set as the inbox screen sets them: login done, inbox
 * box, page 1 of 20. The task runs on the test thread, after which the test checks the request
 * body the server received and the row stored() finds in the message table. Without a conversation
 * flag in get_config, the scripted get_box_info lists box 1 as INBOX and get_box must be asked for
 * box 1. With conversation set to "1", the fetch goes to get_conversations instead.
 */
package pm;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.forum.pm.MessageTask;

import app.forum.ForumPluginServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

/** The inbox fetch of one account, set up as InboxFragment sets it up: one page of messages (or conversations) into the message table. */
@RunWith(RobolectricTestRunner.class)
public class PmBoxFetchTaskTest {
    private ForumPluginServer forum;
    private ForumStatus signedIn;

    @After
    public void tearDown() {
        // Signs the account out before stopping the server it was signed in to.
        ForumPluginServer.signOut(signedIn);
        forum.stop();
    }

    @Test
    public void inboxPageIsFetchedAndStored() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("get_config", OK);
        // Two boxes are offered, INBOX with id 1 and SENT with id 2; the fetch must pick id 1 for
        // the inbox.
        forum.replies.put("get_box_info", xml(member("result", "<boolean>1</boolean>") + member("list", "<array><data>"
                + "<value><struct>" + member("box_id", "<string>1</string>") + member("box_type", "<string>INBOX</string>") + "</struct></value>"
                + "<value><struct>" + member("box_id", "<string>2</string>") + member("box_type", "<string>SENT</string>") + "</struct></value>"
                + "</data></array>")));
        // Text fields are sent base64-encoded as the plug-in sends them, and the stored row must
        // hold the decoded text.
        forum.replies.put("get_box", xml(member("result", "<boolean>1</boolean>") + member("list", "<array><data><value><struct>"
                + member("msg_id", "<string>m1</string>") + member("msg_subject", base64("Hello"))
                + member("msg_from", base64("bob")) + member("short_content", base64("Short"))
                + "</struct></value></data></array>")));
        runInboxFetch();

        String body = forum.request("get_box");
        assertNotNull(body);
        // (?s) lets . match line breaks in the XML body; the pattern requires box id 1, then start
        // 0, then end 19, which is page 1 at 20 a page.
        assertTrue(body, body.matches("(?s).*<string>1</string>.*<int>0</int>.*<int>19</int>.*"));
        Message stored = stored("m1");
        assertEquals("Hello", stored.getTitle());
        assertEquals("bob", stored.getPm_from_user_name());
    }

    @Test
    public void conversationForumsFetchTheirConversations() throws Exception {
        forum = new ForumPluginServer();
        // A conversation value of "1" in the config sends the fetch to get_conversations instead
        // of the box calls.
        forum.replies.put("get_config", xml(member("result", "<boolean>1</boolean>") + member("conversation", "<string>1</string>")));
        forum.replies.put("get_conversations", xml(member("result", "<boolean>1</boolean>") + member("list", "<array><data><value><struct>"
                + member("conv_id", "<string>c19</string>") + member("conv_title", base64("Chat"))
                + member("short_content", base64("Last words")) + member("reply_count", "<int>3</int>")
                + "</struct></value></data></array>")));
        runInboxFetch();

        String body = forum.request("get_conversations");
        assertNotNull(body);
        // The conversation fetch uses the same range: page 1 at 20 a page gives indexes 0 to 19.
        assertTrue(body, body.matches("(?s).*<int>0</int>.*<int>19</int>.*"));
        Message stored = stored("c19");
        assertEquals("Chat", stored.getTitle());
        assertEquals("Last words", stored.getContent());
    }

    /** The plug-in gives a conversation's time in seconds since 1970. */
    @Test
    public void conversationTimeIsStoredFromItsSeconds() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("get_config", xml(member("result", "<boolean>1</boolean>") + member("conversation", "<string>1</string>")));
        forum.replies.put("get_conversations", xml(member("result", "<boolean>1</boolean>") + member("list", "<array><data><value><struct>"
                + member("conv_id", "<string>c20</string>") + member("timestamp", "<int>1700000000</int>")
                + "</struct></value></data></array>")));
        runInboxFetch();

        // The stored time is in milliseconds: 1700000000 seconds × 1000 = 1700000000000.
        assertEquals(1700000000000L, stored("c20").getTimeStamp().getTime());
    }

    /** The row the fetch stored in the app's message table for the message id. */
    private static Message stored(String msgId) {
        // Scans the whole message table and returns the first row with the id.
        for (Message message : TkForumDaoCore.getMessageDao().loadAll())
            if (msgId.equals(message.getMsg_id()))
                return message;
        // A missing row fails the test with the id it looked for.
        throw new AssertionError("not stored: " + msgId);
    }

    private void runInboxFetch() {
        // Login is answered with OK before signing in, so the sign-in and any login the task makes
        // succeed.
        forum.replies.put("login", OK);
        signedIn = forum.signIn();
        signedIn.melvodexForum.setUserName("tester");
        signedIn.melvodexForum.setPassword("secret");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A new status bound to this activity shares the signed-in forum, with its user name and
        // password.
        ForumStatus status = new ForumStatus(activity);
        status.melvodexForum = signedIn.melvodexForum;
        PmBoxFetchTask task = new PmBoxFetchTask();
        task.needLogin = true;
        task.loginOk = true;
        task.boxType = MessageTask.BoxType.Inbox;
        // The activity stays reachable through the local variable while run() executes, so the
        // weak reference does not clear mid-fetch.
        task.activityRef = new WeakReference<>(activity);
        // Page 1 with 20 a page is what produces the 0 and 19 bounds checked in the request
        // bodies.
        task.page = 1;
        task.perPage = 20;
        task.forumStatus = status;
        // run() is called directly on the test thread, so the request has been made and the row
        // stored by the time it returns.
        task.run();
    }
}
