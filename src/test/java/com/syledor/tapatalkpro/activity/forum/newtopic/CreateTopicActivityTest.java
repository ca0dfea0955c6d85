/*
 * Robolectric tests that drive the topic composer, CreateTopicActivity, through the launchers and
 * screens that open it, against a ForumPluginServer whose replies are keyed by request method name
 * and whose received request bodies are read back with request. setUp gives the common calls a
 * plain OK answer and signs in, yielding the ForumStatus every launcher is handed; each test then
 * overrides the replies it cares about before launching anything. A test takes the started Intent
 * from the launching activity's shadow, builds the composer from it with start, fills the inputs,
 * clicks send and waits for the activity to finish. Finally it matches the recorded XML-RPC body
 * with a regular expression over plain and base64-encoded values, which also checks their order.
 * tearDown signs out, removes all accounts and stops the server so the next test starts fresh.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.forum.ForumStatus;
import app.forum.ForumPluginServer;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.syledor.tapatalkpro.photo_selector.PhotoSelectorActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.share.TkShareActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.compose.ComposeTopicLauncher;
import app.talvalio.ForumPickerFragment;
import app.forum.action.SubforumFragment;
import app.forum.browse.SubforumViewHolder;
import app.search.TopicCardHolder;
import app.search.TrendingGroupViewHolder;

import app.download.ActivityTransitions;
import app.thread.RawPostCallback;
import app.thread.ThreadFragment;
import app.resources2.ViewIds;

/** The editor started as its launchers start it sends new_topic / reply_post / save_raw_post to the forum and closes on success. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {
    /**
     * Server for one test: replies holds the canned answer per method name, request returns the
     * body received for a method or null.
     */
    private ForumPluginServer forum;
    /**
     * Signed-in forum status from forum.signIn, passed to every launcher and signed out again in
     * tearDown.
     */
    private ForumStatus status;
    /**
     * Plain resumed activity used as the launcher; its shadow queues each Intent it starts, taken
     * in order with getNextStartedActivity.
     */
    private Activity from;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so replies and recorded requests never leak between tests.
        forum = new ForumPluginServer();
        // Generic OK answers for calls the screens make where a test checks nothing; tests replace
        // these entries before launching.
        forum.replies.put("get_topic", OK);
        forum.replies.put("get_thread", OK);
        forum.replies.put("reply_post", OK);
        forum.replies.put("save_raw_post", OK);
        forum.replies.put("subscribe_topic", OK);
        status = forum.signIn();
        // Built with setup so it is fully started before it launches other activities.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Signing out, then removing every account, leaves no signed-in forum for the next test;
        // the server is stopped last.
        ForumPluginServer.signOut(status);
        TkAccountManager.getInstance().removeAllAccount();
        forum.stop();
    }

    @Test
    public void newTopicIsSentToTheSubforum() throws Exception {
        // can_post true lets the composer post; with no can_upload member the attach strip stays
        // hidden.
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>")));
        // Successful answer carrying the new topic id 555.
        forum.replies.put("new_topic", xml(member("result", "<boolean>1</boolean>") + member("topic_id", "<string>555</string>")));
        Subforum subforum = new Subforum();
        subforum.setSubforumId("12");
        subforum.setName("General");
        // Launched through the composer's own static launcher, so the Intent extras are the ones
        // production builds.
        CreateTopicActivity.startCreateTopic(from, status, subforum, false, null, CreateTopicActivity.REQUEST_CODE, 1);
        // start checks the Intent targets CreateTopicActivity before building it.
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        // Waits for the composer's get_topic to reach the server, so the visibility check sees the
        // screen after that request.
        ForumPluginServer.await(() -> forum.request("get_topic") != null);
        // the subforum takes no uploads: no attach strip
        assertEquals(View.GONE, activity.findViewById(ViewIds.attach_recyclerview).getVisibility());

        activity.titleInput.setText("Hello title");
        activity.contentInput.setText("First post body");
        // Clicking sendimage_icon sends; the wait ends once the activity finishes, which it does
        // after the post is accepted.
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("new_topic");
        assertNotNull(body);
        // (?s) lets . span newlines; the pattern needs subforum id 12, then the base64 title, then
        // the base64 body, in that order. The body is the failure message.
        assertTrue(body, body.matches("(?s).*<string>12</string>.*" + base64("Hello title") + ".*" + base64("First post body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A new_topic answer with the topic id and no result member counts as posted: the composer closes with RESULT_OK. */
    @Test
    public void newTopicAnswerWithoutResultCountsAsPosted() throws Exception {
        // Only topic_id, no result member: the composer still treats the answer as a success.
        forum.replies.put("new_topic", xml(member("topic_id", "<string>555</string>")));
        // Request code -1 here, unlike the first test's REQUEST_CODE.
        CreateTopicActivity.startCreateTopic(from, status, general(), false, null, -1, 1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        post(activity, "Hello title", "Body");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The subforum's answer to get_topic (with its first topic, as a forum sends) refuses the member: the composer says why. */
    @Test
    public void subforumRefusingPostsSaysWhy() throws Exception {
        // can_post 0 refuses the member; the topics array mirrors a real subforum answer with its
        // first topic 345.
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>0</boolean>")
                + member("topics", "<array><data><value><struct>" + member("topic_id", "<string>345</string>") + "</struct></value></data></array>")));
        CreateTopicActivity.startCreateTopic(from, status, general(), false, null, -1, 1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        // The refusal appears as an alert dialog once get_topic is answered, so the test waits for
        // one to exist.
        ForumPluginServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // Expected message is the localized permission text, a space, then the subforum name
        // General from general().
        assertEquals(activity.getString(com.melvodex.localization.R.string.compose_cannotpost_noenough_permission) + " General",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The rename screen lists the prefixes of the topic's subforum, from its answer to get_topic (with its first topic). */
    @Test
    public void renameScreenListsTheSubforumsPrefixes() throws Exception {
        // Two prefixes, p1 News and p2 Help; prefix encodes each display name in base64, so the
        // adapter must hold the decoded names.
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("prefixes", "<array><data>" + prefix("p1", "News")
                + prefix("p2", "Help") + "</data></array>") + member("topics", "<array><data><value><struct>"
                + member("topic_id", "<string>345</string>") + "</struct></value></data></array>")));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        topic.setTitle("Hello");
        EditTitlePrefixActivity.start(from, status.getId(), topic);
        EditTitlePrefixActivity rename = Robolectric.buildActivity(EditTitlePrefixActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Help is the last prefix in the answer, so its presence means the list has been filled.
        ForumPluginServer.await(() -> rename.adapter.prefixes.contains("Help"));

        // The list's toString is the failure message, showing what was loaded instead.
        assertTrue(rename.adapter.prefixes.toString(), rename.adapter.prefixes.containsAll(java.util.Arrays.asList("News", "Help")));
    }

    @Test
    public void unsentTopicIsKeptAsDraftForTheSubforum() {
        Subforum subforum = new Subforum();
        subforum.setSubforumId("12");
        // No name set: the draft is keyed by subforum id 12 only.
        CreateTopicActivity.startCreateTopic(from, status, subforum, false, null, CreateTopicActivity.REQUEST_CODE, 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The same Intent is kept so the composer can be reopened for the same subforum below.
        CreateTopicActivity activity = start(intent);
        activity.titleInput.setText("Draft title");
        activity.contentInput.setText("Draft body");
        // Finished without sending, so nothing goes to new_topic.
        activity.finish();

        // A second composer from the same Intent must show the texts typed before finish.
        CreateTopicActivity reopened = start(intent);
        assertEquals("Draft title", reopened.titleInput.getText().toString());
        assertEquals("Draft body", reopened.contentInput.getText().toString());
    }

    @Test
    public void replyIsSentToTheTopicAndHandedBack() throws Exception {
        // reply_post answer echoing the posted content in base64.
        forum.replies.put("reply_post", xml(member("result", "<boolean>1</boolean>") + member("post_content", base64("Reply body"))));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        topic.setTitle("Hello");
        // A poll draft saved for a new topic in forum 99 before the reply is opened; the final
        // assertion checks that sending a reply leaves it in place.
        from.getSharedPreferences("poll_draft", 0).edit().putBoolean("submit", true).putInt("forumId", 99).commit();
        // Opens the reply editor through ActivityTransitions, the path the thread screen uses.
        ActivityTransitions.openReplyEditor(from, status, topic, "", "", 0, true);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());

        activity.contentInput.setText("Reply body");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("reply_post");
        assertNotNull(body);
        // Order in the body: forum id 12, topic id 345, then the base64 reply.
        assertTrue(body, body.matches("(?s).*<string>12</string>.*<string>345</string>.*" + base64("Reply body") + ".*"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent hands the sent post back under the serializable extra post.
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("post"));
        // a poll saved for a new topic stays for it
        assertTrue(from.getSharedPreferences("poll_draft", 0).getBoolean("submit", false));
    }

    /** The strip's add row opens the photo picker; the picked photo is uploaded and its id goes with new_topic. */
    @Test
    public void photosPickedInTheComposerArePosted() throws Exception {
        // can_upload 1 makes the composer show the attach strip.
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>")
                + member("can_upload", "<boolean>1</boolean>")));
        // Upload answer: attachment id a77 in group g2.
        forum.replies.put("upload.php", UPLOADED);
        forum.replies.put("new_topic", TOPIC_555);
        CreateTopicActivity.startCreateTopic(from, status, general(), true, null, -1, 1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        // Granted before the click so the add row can go straight on to the photo picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView strip = activity.findViewById(ViewIds.attach_recyclerview);
        // Adapter position 0 is the strip's add row.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the picker's result with one Image under multi_selected_images, as
        // PhotoSelectorActivity returns it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("multi_selected_images", new ArrayList<>(Collections.singletonList(photo(activity)))));
        // The upload runs after the result arrives; a77 in attachIds means UPLOADED was read.
        ForumPluginServer.await(() -> activity.attachIds.contains("a77"));

        post(activity, "Hello title", "See picture");
        String body = forum.request("new_topic");
        assertNotNull(body);
        // Order in the body: base64 content, attachment id a77, then group id g2.
        assertTrue(body, body.matches("(?s).*" + base64("See picture") + ".*<string>a77</string>.*<string>g2</string>.*"));
    }

    /** Text and images shared into the app (TkShareActivity) are in the share composer: the text in the post, the images uploaded. */
    @Test
    public void sharedTextAndImagesReachTheComposer() throws Exception {
        forum.replies.put("upload.php", UPLOADED);
        // TkShareActivity is only created, not set up; creating it with the shared text is enough
        // for the composer opened next to read it.
        Robolectric.buildActivity(TkShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this")).create();
        // Share composer opened for subforum General; the text must appear in the content input.
        CreateTopicActivity.openShareTopic(from, status, true, general(), false, null, -1);
        assertEquals("Look at this", start(shadowOf(from).getNextStartedActivity()).contentInput.getText().toString());

        // A file Uri in the launcher's cache, shared below as an image stream.
        Uri image = Uri.parse(photo(from).getUri());
        // Second share: a JPEG stream instead of text, which the share composer uploads, so
        // attachIds must get a77 from UPLOADED.
        Robolectric.buildActivity(TkShareActivity.class, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, image)).create();
        CreateTopicActivity.openShareTopic(from, status, true, general(), false, null, -1);
        CreateTopicActivity activity = start(shadowOf(from).getNextStartedActivity());
        ForumPluginServer.await(() -> activity.attachIds.contains("a77"));
        assertTrue(activity.attachIds.contains("a77"));
    }

    /** Shared into a signed-out forum ("Start topic"): once its login page signs in, the share goes on to the forum's subforum search. */
    @Test
    public void shareGoesOnOnceTheForumSignInSucceeds() throws Exception {
        // Melvodex ID signed in for the share flow and signed out once the login has gone through.
        ForumPluginServer.signInMelvodexId();
        shadowOf(from.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The share screen is fully set up so its fragments exist.
        TkShareActivity share = Robolectric.buildActivity(TkShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Look at this")).setup().get();
        // Marking the forum signed out makes the picker fragment's handleStatus send the share to
        // the forum's login page first.
        status.setLogin(false);
        ((ForumPickerFragment) share.fragments.get(1)).handleStatus(status, 1);
        // Completes the sign-in on the login page opened from share.
        forum.signInOnLoginPage(share);
        ForumPluginServer.signOutMelvodexId();
        // After sign-in the share goes on to the subforum search for composing.
        assertEquals(GroupSearchSubforumToComposeTopicActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    /** From a subforum's "new poll": the poll saved in CreatePollActivity goes with the new topic, then is dropped. */
    @Test
    public void pollGoesWithTheNewTopic() throws Exception {
        forum.replies.put("new_topic", TOPIC_555);
        // can_create_poll 1 makes the subforum offer a poll when a new topic is started.
        SubforumFragment page = openSubforum(member("can_create_poll", "<boolean>1</boolean>"));
        // Waits for the page's refresh flag to be set before the new-topic button is clicked.
        ForumPluginServer.await(() -> page.refreshing);
        page.newTopicButton.performClick();
        // Item 1 of the new-topic dialog is the poll choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The poll screen is started by the subforum's activity, not by from.
        Intent pollIntent = shadowOf(page.activity).getNextStartedActivity();
        CreatePollActivity poll = Robolectric.buildActivity(CreatePollActivity.class, pollIntent).setup().get();
        // Subject plus two option rows, Cats and Dogs, set in the first two rows of
        // optionsContainer.
        poll.subjectInput.setText("Best pet?");
        ((EditText) poll.optionsContainer.getChildAt(0).findViewById(ViewIds.poll_option_text)).setText("Cats");
        ((EditText) poll.optionsContainer.getChildAt(1).findViewById(ViewIds.poll_option_text)).setText("Dogs");
        // Opens the run-for dialog; the item clicked is the index of 3 days within
        // expirationTimes, then OK confirms it.
        poll.runPollForView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(poll.expirationTimes).indexOf("3 days"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so the chosen expiration is applied before the menu is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 0 saves the poll and sets the result code passed on below.
        shadowOf(poll).clickMenuItem(0);
        // Hands the poll's result code back to the subforum's activity with no data; that activity
        // then starts the composer.
        shadowOf(page.activity).receiveResult(pollIntent, shadowOf(poll).getResultCode(), null);

        post(start(shadowOf(page.activity).getNextStartedActivity()), "Vote", "Pick one");
        String body = forum.request("new_topic");
        assertNotNull(body);
        // The poll array comes after the base64 content, holding the base64 subject Best pet?.
        assertTrue(body, body.matches("(?s).*" + base64("Pick one") + ".*<array>.*" + base64("Best pet?") + ".*"));
        // 3 days is 3 × 24 × 3600 = 259200 seconds, the int the poll's length is sent as.
        assertTrue(body, body.matches("(?s).*" + base64("Cats") + ".*" + base64("Dogs") + ".*") && body.contains("<int>259200</int>"));
        // After the topic is posted the poll_draft preferences hold nothing.
        assertTrue(poll.getSharedPreferences("poll_draft", 0).getAll().isEmpty());
    }

    /** The prefix picked in the subforum's required-prefix dialog is the composer's, and goes with new_topic. */
    @Test
    public void prefixPickedInTheSubforumIsPosted() throws Exception {
        forum.replies.put("new_topic", TOPIC_555);
        // require_prefix 1 makes the subforum ask for a prefix before composing, from prefixes p1
        // News and p2 Help.
        SubforumFragment page = openSubforum(member("require_prefix", "<boolean>1</boolean>") + member("prefixes", "<array><data>"
                + prefix("p1", "News") + prefix("p2", "Help") + "</data></array>"));
        // Waits until the page has read the required-prefix flag from get_topic.
        ForumPluginServer.await(() -> page.requiredPrefix);
        page.newTopicButton.performClick();
        // Item 1 is p2, shown as Help.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        CreateTopicActivity activity = start(shadowOf(page.activity).getNextStartedActivity());
        // The composer opens with the picked prefix already shown.
        assertEquals("Help", ((TextView) activity.findViewById(ViewIds.prefix_choose)).getText().toString());
        post(activity, "Hello title", "Body");
        String body = forum.request("new_topic");
        assertNotNull(body);
        // The prefix id p2, not its name, follows the base64 body.
        assertTrue(body, body.matches("(?s).*" + base64("Body") + ".*<string>p2</string>.*"));
    }

    /** A topic composed at the forum level of a lite forum (no subforum given) goes to the forum's one board. */
    @Test
    public void forumLevelTopicGoesToTheLiteBoard() throws Exception {
        forum.replies.put("new_topic", TOPIC_555);
        // With a lite subforum id set, a forum-level compose has board 12 to post to.
        status.getConfig().setLiteSubforumId("12");
        // Forum-level compose with no subforum given.
        ComposeTopicLauncher.startCompose(from, status, false);
        post(start(shadowOf(from).getNextStartedActivity()), "Hello title", "Body");

        String body = forum.request("new_topic");
        assertNotNull(body);
        // <param><value> anchors 12 as a request parameter value ahead of the body.
        assertTrue(body, body.matches("(?s).*<param><value><string>12</string>.*" + base64("Body") + ".*"));
    }

    /** From the forum level: the forum picker's "view all", the board picked there; new_topic goes to that board. */
    @Test
    public void forumLevelTopicGoesToThePickedBoard() throws Exception {
        // get_forum returns the forum tree the subforum search lists.
        forum.replies.put("get_forum", ForumPluginServer.PETS_AND_CATS);
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>")));
        forum.replies.put("new_topic", TOPIC_555);
        // A fresh event bus: Robolectric empties the main looper between tests, so a bus whose main-thread
        // delivery an earlier test left pending would deliver nothing more (the picker waits for get_forum's event).
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is private and static; setting it to null makes the next
        // EventBus.getDefault build a new bus.
        bus.setAccessible(true);
        bus.set(null, null);
        // Accounts removed, then the test's forum is marked favorite and saved, the forum the
        // select screen shows a row for.
        TkAccountManager.getInstance().removeAllAccount();
        status.melvodexForum.setFavorite(true);
        TkForumDaoHelper.save(status.melvodexForum);
        TKSelectForumToComposeTopicActivity select = Robolectric.buildActivity(TKSelectForumToComposeTopicActivity.class).setup().get();
        // The view-all card is drawn by a TopicCardHolder; waits until that row is laid out.
        ForumPluginServer.await(() -> row(select.recyclerView, TopicCardHolder.class) != null);
        // the forum's row and the "view all" card show their texts, none of the layouts' placeholders
        View forumRow = row(select.recyclerView, TrendingGroupViewHolder.class).itemView;
        ArrayList<View> placeholders = new ArrayList<>();
        // Texts left in the layouts for previews; finding either in the forum's row would mean it
        // was never bound.
        forumRow.findViewsWithText(placeholders, "Feed card title", View.FIND_VIEWS_WITH_TEXT);
        forumRow.findViewsWithText(placeholders, "Clear history", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(placeholders.isEmpty());
        // The view-all card shows the localized search-forum text.
        assertEquals(select.getString(com.melvodex.localization.R.string.common_search_forum_upper_case),
                ((TextView) row(select.recyclerView, TopicCardHolder.class).itemView).getText().toString());
        row(select.recyclerView, TopicCardHolder.class).itemView.performClick();
        // peek leaves the Intent queued for getNextStartedActivity below.
        ForumPluginServer.await(() -> shadowOf(select).peekNextStartedActivity() != null);

        GroupSearchSubforumToComposeTopicActivity search = Robolectric.buildActivity(GroupSearchSubforumToComposeTopicActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        RecyclerView boards = search.findViewById(ViewIds.recyclerview);
        ForumPluginServer.await(() -> row(boards, SubforumViewHolder.class) != null);
        // The first board row in the search list is picked; the composer it starts must post to
        // board 12.
        row(boards, SubforumViewHolder.class).itemView.performClick();
        ForumPluginServer.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        post(start(shadowOf(search).getNextStartedActivity()), "Hello title", "Body");

        String body = forum.request("new_topic");
        assertNotNull(body);
        assertTrue(body, body.matches("(?s).*<param><value><string>12</string>.*" + base64("Body") + ".*"));
    }

    /** The first row of the list drawn by a holder of this type, or null. */
    private static RecyclerView.ViewHolder row(RecyclerView list, Class<?> type) {
        // Positions not laid out give a null holder, which isInstance rejects, so only drawn rows
        // count; the first match wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (type.isInstance(list.findViewHolderForAdapterPosition(i))) return list.findViewHolderForAdapterPosition(i);
        return null;
    }

    @Test
    public void editedPostIsSavedUnderItsId() throws Exception {
        // Raw post 77 with title Old title and content Old text, both base64 as the forum sends
        // them.
        forum.replies.put("get_raw_post", xml(member("result", "<boolean>1</boolean>") + member("post_id", "<string>77</string>")
                + member("post_title", base64("Old title")) + member("post_content", base64("Old text"))));
        // Opens topic 345 in forum 12 jumping to the first post; create starts ThreadActivity from
        // the launcher.
        OpenThreadBuilder builder = new OpenThreadBuilder(from, status.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("12");
        builder.setTopic(topic);
        builder.create();
        ThreadActivity thread = Robolectric.buildActivity(ThreadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ThreadFragment fragment = thread.threadFragment;
        // The fragment's status and topic are set asynchronously; ThreadActions needs them before
        // fetching the raw post.
        ForumPluginServer.await(() -> fragment.forumStatus != null && fragment.topic != null);

        PostData post = new PostData();
        post.setPostId("77");
        // get_raw_post answer goes to RawPostCallback, which starts the composer from the thread
        // screen.
        new ThreadActions(fragment.forumStatus, thread).getRawPost("77", new RawPostCallback(fragment, post));
        ForumPluginServer.await(() -> shadowOf(thread).peekNextStartedActivity() != null);
        CreateTopicActivity activity = start(shadowOf(thread).getNextStartedActivity());
        // The composer opens prefilled with the raw post's content.
        assertEquals("Old text", activity.contentInput.getText().toString());
        activity.contentInput.setText("New text");
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);

        String body = forum.request("save_raw_post");
        assertNotNull(body);
        // Saved under id 77, keeping the old title while sending the new text.
        assertTrue(body, body.matches("(?s).*<string>77</string>.*" + base64("Old title") + ".*" + base64("New text") + ".*"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Upload answer giving attachment a77 in group g2, used where the composer uploads photos.
     */
    private static final String UPLOADED = xml(member("result", "<boolean>1</boolean>")
            + member("attachment_id", "<string>a77</string>") + member("group_id", "<string>g2</string>"));
    /**
     * Successful new_topic answer with topic id 555.
     */
    private static final String TOPIC_555 = xml(member("result", "<boolean>1</boolean>") + member("topic_id", "<string>555</string>"));

    /**
     * Subforum 12 named General in forum 99, the id openSubforum also passes as melvodex_forum_id.
     */
    private static Subforum general() {
        Subforum subforum = new Subforum();
        subforum.setMelvodexForumId("99");
        subforum.setSubforumId("12");
        subforum.setName("General");
        return subforum;
    }

    /** A small file in the app's cache, as the photo picker hands it back. */
    private static Image photo(Activity activity) throws java.io.IOException {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        // Three bytes are enough; only the file's presence and Uri matter to the picker result and
        // the upload.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        Image image = new Image();
        image.setUri(Uri.fromFile(file).toString());
        return image;
    }

    private static String prefix(String id, String name) {
        // One prefix struct: id as a string, display name base64-encoded.
        return "<value><struct>" + member("prefix_id", "<string>" + id + "</string>") + member("prefix_display_name", base64(name)) + "</struct></value>";
    }

    /** Subforum 12's page in SubForumActivity, its load begun: get_topic answers with these members. */
    private SubforumFragment openSubforum(String members) throws Exception {
        // Always allows posting; members adds the case-specific flags to the same answer.
        forum.replies.put("get_topic", xml(member("result", "<boolean>1</boolean>") + member("can_post", "<boolean>1</boolean>") + members));
        Intent intent = new Intent(from, SubForumActivity.class).putExtra("melvodex_forum_id", 99).putExtra("subforum", general());
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, intent).setup().get();
        // The subforum page is the fragment in content_frame.
        SubforumFragment page = (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // Returns only once the page has loaded, so callers can wait on its later flags.
        ForumPluginServer.await(() -> page.loaded);
        return page;
    }

    /**
     * Fills title and content, clicks send and waits until the composer finishes, so callers can
     * read new_topic right after.
     */
    private static void post(CreateTopicActivity activity, String title, String content) throws InterruptedException {
        activity.titleInput.setText(title);
        activity.contentInput.setText(content);
        activity.findViewById(ViewIds.sendimage_icon).performClick();
        ForumPluginServer.await(activity::isFinishing);
    }

    private static CreateTopicActivity start(Intent intent) {
        // Fails fast if the launcher started some other screen instead of the composer.
        assertEquals(CreateTopicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().get();
    }
}
