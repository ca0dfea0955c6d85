package com.syledor.melvodexHD.fragment.PM;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.menu.menucontroller.MenuItemId;
import com.syledor.melvodexHD.ui.activity.HDPmActivity;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.forum.ForumPluginServer;

/** On tablets (HDPmActivity) the message pane's "Reply all" opens the composer for a reply to all. */
@RunWith(RobolectricTestRunner.class)
public class PMContentFragmentTest {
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
    public void replyAllOpensTheComposerForAllRecipients() throws Exception {
        forum.replies.put("get_message", xml(member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("msg_from", base64("bob")) + member("text_body", base64("Full message text"))
                + member("msg_to", "<array><data><value><struct>" + member("username", base64("carol")) + "</struct></value>"
                + "<value><struct>" + member("username", base64("dave")) + "</struct></value></data></array>")));
        PrivateMessage listed = new PrivateMessage();
        listed.setMsgid("m1");
        listed.setBoxId("1");
        listed.setInbox(true);
        listed.setMsgSubject("Hello");
        listed.getMsgTo().add("carol");
        listed.getMsgTo().add("dave");
        Intent open = new Intent().putExtra("pm", listed).putExtra("forumStatus", status);
        HDPmActivity activity = Robolectric.buildActivity(HDPmActivity.class, open).setup().get();
        PMContentFragment fragment = (PMContentFragment) activity.getFragmentManager().findFragmentById(R.id.layout1);
        ForumPluginServer.await(() -> fragment.mAdapter != null
                && "Full message text".equals(((PrivateMessage) fragment.mAdapter.getItem(0)).getTextBody()));

        shadowOf(activity).clickMenuItem(MenuItemId.Menu_itemid_reply_all);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CreateMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("extra_channel", -1));
        assertEquals(99, intent.getIntExtra("melvodex_forum_id", -1));
        assertEquals("m1", ((PrivateMessage) intent.getSerializableExtra("extra_pm")).getMsgId());
    }
}
