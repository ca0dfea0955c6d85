package com.syledor.tapatalkpro.forum.pm;

import static com.melvodex.base.network.engine.LoopbackForum.base64;
import static com.melvodex.base.network.engine.LoopbackForum.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.LoopbackAccount;
import com.melvodex.base.network.engine.LoopbackForum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.resources2.ViewIds;

/** The message composer, opened as its starters open it, sends create_message / new_conversation and keeps drafts. */
@RunWith(RobolectricTestRunner.class)
public class CreateMessageActivityTest {
    private LoopbackForum forum;
    private ForumStatus status;
    private Activity from;
    private UserBean user;

    @Before
    public void setUp() throws Exception {
        forum = new LoopbackForum();
        status = LoopbackAccount.signIn(forum);
        from = Robolectric.buildActivity(Activity.class).setup().get();
        user = new UserBean();
        user.setForumUserDisplayName("alice");
    }

    @After
    public void tearDown() {
        forum.stop();
    }

    @Test
    public void privateMessageIsSentToTheRecipient() throws Exception {
        forum.replies.put("create_message", member("result", "<boolean>1</boolean>") + member("msg_id", "<string>88</string>"));
        CreateMessageActivity.messageDraft(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        send(activity, "Hi there", "Message body");

        String body = LoopbackAccount.request(forum, "create_message");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<array><data><value>" + base64("alice") + "</value></data></array>.*"
                + base64("Hi there") + ".*" + base64("Message body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void conversationIsStartedWithTheRecipient() throws Exception {
        forum.replies.put("new_conversation", member("result", "<boolean>1</boolean>") + member("conv_id", "<string>9</string>"));
        CreateMessageActivity.recipients(from, status.getId(), user, null);
        CreateMessageActivity activity = start();
        send(activity, "Topic", "Conversation body");

        String body = LoopbackAccount.request(forum, "new_conversation");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*" + base64("alice") + ".*" + base64("Topic") + ".*" + base64("Conversation body") + ".*"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draftKeptOnLeavingIsOfferedBackOnReopening() {
        CreateMessageActivity.messageDraft(from, status.getId(), null, null);
        CreateMessageActivity activity = start();
        activity.recipientsInput.setText("bob");
        activity.subjectEditText.setText("Draft subject");
        activity.contentEditText.setText("Draft body");
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        CreateMessageActivity.messageDraft(from, status.getId(), null, null);
        CreateMessageActivity reopened = start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob", reopened.recipientsInput.getText().toString());
        assertEquals("Draft subject", reopened.subjectEditText.getText().toString());
        assertEquals("Draft body", reopened.contentEditText.getText().toString());
    }

    private CreateMessageActivity start() {
        return Robolectric.buildActivity(CreateMessageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void send(CreateMessageActivity activity, String subject, String content) throws InterruptedException {
        activity.subjectEditText.setText(subject);
        activity.contentEditText.setText(content);
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        LoopbackForum.await(activity::isFinishing);
    }
}
