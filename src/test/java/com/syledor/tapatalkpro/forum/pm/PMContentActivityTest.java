/*
 * Robolectric tests of the private-message screen, run against a local ForumPluginServer that is
 * signed in before each test and stopped after it. Every test starts with openMessage. It
 * registers get_config and get_message replies, starts PMContentActivity from a listed
 * PrivateMessage the way the list does, and waits until the hosted MyPmFragment holds a text body.
 * The tests then drive the fragment through PmMenuClickListener kinds or deleteMessage. They check
 * the body the server recorded for a method, the intent the fragment's activity started, or
 * whether that activity is finishing.
 */
package com.syledor.tapatalkpro.forum.pm;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.resources2.ViewIds;
import pm.MyPmFragment;
import pm.PmMenuClickListener;

/** A message opened from the list loads its full text with get_message into the app's PrivateMessage; its menu opens the composer. */
@RunWith(RobolectricTestRunner.class)
public class PMContentActivityTest {
    /**
     * A new server and sign-in are made for each test; tearDown passes the kept ForumStatus to
     * signOut before stopping the server.
     */
    private ForumPluginServer forum;
    private ForumStatus status;

    @Before
    public void setUp() throws Exception {
        forum = new ForumPluginServer();
        status = forum.signIn();
    }

    @After
    public void tearDown() {
        ForumPluginServer.signOut(status);
        forum.stop();
    }

    @Test
    public void openedMessageIsLoadedFromItsBox() throws Exception {
        MyPmFragment fragment = openMessage();

        // get_message is sent while the screen opens. Its body must hold the listed message id
        // and, after it, the box id string set on the listed message.
        String body = forum.request("get_message");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>m1</string>.*<string>1</string>.*"));
        // These values come from the get_message reply registered in openMessage. The listed
        // message carries no sender or body, so they prove the reply was parsed into the
        // fragment's PrivateMessage.
        assertEquals("m1", fragment.privateMessage.getMsgId());
        assertEquals("bob", fragment.privateMessage.getMsgFrom());
        assertEquals("Full message text", fragment.privateMessage.getTextBody());
    }

    @Test
    public void forwardAndReplyAllOpenTheComposerForThatKind() throws Exception {
        // The composer paths get a successful get_quote_pm reply with a subject and a quoted body,
        // registered before the message opens.
        forum.replies.put("get_quote_pm", xml(member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("text_body", base64("[quote]Full message text[/quote]"))));
        MyPmFragment fragment = openMessage();

        // Menu kind 2 gives channel 5, kind 0 gives 6, kind 1 gives 4. Each composerChannel call
        // pops the intent it started, so each check reads its own intent and not the previous one.
        assertEquals(5, composerChannel(fragment, 2)); // forward
        assertEquals(6, composerChannel(fragment, 0)); // reply to all
        assertEquals(4, composerChannel(fragment, 1)); // reply
    }

    @Test
    public void forwardCarriesTheOriginalText() throws Exception {
        forum.replies.put("get_quote_pm", xml(member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("text_body", base64("[quote]Full message text[/quote]"))));
        // create_message answers with result true and a new id. The composer finishing after send
        // is what the test waits for.
        forum.replies.put("create_message", xml(member("result", "<boolean>1</boolean>") + member("msg_id", "<string>90</string>")));
        MyPmFragment fragment = openMessage();
        // Kind 2 is the forward entry, as the channel test shows. Its started intent is peeked
        // while waiting and then taken to build the composer.
        new PmMenuClickListener(fragment, 2).onClick(null);
        ForumPluginServer.await(() -> shadowOf(fragment.activity).peekNextStartedActivity() != null);
        CreateMessageActivity composer = Robolectric.buildActivity(CreateMessageActivity.class,
                shadowOf(fragment.activity).getNextStartedActivity()).setup().get();
        // Only a recipient is typed. The subject and body the request carries must come from the
        // forward path itself.
        composer.recipientsInput.setText("erin");
        composer.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(composer::isFinishing);

        String body = forum.request("create_message");
        assertNotNull(body);
        // In order, the body must hold the encoded recipient, the subject with a Fwd: prefix, the
        // quoted body from get_quote_pm, an int 2, and the original message id.
        assertTrue(body, body.matches("(?s).*" + base64("erin") + ".*" + base64("Fwd: Hello") + ".*"
                + base64("[quote]Full message text[/quote]") + ".*<int>2</int>.*<string>m1</string>.*"));
    }

    /** A delete the forum refuses leaves the message open. */
    @Test
    public void refusedDeleteKeepsTheMessageOpen() throws Exception {
        // The forum answers delete_message with result false and a result_text.
        forum.replies.put("delete_message", xml(member("result", "<boolean>0</boolean>") + member("result_text", base64("Not allowed"))));
        MyPmFragment fragment = openMessage();
        fragment.deleteMessage();
        // The wait ends when the latest dialog is no longer showing, after the delete round trip.
        ForumPluginServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The request was sent, yet the refusal must leave the screen open.
        assertNotNull(forum.request("delete_message"));
        assertFalse(fragment.activity.isFinishing());
    }

    /** Picks the entry of the message menu (PmMenuClickListener kind) and gives the composer kind it opens. */
    private static int composerChannel(MyPmFragment fragment, int menuKind) throws InterruptedException {
        // The listener is built for the entry and clicked with a null view. The started intent is
        // awaited by peeking and then popped. The result is -1 if the intent has no extra_channel.
        new PmMenuClickListener(fragment, menuKind).onClick(null);
        ForumPluginServer.await(() -> shadowOf(fragment.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(CreateMessageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("extra_channel", -1);
    }

    private MyPmFragment openMessage() throws Exception {
        // The get_message reply carries subject, sender, body and a msg_to array of two recipient
        // structs.
        forum.replies.put("get_config", xml(member("result", "<boolean>1</boolean>") + member("api_level", "<string>4</string>")));
        forum.replies.put("get_message", xml(member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("msg_from", base64("bob")) + member("text_body", base64("Full message text"))
                + member("msg_to", "<array><data><value><struct>" + member("username", base64("carol")) + "</struct></value>"
                + "<value><struct>" + member("username", base64("dave")) + "</struct></value></data></array>")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateMessage listed = new PrivateMessage();
        listed.setMsgid("m1");
        listed.setBoxId("1");
        listed.setInbox(true);
        listed.setMsgSubject("Hello");
        // The screen is started from a plain activity with the listed message and the signed-in
        // status's forum; the recorded intent then builds PMContentActivity.
        PMContentActivity.start(from, listed, 0, status.melvodexForum);

        PMContentActivity activity = Robolectric.buildActivity(PMContentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        MyPmFragment fragment = (MyPmFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // The listed message has no text body, so a non-null one means get_message has been
        // answered and parsed.
        ForumPluginServer.await(() -> fragment.privateMessage.getTextBody() != null);
        return fragment;
    }
}
