/*
 * Opens HDConversationAcriviry on a conversation served by a local ForumPluginServer. It waits for
 * the pane to show the single message, then clicks the menu item and expects a leave_conversation
 * request and the activity to finish. Signing out and stopping the server happen in tearDown.
 */
package com.syledor.melvodexHD.fragment.conversation;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.HDConversationAcriviry;
import com.syledor.tapatalkpro.bean.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.ForumPluginServer;

/** On tablets (HDConversationAcriviry) the conversation pane and its action bar. */
@RunWith(RobolectricTestRunner.class)
public class ConversationContentFragmentTest {
    /**
     * These are assigned inside the test, so they stay null if it fails before that.
     */
    private ForumPluginServer forum;
    private ForumStatus status;

    @After
    public void tearDown() {
        ForumPluginServer.signOut(status);
        // The null check keeps tearDown from throwing when setup in the test never ran.
        if (forum != null) forum.stop();
    }

    @Test
    public void leavingTheConversationClosesItsPane() throws Exception {
        forum = new ForumPluginServer();
        status = forum.signIn();
        // One message is enough to show that the pane loaded before the menu is used.
        forum.replies.put("get_conversation", xml(member("result", "<boolean>1</boolean>") + member("total_message_num", "<int>1</int>")
                + member("list", "<array><data><value><struct>" + member("msg_id", "<string>m1</string>")
                + member("msg_content", base64("Hello there")) + "</struct></value></data></array>")));
        forum.replies.put("leave_conversation", OK);
        Conversation conversation = new Conversation();
        conversation.setConv_id("c9");
        Intent open = new Intent().putExtra("conversation", conversation).putExtra("forumStatus", status);
        HDConversationAcriviry activity = Robolectric.buildActivity(HDConversationAcriviry.class, open).setup().get();
        ConversationContentFragment fragment = (ConversationContentFragment) activity.getFragmentManager().findFragmentById(R.id.layout1);
        // The test waits until the adapter holds that message, so the menu click acts on a loaded
        // conversation.
        ForumPluginServer.await(() -> fragment.mAdapter != null && fragment.mAdapter.getCount() == 1);

        shadowOf(activity).clickMenuItem(1272);
        // The test waits for finishing rather than checking at once, because the leave request
        // goes through the server off the test thread.
        ForumPluginServer.await(activity::isFinishing);

        // request returns the logged leave_conversation call, which exists only if the leave was
        // sent.
        assertNotNull(forum.request("leave_conversation"));
        assertTrue(activity.isFinishing());
    }
}
