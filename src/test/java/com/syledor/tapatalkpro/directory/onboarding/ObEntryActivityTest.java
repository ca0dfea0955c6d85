/*
 * Stubs the web client so the e-mail check reports status false and the connect call returns au_id
 * 42 with a token. It then hands the welcome screen a log-in result by calling onActivityResult
 * directly. The test waits for the screen to start another activity and checks that it is
 * AccountEntryActivity and that MelvodexId now holds au_id 42. The @After step clears the stub and
 * signs the ID out.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.config.MelvodexId;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.ForumPluginServer;

/** Welcome screen → Facebook, with an e-mail that already has an ID: the user is signed in and lands on the account home. */
@RunWith(RobolectricTestRunner.class)
public class ObEntryActivityTest {

    @After
    public void signOut() throws Exception {
        ForumPluginServer.webClient(null);
        ForumPluginServer.signOutMelvodexId();
    }

    @Test
    public void facebookSignInOfAKnownEmailOpensTheAccountHome() throws Exception {
        // URLs are matched by substring; any other request gets "{}".
        ForumPluginServer.webClient(url -> url.contains("/check_email_exist") ? "{\"status\":false}"
                : url.contains("/facebook/connect") ? "{\"status\":true,\"data\":{\"au_id\":42,\"token\":\"t0k\",\"email\":\"bob@example.com\",\"username\":\"bob\"}}"
                : "{}");
        ObEntryActivity welcome = Robolectric.buildActivity(ObEntryActivity.class).setup().get();

        // what the Facebook log-in screen hands back
        welcome.onActivityResult(4098, Activity.RESULT_OK, new Intent().putExtra("email", "bob@example.com").putExtra("token", "fb"));
        // peek leaves the Intent queued, so the next line can still take it with
        // getNextStartedActivity.
        ForumPluginServer.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AccountEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42, MelvodexId.getInstance().getAuid());
    }
}
