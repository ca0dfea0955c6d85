/*
 * Robolectric tests of the forum login flow against a local ForumPluginServer. One test drives
 * ForumLoginFlow.performLoginAction with register-page options and inspects the XML-RPC body the
 * server recorded for register. The other has ForumSelectCallback ask for a sign-in from the topic
 * picker, signs in on the login page and feeds that page's result back to the picker. The @After
 * hook stops the server if the test made one, and clears the signed-in id and saved accounts that
 * would otherwise carry into later tests.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.compose.ForumSelectCallback;
import app.forum.ForumPluginServer;

/** Registering on a forum: what the register page typed reaches the forum's register method; a sign-in asked for goes on once it succeeds. */
@RunWith(RobolectricTestRunner.class)
public class ForumLoginFlowTest {

    /**
     * Null until a test creates it; stop() checks for that before stopping it.
     */
    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        ForumPluginServer.signOutMelvodexId();
        // a registration keeps its account
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void registerSendsTypedEmailAndPassword() throws Exception {
        ForumPluginServer.signInMelvodexId();
        server = new ForumPluginServer();
        // The register call is answered OK so the flow can go on.
        server.replies.put("register", ForumPluginServer.OK);
        ForumStatus status = new ForumStatus(Robolectric.buildActivity(Activity.class).get());
        // The status points at forum 88 from this server, so the flow's calls reach it.
        status.melvodexForum = server.forum(88);
        status.setApiLevel(4);

        // As the register page's button (ActionClickListener kind 5) fills them.
        LoginOptions options = new LoginOptions();
        options.pendingUrl = true;
        options.username = "bob";
        options.password = "bob@example.com";
        options.loginUrl = "hunter22";
        options.extras = new HashMap();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The result callback is empty: only the request body is checked, not the outcome.
        new ForumLoginFlow(host).performLoginAction(status, options,
                (success, forumStatus, errorMessage, errorCode, resend) -> { });

        // The call runs off the main thread, so the test polls until the server holds a body for
        // register.
        ForumPluginServer.await(() -> server.bodies.containsKey("register"));
        String sent = server.bodies.get("register");
        // On failure the message lists every call the server did get.
        assertNotNull(server.calls.toString(), sent);
        assertTrue(sent.contains("<methodName>register</methodName>"));
        // Values travel base64-encoded in the XML, so each typed field is matched in encoded form.
        assertTrue(sent.contains("<base64>Ym9i</base64>"));
        assertTrue(sent.contains("<base64>aHVudGVyMjI=</base64>"));
        assertTrue(sent.contains("<base64>Ym9iQGV4YW1wbGUuY29t</base64>"));
    }

    /** The topic picker asks for a sign-in (ForumSelectCallback): once the login page signs in, the picker goes on to the forum's subforum search. */
    @Test
    public void topicPickerGoesOnOnceTheSignInSucceeds() throws Exception {
        server = new ForumPluginServer();
        ForumStatus status = server.signIn();
        // Marking the status as not logged in makes the callback ask for a sign-in.
        status.setLogin(false);
        TKSelectForumToComposeTopicActivity picker = Robolectric.buildActivity(TKSelectForumToComposeTopicActivity.class).setup().get();
        new ForumSelectCallback(picker, 1).invoke(status);
        ForumLoginActivity page = server.signInOnLoginPage(picker);
        // Hands the login page's result code back to the picker, as its onActivityResult would get
        // it, with no data intent.
        shadowOf(picker).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);

        // The picker must next start the subforum search for composing a topic.
        assertEquals(GroupSearchSubforumToComposeTopicActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Signs out here, because @After clears only the signed-in id and the accounts.
        ForumPluginServer.signOut(status);
    }
}
