package com.syledor.tapatalkpro.forum.pm;

import static com.melvodex.base.network.engine.LoopbackForum.base64;
import static com.melvodex.base.network.engine.LoopbackForum.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.LoopbackAccount;
import com.melvodex.base.network.engine.LoopbackForum;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIds;
import pm.MyPmFragment;

/** A message opened from the list loads its full text with get_message into the app's PrivateMessage. */
@RunWith(RobolectricTestRunner.class)
public class PMContentActivityTest {
    private LoopbackForum forum;

    @After
    public void tearDown() {
        forum.stop();
    }

    @Test
    public void openedMessageIsLoadedFromItsBox() throws Exception {
        forum = new LoopbackForum();
        forum.replies.put("get_config", member("result", "<boolean>1</boolean>") + member("api_level", "<string>4</string>"));
        forum.replies.put("get_message", member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("msg_from", base64("bob")) + member("text_body", base64("Full message text")));
        ForumStatus status = LoopbackAccount.signIn(forum);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateMessage listed = new PrivateMessage();
        listed.setMsgid("m1");
        listed.setBoxId("1");
        listed.setInbox(true);
        listed.setMsgSubject("Hello");
        PMContentActivity.start(from, listed, 0, status.melvodexForum);

        PMContentActivity activity = Robolectric.buildActivity(PMContentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        MyPmFragment fragment = (MyPmFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        LoopbackForum.await(() -> fragment.privateMessage.getTextBody() != null);

        String body = LoopbackAccount.request(forum, "get_message");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<string>m1</string>.*<string>1</string>.*"));
        assertEquals("m1", fragment.privateMessage.getMsgId());
        assertEquals("bob", fragment.privateMessage.getMsgFrom());
        assertEquals("Full message text", fragment.privateMessage.getTextBody());
    }
}
