/*
 * Robolectric tests of the thread screen against a local ForumPluginServer. @Before scripts the
 * replies, including a get_thread reply with topic 345 and two posts: 11 has an image attachment
 * and 12 does not. It then signs in, opens the thread through OpenThreadBuilder as a topic card
 * would, and waits for a PostData to reach the adapter. Each test drives a menu, listener or
 * fragment method and checks the XML-RPC body the server recorded, the fragment's model state, or
 * the activity started. @After signs out and stops the server.
 */
package app.thread;

import static app.forum.ForumPluginServer.OK;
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
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;
import com.syledor.tools.SyledorGalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources2.ViewIds;

/** A thread opened from a topic card on a signed-in forum: its posts load and it can be subscribed. */
@RunWith(RobolectricTestRunner.class)
public class ThreadFragmentTest {
    /**
     * Made anew for each test; request(name) gives the body recorded for that method and calls
     * lists every call received.
     */
    private ForumPluginServer forum;
    private ForumStatus status;
    private ThreadActivity thread;
    private ThreadFragment fragment;

    @Before
    public void open() throws Exception {
        forum = new ForumPluginServer();
        // OK replies for two of the methods; tests that need others add them before acting.
        forum.replies.put("subscribe_topic", OK);
        forum.replies.put("m_approve_post", OK);
        // Post 11 has bold text, an inline [img] and an image attachment whose url is on this
        // server's forum. Post 12 has only an id, an author and the delete right. total_post_num 2
        // matches the two posts.
        forum.replies.put("get_thread", xml(member("topic_id", "<string>345</string>")
                + member("topic_title", base64("Hello there"))
                + member("can_subscribe", "<boolean>1</boolean>")
                + member("total_post_num", "<int>2</int>")
                + member("posts", "<array><data><value><struct>"
                + member("post_id", "<string>11</string>")
                + member("post_author_name", base64("ann"))
                + member("can_delete", "<boolean>1</boolean>")
                + member("post_content", base64("[b]First[/b] post [img]http://127.0.0.1:9/cat.png[/img]"))
                + member("attachments", "<array><data><value><struct>" + member("content_type", "<string>image</string>")
                + member("filename", base64("cat.png")) + member("url", "<string>" + forum.forum(1).getUrl() + "/cat.png</string>")
                + "</struct></value></data></array>")
                + "</struct></value><value><struct>" + member("post_id", "<string>12</string>")
                + member("post_author_name", base64("bob")) + member("can_delete", "<boolean>1</boolean>")
                + "</struct></value></data></array>")));
        status = forum.signIn();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Jump-to-first-post mode, so the first page is requested.
        OpenThreadBuilder builder = new OpenThreadBuilder(from, status.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
        Topic topic = new Topic();
        topic.setId("345");
        // The card's title "Hello" differs from the reply's "Hello there", so tests can tell the
        // loaded title from the one passed in.
        topic.setTitle("Hello");
        builder.setTopic(topic);
        builder.create();
        // The builder starts the thread on from; that intent is reused to build the real
        // ThreadActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // visible() attaches the window, which gives the list a real height for postRowIsOnScreen.
        thread = Robolectric.buildActivity(ThreadActivity.class, intent).setup().visible().get();
        fragment = thread.threadFragment;
        ForumPluginServer.await(() -> fragment.adapter != null && fragment.adapter.getItems().stream().anyMatch(o -> o instanceof PostData));
    }

    @After
    public void stop() {
        // Signs out before stopping the server it was signed in against.
        ForumPluginServer.signOut(status);
        forum.stop();
    }

    @Test
    public void postsOfThePageAreShown() {
        String body = forum.request("get_thread");
        // (?s) lets . cross newlines in the XML; the body must name topic 345 and a range of 0 to
        // 9.
        assertTrue(body, body.matches("(?s).*<methodName>get_thread</methodName>.*>345<.*<int>0</int>.*<int>9</int>.*"));
        // The title comes from the get_thread reply, not from the card.
        assertEquals("Hello there", fragment.topic.getTitle());
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        assertEquals("11", post.getPostId());
        assertTrue(post.getPostContent(), post.getPostContent().startsWith("[b]First[/b] post"));
    }

    /** On the default (phone) screen the post list gets the room the buttons and the forum card leave. */
    @Test
    public void postRowIsOnScreen() {
        // Items hold rows other than posts, so the first post's adapter index is looked up.
        int index = fragment.adapter.getItems().indexOf(fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get());
        assertTrue(fragment.listView.getHeight() > 0);
        assertNotNull(fragment.listView.findViewHolderForAdapterPosition(index));
    }

    /** A post without a poll shows no poll title, its actions no placeholder texts, nor its inline image. */
    @Test
    public void postRowShowsNoPlaceholderTexts() {
        int index = fragment.adapter.getItems().indexOf(fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get());
        List<String> shown = new ArrayList<>();
        collectShownTexts(fragment.listView.findViewHolderForAdapterPosition(index).itemView, shown);
        // Only shown TextViews are collected, so hidden placeholder views do not fail the check.
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.equals("Poll title") || t.contains("action point")
                || t.startsWith("Attachmen")));
    }

    private static void collectShownTexts(View view, List<String> texts) {
        // isShown is true only if the view and all its ancestors are visible.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Subscribe in the toolbar menu sends subscribe_topic, and the menu then offers unsubscribe. */
    @Test
    public void subscribeFromTheMenu() throws Exception {
        Menu menu = ((Toolbar) thread.findViewById(ViewIds.toolbar)).getMenu();
        // Waits for the menu to be built; item 15 is then acted on as subscribe.
        ForumPluginServer.await(() -> menu.findItem(15) != null);
        menu.performIdentifierAction(15, 0);
        // Waits for both the call and the menu rebuild that adds item 43, the unsubscribe entry.
        ForumPluginServer.await(() -> forum.request("subscribe_topic") != null && menu.findItem(43) != null);

        String body = forum.request("subscribe_topic");
        assertTrue(body, body.contains(">345<"));
        // The topic model must now be marked subscribed.
        assertTrue(fragment.topic.isSubscribe());
        assertNotNull(menu.findItem(43));
    }

    /** Move in the moderation menu: the subforum picked in ModerateActivity is where m_move_topic sends the topic. */
    @Test
    public void moveFromTheMenuSendsTheTopicToThePickedSubforum() throws Exception {
        forum.replies.put("m_move_topic", OK);
        // The listener gets a one-item list with the Move label and is clicked at index 0, so the
        // click resolves to Move by its text.
        new TopicMenuListener(fragment, new ArrayList<>(Arrays.asList(thread.getString(com.melvodex.localization.R.string.move))))
                .onClick(new android.app.AlertDialog.Builder(thread).create(), 0);
        Intent picker = shadowOf(thread).getNextStartedActivity();
        assertEquals(ModerateActivity.class.getName(), picker.getComponent().getClassName());
        // Returns the picker's result as ModerateActivity would: forum Help with id 12.
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("forumName", "Help").putExtra("forumId", "12"));
        ForumPluginServer.await(() -> forum.request("m_move_topic") != null);

        String body = forum.request("m_move_topic");
        assertNotNull(forum.calls.toString(), body);
        // The topic id 345 must come before the target forum id 12 in the body.
        assertTrue(body, body.matches("(?s).*>345<.*>12<.*"));
        // The topic's forum id is updated locally to the picked forum.
        assertEquals("12", fragment.topic.getForumId());
    }

    /** A post's Move: the forum picked in ModerateActivity gets the post as a new topic under the thread's title, and the post leaves the thread. */
    @Test
    public void movePostSendsItToThePickedForum() throws Exception {
        forum.replies.put("m_move_post", OK);
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        new PostMenuClickListener(fragment, new ArrayList<>(Arrays.asList(thread.getString(com.melvodex.localization.R.string.move))), post, 0)
                .onClick(null, 0);
        Intent picker = shadowOf(thread).getNextStartedActivity();
        assertEquals(ModerateActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(thread).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("forumName", "Help").putExtra("forumId", "12"));
        ForumPluginServer.await(() -> !fragment.adapter.getItems().contains(post));

        String body = forum.request("m_move_post");
        assertNotNull(forum.calls.toString(), body);
        // The expected order in the body is post id 11, an empty string, the thread title
        // base64-encoded, then the target forum 12.
        assertTrue(body, body.matches("(?s).*>11<.*<string></string>.*" + base64("Hello there") + ".*>12<.*"));
        assertFalse(fragment.adapter.getItems().contains(post));
    }

    /** A post's Edit whose raw text the forum answers with a fault shows the error and opens no editor (empty fields would save over the post). */
    @Test
    public void editWhoseRawPostFailsOpensNoEditor() throws Exception {
        // A fault reply, code 4, in place of the raw post.
        forum.replies.put("get_raw_post", "<?xml version=\"1.0\"?><methodResponse><fault><value><struct>" + member("faultCode", "<int>4</int>")
                + member("faultString", "<string>Too many parameters</string>") + "</struct></value></fault></methodResponse>");
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        new PostMenuClickListener(fragment, new ArrayList<>(Arrays.asList(thread.getString(com.melvodex.postlib.R.string.QuickAction_Edit))), post, 0)
                .onClick(null, 0);
        // The error text is built the same way the app builds its default get_raw_post message, so
        // the toast can be matched exactly.
        String error = com.melvodex.base.network.engine.EngineResponse.defaultErrorMsg(thread, "get_raw_post", null, null);
        // Waits for either outcome, so a started editor ends the wait at once instead of hanging.
        ForumPluginServer.await(() -> org.robolectric.shadows.ShadowToast.showedToast(error) || shadowOf(thread).peekNextStartedActivity() != null);

        // peek leaves any intent in place; null means no editor was started.
        assertEquals(null, shadowOf(thread).peekNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(error));
    }

    /** A report the forum refuses shows the forum's text, not that the report was sent. */
    @Test
    public void refusedReportShowsTheForumsText() throws Exception {
        // The forum refuses the report: result false, with its own text.
        forum.replies.put("report_post", xml(member("result", "<boolean>0</boolean>") + member("result_text", base64("You cannot report this post."))));
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        android.widget.EditText reason = new android.widget.EditText(thread);
        reason.setText("rude");
        new PostMenuClickListener(fragment, reason, post, 1).onClick(new android.app.AlertDialog.Builder(thread).create(), 0);
        ForumPluginServer.await(() -> org.robolectric.shadows.ShadowToast.showedToast("You cannot report this post."));

        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("You cannot report this post."));
        // The success text must not have been shown as well.
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(thread.getString(com.melvodex.localization.R.string.report_successful)));
    }

    /** The selected posts' delete, plainly confirmed: m_delete_post goes out for them, not a move. */
    @Test
    public void deleteOfSelectedPostsSendsTheirDelete() throws Exception {
        forum.replies.put("m_delete_post", OK);
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        // Only post 11 is selected.
        fragment.selectedPosts.add(post);
        // A RoboMenuItem with id 1102 is passed as the clicked action item; 1102 is the delete
        // item.
        new PostActionModeCallback(fragment).onActionItemClicked(null, new org.robolectric.fakes.RoboMenuItem(1102));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ForumPluginServer.await(() -> forum.request("m_delete_post") != null);

        assertTrue(forum.request("m_delete_post"), forum.request("m_delete_post").contains(">11<"));
        // Only a delete went out: no move request was recorded.
        assertEquals(null, forum.request("m_move_post"));
        assertTrue(post.isDeleted());
    }

    /** The selected posts' reasoned delete: m_delete_post goes out for both, though the action mode's end clears the selection. */
    @Test
    public void reasonedDeleteOfTwoSelectedPostsSendsBoth() throws Exception {
        forum.replies.put("m_delete_post", OK);
        // Turns on delete reasons, so the delete takes the reasoned path.
        fragment.forumStatus.getConfig().setDeleteReason(true);
        // Selecting every post through togglePostSelection also starts the action mode used below.
        fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).forEach(o -> fragment.togglePostSelection((PostData) o));
        fragment.actionModeCallback.onActionItemClicked(fragment.actionMode, fragment.actionMode.getMenu().findItem(1102));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Recorded calls start with the method name and a space, so exactly two m_delete_post
        // calls are counted.
        ForumPluginServer.await(() -> forum.calls.stream().filter(c -> c.startsWith("m_delete_post ")).count() == 2);

        List<String> deletes = forum.calls.stream().filter(c -> c.startsWith("m_delete_post ")).collect(java.util.stream.Collectors.toList());
        // the two calls go out side by side, so either may reach the forum first
        assertTrue(forum.calls.toString(), deletes.size() == 2 && String.join("", deletes).contains(">11<") && String.join("", deletes).contains(">12<"));
    }

    /** A post removed from the thread: the post after it moves up to its floor. */
    @Test
    public void removedPostGivesItsFloorToTheNextPost() {
        List<Object> shown = new ArrayList<>(fragment.adapter.getItems());
        PostData first = (PostData) shown.stream().filter(o -> o instanceof PostData).findFirst().get();
        PostData second = (PostData) shown.stream().filter(o -> o instanceof PostData && o != first).findFirst().get();
        // The first post's floor is read before removal.
        int floor = first.getFloor();
        fragment.applyDeletedPosts(true, first);

        assertFalse(fragment.adapter.getItems().contains(first));
        // The second post takes over the removed post's floor; if the first was floor 1, the
        // second is now floor 1.
        assertEquals(floor, second.getFloor());
    }

    /** An image attached to a post shows in it, and a tap opens the gallery as an [img] image does. */
    @Test
    public void imageAttachmentOpensTheGallery() throws Exception {
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        // The first view in the post's attachment area holds the attached image.
        View image = post.attach.getChildAt(0).findViewById(com.melvodex.postlib.R.id.image);
        // a tap counts once the image has loaded
        ForumPluginServer.await(() -> image.performClick() && shadowOf(thread).peekNextStartedActivity() != null);

        Intent gallery = shadowOf(thread).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds whatever form the
        // tap's intent takes.
        assertEquals(SyledorGalleryActivity.class.getName(), thread.getPackageManager().resolveActivity(gallery, 0).activityInfo.name);
    }

    /** Delete in the moderation menu, confirmed: m_delete_topic goes out and the thread shows the topic deleted. */
    @Test
    public void deleteFromTheMenuMarksTheTopicDeleted() throws Exception {
        forum.replies.put("m_delete_topic", OK);
        // Starts the delete from the moderation menu; the confirmation dialog shows once the
        // looper runs.
        ThreadFragment.applyDeleteState(fragment, true);
        // Idling the main looper lets the dialog show before its button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ForumPluginServer.await(() -> fragment.topic.isDeleted());

        assertTrue(forum.request("m_delete_topic"), forum.request("m_delete_topic").contains(">345<"));
        assertTrue(fragment.topic.isDeleted());
    }

    @Test
    public void approvePostSendsApproveFlag() throws Exception {
        PostData post = (PostData) fragment.adapter.getItems().stream().filter(o -> o instanceof PostData).findFirst().get();
        // true asks for approval, which is sent as the int flag 1.
        fragment.approvePost(post, true);
        ForumPluginServer.await(() -> forum.request("m_approve_post") != null);

        String body = forum.request("m_approve_post");
        // The body must carry post id 11 followed by the flag 1.
        assertTrue(body, body.matches("(?s).*>11<.*<int>1</int>.*"));
        assertTrue(post.isApprove());
    }

    /** A thread opened with its forum but no forum id extra takes the forum's status and loads its posts. */
    @Test
    public void threadOpenedWithItsForumAloneLoadsItsPosts() throws Exception {
        // The forum object is passed in its extra with a topic id, but no forum id extra.
        Intent intent = new Intent(thread, ThreadActivity.class).putExtra("tapatalkforum", status.melvodexForum).putExtra("topic_id", "345");
        ThreadFragment opened = Robolectric.buildActivity(ThreadActivity.class, intent).setup().get().threadFragment;
        ForumPluginServer.await(() -> opened.adapter.getItems().stream().anyMatch(o -> o instanceof PostData));

        assertTrue(opened.adapter.getItems().stream().anyMatch(o -> o instanceof PostData));
    }

    /** The reply button's composer hands a posted reply back to the thread screen: the thread loads on past its last post. */
    @Test
    public void postedReplyComesBackToTheThread() throws Exception {
        fragment.replyButton.performClick();
        Intent composer = shadowOf(thread).getNextStartedActivity();
        // get_thread calls made so far, so a reload after the result can be told apart.
        long asked = forum.calls.stream().filter(call -> call.startsWith("get_thread")).count();
        // as CreateTopicActivity hands a posted reply back
        shadowOf(thread).receiveResult(composer, Activity.RESULT_OK, composer);
        // A posted reply must make the thread request get_thread again.
        ForumPluginServer.await(() -> forum.calls.stream().filter(call -> call.startsWith("get_thread")).count() > asked);

        assertTrue(forum.calls.toString(), forum.calls.stream().filter(call -> call.startsWith("get_thread")).count() > asked);
    }
}
