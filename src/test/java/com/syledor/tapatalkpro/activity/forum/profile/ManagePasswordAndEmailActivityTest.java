/*
 * Builds forum 654 with a user name and the old password and registers its ForumStatus with
 * ForumStatusFactory at API level 4. It then opens ManagePasswordAndEmailActivity through its
 * start helper and submits the change-password form. The local ForumPluginServer records each
 * request body by method name, and the test reads it to check that update_password carried both
 * passwords in base64. TkAccountManager must then hold account 654 with the new password. The
 * @After step stops the server and empties the account singleton so that later tests never see
 * this account.
 */
package com.syledor.tapatalkpro.activity.forum.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** Forum profile → Change password: old and new go to the forum's update_password; the account keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ManagePasswordAndEmailActivityTest {

    private ForumPluginServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        TkAccountManager.getInstance().removeAllAccount();
    }

    @Test
    public void changePasswordIsSentAndKept() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("update_password", ForumPluginServer.OK);
        MelvodexForum forum = server.forum(654);
        forum.setUserName("alice");
        forum.setUnEncodePassword("oldpass", false);
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        status.setApiLevel(4);
        // The activity is given only the id 654, so the status is registered under that forum
        // before start is called.
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an Intent on the host. The next line reads it back, so the page is
        // built from exactly the extras start puts in.
        ManagePasswordAndEmailActivity.start(host, 654, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ManagePasswordAndEmailActivity page = Robolectric.buildActivity(ManagePasswordAndEmailActivity.class, intent).setup().get();
        // Runs the pending main-thread tasks so that the fragment list is read after they have
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is cast to the change-password form; the cast fails if another
        // fragment comes first.
        profile.ChangePasswordFragment form = (profile.ChangePasswordFragment) page.getSupportFragmentManager().getFragments().get(0);
        form.oldPasswordEt.setText("oldpass");
        form.newPasswordEt.setText("newpass");
        form.confirmPasswordEt.setText("newpass");
        form.submitButton.performClick();

        // The request is sent asynchronously, so this waits until the server has recorded an
        // update_password body.
        ForumPluginServer.await(() -> server.bodies.containsKey("update_password"));
        String body = server.bodies.get("update_password");
        // On failure, the message lists every call the server received.
        assertNotNull(server.calls.toString(), body);
        // Finishing and saving the account can happen after the body is recorded, so both are
        // awaited together before any assertion.
        ForumPluginServer.await(() -> page.isFinishing() && TkAccountManager.getInstance().getAccountById(654) != null);
        assertTrue(body.contains("<methodName>update_password</methodName>"));
        assertTrue(body.contains("<base64>b2xkcGFzcw==</base64>"));
        assertTrue(body.contains("<base64>bmV3cGFzcw==</base64>"));
        assertTrue(page.isFinishing());
        MelvodexForum saved = TkAccountManager.getInstance().getAccountById(654);
        assertNotNull(saved);
        assertEquals("newpass", saved.getPassword());
    }
}
