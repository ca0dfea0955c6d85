/*
 * Runs HDPmActivity against a local ForumPluginServer that is signed in before each test and
 * signed out after it. The first test opens a listed message, waits until the content pane's
 * adapter holds the full body from get_message, and then picks "Reply all" from the menu. It
 * checks that the composer intent carries the message and the forum id. The second test adds an
 * inbox PMFragment and scrolls to the end of a full twenty-row page. It expects a second request
 * covering messages 20 to 39.
 */
package com.syledor.melvodexHD.fragment.PM;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        // signIn returns a ForumStatus bound to this server. tearDown hands it back to signOut
        // before stopping the server.
        status = forum.signIn();
    }

    @After
    public void tearDown() {
        ForumPluginServer.signOut(status);
        forum.stop();
    }

    @Test
    public void replyAllOpensTheComposerForAllRecipients() throws Exception {
        // The server's reply carries the full body text and the two recipients.
        forum.replies.put("get_message", xml(member("result", "<boolean>1</boolean>") + member("msg_subject", base64("Hello"))
                + member("msg_from", base64("bob")) + member("text_body", base64("Full message text"))
                + member("msg_to", "<array><data><value><struct>" + member("username", base64("carol")) + "</struct></value>"
                + "<value><struct>" + member("username", base64("dave")) + "</struct></value></data></array>")));
        PrivateMessage listed = new PrivateMessage();
        listed.setMsgid("m1");
        listed.setBoxId("1");
        listed.setInbox(true);
        listed.setMsgSubject("Hello");
        // The listed message already names the recipients the way the inbox list hands it over.
        listed.getMsgTo().add("carol");
        listed.getMsgTo().add("dave");
        Intent open = new Intent().putExtra("pm", listed).putExtra("forumStatus", status);
        // setup() runs the activity through create, start and resume, which is what starts the
        // content load.
        HDPmActivity activity = Robolectric.buildActivity(HDPmActivity.class, open).setup().get();
        PMContentFragment fragment = (PMContentFragment) activity.getFragmentManager().findFragmentById(R.id.layout1);
        // The test waits for the body from the server, since the listed message has none. The menu
        // action then works on the fully loaded message.
        ForumPluginServer.await(() -> fragment.mAdapter != null
                && "Full message text".equals(((PrivateMessage) fragment.mAdapter.getItem(0)).getTextBody()));

        shadowOf(activity).clickMenuItem(MenuItemId.Menu_itemid_reply_all);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CreateMessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, intent.getIntExtra("extra_channel", -1));
        assertEquals(99, intent.getIntExtra("melvodex_forum_id", -1));
        // The message travels to the composer as a Serializable under extra_pm.
        assertEquals("m1", ((PrivateMessage) intent.getSerializableExtra("extra_pm")).getMsgId());
    }

    /** On tablets the inbox list asks for its next page (messages 20 to 39) once scrolled to its end. */
    @Test
    public void inboxListLoadsTheNextPageAtItsEnd() throws Exception {
        // One inbox box with id 1 is enough for the list to request its messages.
        forum.replies.put("get_box_info", xml(member("list", "<array><data><value><struct>" + member("box_id", "<string>1</string>")
                + member("box_type", "<string>INBOX</string>") + "</struct></value></data></array>")));
        StringBuilder rows = new StringBuilder();
        // Twenty rows make one full page. Fewer rows might look like the end of the list.
        for (int i = 0; i < 20; i++)
            rows.append("<value><struct>").append(member("msg_id", "<string>" + i + "</string>")).append(member("msg_subject", base64("Message " + i))).append("</struct></value>");
        forum.replies.put("get_box", xml(member("list", "<array><data>" + rows + "</data></array>")));
        Intent open = new Intent().putExtra("pm", new PrivateMessage()).putExtra("forumStatus", status);
        // visible() attaches the activity's window, so the ListView lays out and its scroll
        // handling runs.
        HDPmActivity activity = Robolectric.buildActivity(HDPmActivity.class, open).setup().visible().get();
        PMFragment inbox = PMFragment.newInstance(status, true, activity);
        // commitNow adds the fragment synchronously, so its views exist before the wait below.
        activity.getFragmentManager().beginTransaction().add(R.id.layout3, inbox).commitNow();
        ForumPluginServer.await(() -> inbox.mAdapter != null && inbox.mAdapter.getCount() == 20);

        ((android.widget.ListView) activity.findViewById(R.id.pminboxlistview_3)).setSelection(19);
        // The get_box reply is fixed, so the second page also returns twenty rows, which makes
        // forty.
        ForumPluginServer.await(() -> inbox.mAdapter.getCount() == 40);

        assertEquals(40, inbox.mAdapter.getCount());
        // Each logged call starts with the method name and a space. The next-page request must
        // carry both 20 and 39.
        assertTrue(forum.calls.toString(), forum.calls.stream().anyMatch(c -> c.startsWith("get_box ") && c.contains("<int>20</int>") && c.contains("<int>39</int>")));
    }
}
