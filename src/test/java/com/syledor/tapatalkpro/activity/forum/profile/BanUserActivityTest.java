/*
 * Drives BanUserActivity against a local ForumPluginServer that answers m_ban_user with OK. It
 * fills in a reason, taps the ban button, then checks the recorded XML-RPC body and that the
 * screen closed with a success result. The forum and its signed-in status are fields so that the
 * @After method can sign out and stop the server even when an assertion fails.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources2.ViewIds;

/** A moderator bans a post's author from the thread's post menu. */
@RunWith(RobolectricTestRunner.class)
public class BanUserActivityTest {
    private ForumPluginServer forum;
    private ForumStatus status;

    @After
    public void stop() {
        // Sign-out runs before the server stops; status is still null here if the test failed
        // before signIn.
        ForumPluginServer.signOut(status);
        if (forum != null) forum.stop();
    }

    @Test
    public void banIsSentAndScreenClosesOnSuccess() throws Exception {
        forum = new ForumPluginServer();
        forum.replies.put("m_ban_user", ForumPluginServer.OK);
        status = forum.signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BanUserActivity.class);
        intent.putExtra("username", "spammer");
        intent.putExtra("melvodex_forum_id", status.getId());
        // With isBan false the request's flag is expected to be 0, which the pattern below checks
        // as <int>0</int>.
        intent.putExtra("isBan", false);
        BanUserActivity activity = Robolectric.buildActivity(BanUserActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(ViewIds.banuser_reason)).setText("spam");
        activity.findViewById(ViewIds.ban_user).performClick();
        // The ban request completes off the main thread, so this polls until the activity is
        // finishing.
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.calls.get(0);
        // The (?s) flag lets .* span the multi-line XML body. The pattern needs the method name,
        // the base64 username, the int flag and the base64 reason, in that order.
        assertTrue(body, body.matches("(?s).*<methodName>m_ban_user</methodName>.*c3BhbW1lcg==.*<int>0</int>.*c3BhbQ==.*"));
        assertTrue(activity.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(activity).getResultCode());
    }
}
