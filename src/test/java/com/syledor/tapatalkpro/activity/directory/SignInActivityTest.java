/*
 * Exercises the older sign-in screen with HTTP answered by a lambda that is installed through the
 * static ForumPluginServer.webClient. In the first test the lambda records every URL and answers
 * au_sign_in with a JSON success; the test then checks the query string, the result code and the
 * values stored in Prefs. In the second test every URL gets an HTML page, and the screen must stay
 * open with login not set. The @After hook removes the client so its canned answers do not reach
 * later tests.
 */
package com.syledor.tapatalkpro.activity.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.melvodex.base.cache.pref.Prefs;
import com.syledor.melvodexHD.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.forum.ForumPluginServer;

/** The older sign-in screen signs in with au_sign_in, keeps the account the directory answers and closes. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @After
    public void forgetWebClient() throws Exception {
        // The client is static, so it stays installed across tests until it is set back to null.
        ForumPluginServer.webClient(null);
    }

    @Test
    public void signInButtonStoresTheAnsweredAccount() throws Exception {
        // A copy-on-write list lets requests append while the test streams over the list in its
        // assertion.
        List<String> asked = new CopyOnWriteArrayList<>();
        ForumPluginServer.webClient(url -> {
            asked.add(url);
            // Any URL other than au_sign_in gets "{}", so other requests the screen makes get an
            // empty JSON object.
            return url.contains("/au_sign_in.php?") ? "{\"result\":true,\"au_id\":42,\"token\":\"t0k\",\"vip\":\"1\"}" : "{}";
        });
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");

        activity.findViewById(R.id.sign_in).performClick();
        // The screen finishing is the only completion signal, so the test waits on isFinishing.
        ForumPluginServer.await(activity::isFinishing);

        // The @ of the typed email must appear as %40 in the query string.
        assertTrue(asked.toString(), asked.stream().anyMatch(u -> u.contains("/au_sign_in.php?email=alice%40example.com&password=secret")));
        assertTrue(activity.isFinishing());
        assertEquals(37, shadowOf(activity).getResultCode());
        SharedPreferences prefs = Prefs.get(activity);
        // The au_id 42 from the JSON is stored as an int, token and vip are stored as strings, and
        // username is the typed email.
        assertEquals(42, prefs.getInt("melvodex_auid", -1));
        assertEquals("t0k", prefs.getString("token", null));
        assertEquals("1", prefs.getString("vip", null));
        assertEquals("alice@example.com", prefs.getString("username", null));
        assertTrue(prefs.getBoolean("login", false));
    }

    @Test
    public void signInAnsweredWithAnErrorPageStaysOpen() throws Exception {
        ForumPluginServer.webClient(url -> "<html>Service unavailable</html>");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("alice@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");

        activity.findViewById(R.id.sign_in).performClick();
        // Nothing marks completion on failure, so the wait uses a condition that never holds and
        // the checks run after await gives up.
        ForumPluginServer.await(() -> false);

        assertFalse(activity.isFinishing());
        // The HTML answer cannot be read as the JSON reply, so login must still read false.
        assertFalse(Prefs.get(activity).getBoolean("login", false));
    }
}
