/*
 * Drives the join activity through its static launch method from a bare host activity, then builds
 * the started activity from the recorded intent and checks which fragment it shows. The join test
 * checks the request code, a preference flag set by launch, the sign-up fragment with its
 * forum-name argument, and the title. The login test points the JVM's HTTPS proxy properties at a
 * loopback socket, so the login click's outgoing connection shows up as a CONNECT line the test
 * can read. The @After method clears those properties so later tests connect directly.
 */
package com.syledor.tapatalkpro.directory.tapatalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.cache.pref.Prefs;
import onboarding2.EmailLoginFragment;
import onboarding2.EmailSignUpFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Joining a forum without a Melvodex ID opens the e-mail sign-up page, told which forum it is for. */
@RunWith(RobolectricTestRunner.class)
public class ObJoinActivityTest {

    @Test
    public void joinForumOpensSignUp() {
        // A plain Activity is the caller, so the intent launch starts can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ObJoinActivity.launch(host, "data_from_join_forum", "Loop forum");

        // launch starts the activity for a result; the shadow keeps the intent and request code
        // instead of starting anything.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(37, started.requestCode);
        assertEquals(ObJoinActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(Prefs.get(host).getBoolean(Prefs.BOOL_INNER_LOGIN_TID, false));

        // The join activity is built by hand from the recorded intent, because Robolectric does
        // not start it.
        ObJoinActivity join = Robolectric.buildActivity(ObJoinActivity.class, started.intent).setup().get();
        // Idling lets the posted fragment transaction commit before currentFragment and its
        // arguments are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(join.currentFragment instanceof EmailSignUpFragment);
        assertTrue(join.currentFragment.isAdded());
        assertEquals("Loop forum", join.currentFragment.getArguments().getString("key_forum_name"));
        assertEquals(join.getString(com.melvodex.localization.R.string.onboarding_signup), join.titleView.getText().toString());
    }

    @After
    public void noProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Me tab → Log in: the e-mail log-in page sends the typed account to the Melvodex ID sign-in
     * service. The vendor's host is not called: a loopback proxy only records where the request goes.
     */
    @Test
    public void emailLoginGoesToSignInService() throws Exception {
        // Port 0 takes any free port, the backlog is 5, and the socket listens on loopback only.
        final ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final LinkedBlockingQueue<String> requestLines = new LinkedBlockingQueue<>();
        // For each connection the thread reads only the first line and then closes the socket, so
        // the client never gets a tunnel. The loop ends when closing the server socket makes
        // accept throw.
        Thread proxyThread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = proxy.accept()) {
                        requestLines.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
                    }
                }
            } catch (IOException ignored) {
            }
        });
        proxyThread.start();
        // the app's HTTP client keeps the JVM's proxy selector, which reads these properties
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The port is read from the socket already bound, so the property holds the port that was
        // actually chosen.
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ObJoinActivity.launch(host, "data_from_entry_profile_login", null);
            ObJoinActivity join = Robolectric.buildActivity(ObJoinActivity.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            EmailLoginFragment login = (EmailLoginFragment) join.currentFragment;
            login.usernameEdit.setText("alice@example.com");
            login.passwordEdit.setText("secret");
            // The click starts the sign-in request, whose connection attempt reaches the proxy.
            login.beginButton.performClick();

            String line = "";
            // Polls at most 300 times at 100 ms each, so about 30 seconds, idling the main looper
            // on each pass so posted work can run. Other lines are kept in line but do not stop
            // the loop, so a timeout fails with the last line seen.
            for (int i = 0; i < 300 && !line.startsWith("CONNECT sso."); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String next = requestLines.poll(100, TimeUnit.MILLISECONDS);
                if (next != null) line = next;
            }
            // Only the tunnel request is seen, so host and port are checked without any TLS
            // exchange.
            assertEquals("CONNECT sso.melvodex.com:443 HTTP/1.1", line);
        } finally {
            // Closing the server socket makes the blocked accept throw, which ends the proxy
            // thread.
            proxy.close();
        }
    }
}
