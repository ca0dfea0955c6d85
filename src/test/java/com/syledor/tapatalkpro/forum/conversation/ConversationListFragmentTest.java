/*
 * Starts a local forum plug-in server, fills its canned XML replies by method name, saves a forum
 * that points at it and opens the real activities. The first test opens the forum, switches to
 * Messages and waits until the conversation list has rows. It then checks the paging values in the
 * recorded get_conversations request, the bound item, and the intent a row click starts. The
 * second test opens the conversation activity directly with a forum id and a conversation, then
 * checks the requested message range and the first bound message. Each test saves its forum in the
 * shared store, and @After removes it and stops the server.
 */
package com.syledor.tapatalkpro.forum.conversation;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;
import app.forum.tabs.ForumMessagesFragment;
import app.thread.ForumOpenIntentBuilder;

/** The Messages tab of a forum whose config says conversation lists its conversations; a row opens one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    private ForumPluginServer server;
    private MelvodexForum forum;

    @After
    public void stop() {
        if (forum != null) TkForumDaoHelper.remove(forum.getId());
        if (server != null) server.stop();
    }

    @Test
    public void messagesTabListsTheForumsConversations() throws Exception {
        server = new ForumPluginServer();
        // The get_config member "conversation" set to "1" is what the class comment refers to.
        // With it, the Messages tab shows the conversation list.
        server.replies.put("get_config", xml(member("is_open", "<boolean>1</boolean>") + member("conversation", "<string>1</string>")));
        server.replies.put("login", OK);
        // Returns one conversation, id c9, with a base64 subject. Its participants struct is keyed
        // by user id 8, the same id as last_user_id.
        server.replies.put("get_conversations", xml(member("result", "<boolean>1</boolean>") + member("list", "<array><data><value><struct>"
                + member("conv_id", "<string>c9</string>") + member("conv_subject", base64("Chat")) + member("last_user_id", "<string>8</string>")
                + member("participants", "<struct>" + member("8", "<struct>" + member("username", base64("bob")) + "</struct>") + "</struct>")
                + "</struct></value></data></array>")));
        // The two tests use different forum ids, 4331 and 4332, for the records they save.
        forum = server.forum(4331);
        forum.setUserName("tester");
        forum.setPassword("secret");
        // The credentials are set before the save, so the stored record carries them.
        TkForumDaoHelper.save(forum);
        Intent intent = new ForumOpenIntentBuilder(RuntimeEnvironment.getApplication(), forum).buildIntent();
        SlidingMenuActivity activity = Robolectric.buildActivity(SlidingMenuActivity.class, intent).setup().get();
        // Waits for the pager adapter, which is not yet there right after setup.
        ForumPluginServer.await(() -> activity.pagerAdapter != null);

        activity.showMessagesTab();
        // Reads the fragment at the pager's current item, which showMessagesTab has just selected.
        ForumMessagesFragment messages = (ForumMessagesFragment) activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
        // Checks a child fragment, then its RecyclerView, then at least one row. The &&
        // short-circuit keeps each cast and field read from running before the part before it
        // holds.
        ForumPluginServer.await(() -> !messages.fragments.isEmpty() && ((ConversationListFragment) messages.fragments.get(0)).recyclerView != null
                && ((ConversationListFragment) messages.fragments.get(0)).recyclerView.getChildCount() > 0);
        ConversationListFragment list = (ConversationListFragment) messages.fragments.get(0);

        // no inbox and sent box (the feed tab may still ask for its inbox card)
        assertNull(messages.inboxFragment);
        // (?s) lets the dot cross newlines. The body must hold <int>0</int> and later
        // <int>9</int>, indexes 0 to 9, so ten items. On failure the message shows the whole body.
        assertTrue(server.request("get_conversations"), server.request("get_conversations").matches("(?s).*<int>0</int>.*<int>9</int>.*"));
        Conversation shown = (Conversation) list.adapter.getItem(0);
        assertEquals("Chat", shown.getConv_subject());
        // A click on the first row view starts the conversation screen, with the conversation
        // passed as a Serializable extra.
        list.recyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(TkConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("c9", ((Conversation) opened.getSerializableExtra("conversation")).getConv_id());
    }
    @Test
    public void conversationShowsItsFirstPageOfMessages() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", xml(member("is_open", "<boolean>1</boolean>") + member("conversation", "<string>1</string>")));
        // Reports 25 messages in total but returns only one, m1.
        server.replies.put("get_conversation", xml(member("result", "<boolean>1</boolean>") + member("total_message_num", "<int>25</int>")
                + member("list", "<array><data><value><struct>" + member("msg_id", "<string>m1</string>")
                + member("msg_author_id", "<string>8</string>") + member("msg_content", base64("Hello there")) + "</struct></value></data></array>")));
        forum = server.forum(4332);
        TkForumDaoHelper.save(forum);
        Conversation conversation = new Conversation();
        conversation.setConv_id("c9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TkConversationActivity.class)
                .putExtra("melvodex_forum_id", forum.getId().intValue()).putExtra("conversation", conversation);
        TkConversationActivity activity = Robolectric.buildActivity(TkConversationActivity.class, intent).setup().get();
        // Waits first for the request to be recorded, then separately for the fragment's adapter
        // to hold items.
        ForumPluginServer.await(() -> server.request("get_conversation") != null);
        ConversationFragment shown = (ConversationFragment) activity.getSupportFragmentManager().findFragmentById(app.resources2.ViewIds.content_frame);
        ForumPluginServer.await(() -> shown.adapter != null && shown.adapter.getItemCount() > 0);

        // Start and end index of twenty messages, as the plug-in pages.
        assertTrue(server.request("get_conversation"), server.request("get_conversation").matches("(?s).*c9.*<int>0</int>.*<int>19</int>.*"));
        // The first adapter item is the single message from the reply.
        assertEquals("m1", shown.adapter.items.get(0).getMsg_id());
    }
}
