/*
 * Drives SubForumActivity and its SubforumFragment against a local ForumPluginServer. The server's
 * replies map gives a canned XML answer per method name, and its calls, bodies and request record
 * what the app sent. Most tests open subforum 31 through the open helper, wait for loading to
 * settle, and then scroll, refresh or use a topic's menu. They then check the recorded requests
 * and the adapter's items. Robolectric delivers no activity results by itself, so pickers' and
 * composers' results are handed back with receiveResult. The two @After hooks stop the server,
 * clear the static web client and sign out whatever signedIn holds.
 */
package com.syledor.tapatalkpro.activity.forum.home.forumlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.EditTitlePrefixActivity;
import com.syledor.tapatalkpro.forum.moderator.MergeTopicSettingActivity;
import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.link.LinkRouter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.forum.ForumPluginServer;
import app.forum.action.ModerationMenuClickListener;
import app.forum.action.SubforumClickHandler;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicModerator;
import app.dialog.TopicMenuAdapter;
import app.resources2.AnimationResIds;
import app.resources2.ViewIds;
import moderation.forum.fragment.ForumSelectFragment;
import app.thread.ForumOpenIntentBuilder;

/** A subforum tapped in a forum opens SubForumActivity, whose fragment lists the topics from get_topic. */
@RunWith(RobolectricTestRunner.class)
public class SubForumActivityTest {

    /**
     * Null until a test creates a server, which is why stop() checks it before stopping.
     */
    private ForumPluginServer server;
    /**
     * Tests that do not sign in leave this null; it is passed to ForumPluginServer.signOut either
     * way.
     */
    private ForumStatus signedIn;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
    }

    @After
    public void signOut() {
        ForumPluginServer.signOut(signedIn);
    }

    @Test
    public void tappedSubforumListsItsTopics() throws Exception {
        server = new ForumPluginServer();
        // get_config answers with is_open true for the forum that the home screen loads.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        // The topic struct carries id 345, forum 10 and a base64 title, the encoding the server
        // helpers use for string values.
        String topic = "<struct>" + ForumPluginServer.member("topic_id", "<string>345</string>")
                + ForumPluginServer.member("forum_id", "<string>10</string>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Hello cats")) + "</struct>";
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("total_topic_num", "<int>1</int>")
                + ForumPluginServer.member("forum_id", "<string>10</string>")
                + ForumPluginServer.member("topics", "<array><data><value>" + topic + "</value></data></array>")));
        MelvodexForum forum = server.forum(4322);
        // Saving the forum lets screens that look it up by id 4322 find it.
        TkForumDaoHelper.save(forum);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent forumIntent = new ForumOpenIntentBuilder(from, forum).buildIntent();
        // Only create() is run; the test then waits for pagerAdapter, which is set once the forum
        // is ready.
        SlidingMenuActivity home = Robolectric.buildActivity(SlidingMenuActivity.class, forumIntent).create().get();
        ForumPluginServer.await(() -> home.pagerAdapter != null);

        Subforum subforum = new Subforum();
        subforum.setMelvodexForumId("4322");
        subforum.setSubforumId("10");
        subforum.setName("Pets");
        // Opened from the forum home, the subforum starts SubForumActivity as a separate screen.
        new SubforumClickHandler(home, home.forumStatus).openSubforum(subforum);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubForumActivity.class.getName(), intent.getComponent().getClassName());

        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, intent).setup().get();
        SubforumFragment fragment = (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        ForumPluginServer.await(() -> fragment.loaded);
        // The get_topic body must carry subforum id 10, so the topics asked for are the tapped
        // subforum's.
        assertTrue(server.bodies.get("get_topic").contains("<string>10</string>"));
        Topic shown = null;
        // The adapter's items mix section strings with topics, so only Topic items are taken; the
        // last one wins.
        for (Object item : fragment.adapter.getItems())
            if (item instanceof Topic) shown = (Topic) item;
        assertEquals("345", shown.getId());
        assertEquals("Hello cats", shown.getTitle());
    }

    /** A followed forum's subforum page shows no card asking to follow the forum. */
    @Test
    public void followedForumShowsNoFollowCard() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("total_topic_num", "<int>0</int>")));
        MelvodexForum forum = server.forum(4334);
        forum.setFavorite(true);
        // updateForumMap makes the favorite forum an account, and so a followed one, for the page
        // to see.
        com.melvodex.base.forum.TkAccountManager.getInstance().updateForumMap(forum, false);
        TkForumDaoHelper.save(forum);
        SubforumFragment fragment = open(4334);
        ForumPluginServer.await(() -> fragment.loaded);
        // This class's @After does not clear accounts, so the test removes the forum here once the
        // page has loaded.
        com.melvodex.base.forum.TkAccountManager.getInstance().removeAllAccount();

        assertEquals(android.view.View.GONE, fragment.activity.findViewById(ViewIds.follow_forum_card_view).getVisibility());
    }

    /** A subforum that allows polls, scrolled to the end of its first ten topics, asks for the next ten. */
    @Test
    public void pollSubforumLoadsItsNextPageOnScroll() throws Exception {
        server = new ForumPluginServer();
        StringBuilder topics = new StringBuilder();
        // Ten topics with ids 300 to 309 fill the first page.
        for (int i = 0; i < 10; i++)
            topics.append("<value><struct>").append(ForumPluginServer.member("topic_id", "<string>" + (300 + i) + "</string>"))
                    .append(ForumPluginServer.member("topic_title", ForumPluginServer.base64("Topic " + i))).append("</struct></value>");
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("can_create_poll", "<boolean>1</boolean>")
                + ForumPluginServer.member("total_topic_num", "<int>30</int>")
                + ForumPluginServer.member("topics", "<array><data>" + topics + "</data></array>")));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = server.forum(4372);
        TkForumDaoHelper.save(status.melvodexForum);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        SubforumFragment fragment = open(4372);
        ForumPluginServer.await(() -> fragment.loaded);

        // The large scroll carries the list to its last row, which triggers the next page.
        fragment.topicList.scrollBy(0, 100000);
        // The next ten topics are indexes 10 to 19, so the get_topic call for them carries 19 as
        // its last index.
        ForumPluginServer.await(() -> server.calls.stream().anyMatch(call -> call.startsWith("get_topic") && call.contains("<int>19</int>")));
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(call -> call.startsWith("get_topic") && call.contains("<int>19</int>")));
    }

    /** A breadcrumb or link names the subforum by id only: it is found among the forum's stored subforums. */
    @Test
    public void subforumStartedByIdIsLookedUp() throws Exception {
        server = new ForumPluginServer();
        MelvodexForum forum = server.forum(4335);
        TkForumDaoHelper.save(forum);
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = forum;
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        Subforum subforum = new Subforum();
        subforum.setMelvodexForumId("4335");
        subforum.setSubforumId("20");
        subforum.setName("Dogs");
        // The subforum is stored under forum 4335, so start can find it from the id "20" alone.
        TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(java.util.Collections.singletonList(subforum));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        SubForumActivity.start(from, forum, "20");
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        SubforumFragment fragment = (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        assertEquals("20", fragment.subforum.getSubforumId());
        // The action bar title comes from the stored subforum's name, which the id alone does not
        // carry.
        assertEquals("Dogs", activity.getSupportActionBar().getTitle());
    }

    /** A subforum link opened before its forum (ids only, nothing stored): the page fetches the forum and lists the topics. */
    @Test
    public void subforumLinkBeforeItsForumListsTheTopics() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("is_open", "<boolean>1</boolean>")));
        server.replies.put("get_topic", ForumPluginServer.LATEST_TOPIC);
        MelvodexForum forum = server.forum(4333);
        // Only the forum list URL gets an answer: a single forum whose id and URL match the local
        // server.
        ForumPluginServer.webClient(url -> url.contains("/api/forum/list") ? "{\"status\":true,\"data\":{\"forums\":[{\"id\":4333,"
                + "\"name\":\"Loop forum\",\"url\":\"" + forum.getUrl() + "\",\"mobiquo_dir\":\"mobiquo\",\"ext\":\"php\"}]}}" : "{}");
        LinkOpenModeBean mode = new LinkOpenModeBean(forum.getUrl() + "/viewforum.php?f=12");
        mode.setOpenMode(257);
        mode.setSubforumId("12");
        RedirectBean link = new RedirectBean();
        link.setLinkOpenModeBean(mode);
        link.setMelvodexForum(forum);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The route starts SubForumActivity from the link alone, with no stored forum.
        LinkRouter.route(from, link);

        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        SubforumFragment fragment = (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        ForumPluginServer.await(() -> fragment.adapter != null && fragment.adapter.getItems().stream().anyMatch(item -> item instanceof Topic));
        // The get_topic body must carry subforum id 12 from the link.
        assertTrue(String.valueOf(server.request("get_topic")), server.request("get_topic").contains("<string>12</string>"));
        // LATEST_TOPIC answers get_topic, and its topic titled "Latest news" must show in the
        // list.
        assertTrue(fragment.adapter.getItems().stream().anyMatch(item -> item instanceof Topic && "Latest news".equals(((Topic) item).getTitle())));
    }

    /** The first page goes on to the sticky topics (TOP), then the announcements (ANN), listed above the topics; a refresh then reloads. */
    @Test
    public void firstPageGoesOnToStickyTopicsAndAnnouncements() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>345</string>") + "</struct></value></data></array>")));
        ForumStatus status = new ForumStatus(RuntimeEnvironment.getApplication());
        status.melvodexForum = server.forum(4376);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        SubforumFragment fragment = open(4376);
        // The wait ends once the list holds the section title for sticky topics and announcements
        // while loaded reads false.
        ForumPluginServer.await(() -> !fragment.loaded && fragment.adapter != null && fragment.adapter.getItems().contains("sectiontitle_stick_announce"));

        String calls = server.calls.toString();
        // (?s) lets "." cross line breaks, and the pattern requires a TOP call before an ANN call
        // in call order.
        assertTrue(calls, calls.matches("(?s).*get_topic .*<string>TOP</string>.*get_topic .*<string>ANN</string>.*"));
        assertTrue(fragment.adapter.getItems().toString(), fragment.adapter.getItems().indexOf("sectiontitle_stick_announce")
                < fragment.adapter.getItems().indexOf("sectiontitle_topics"));
        // Calls made before the refresh are counted, so that skip(asked) sees only calls that come
        // after it.
        int asked = server.calls.size();
        // Options item 1008 is clicked, and a new get_topic must follow.
        shadowOf(fragment.activity).clickMenuItem(1008);
        ForumPluginServer.await(() -> server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
        assertTrue(server.calls.toString(), server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
    }

    /** A topic posted from the subforum's new-topic button comes back under the composer's request: the list reloads. */
    @Test
    public void postedNewTopicReloadsTheList() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("can_post", "<boolean>1</boolean>")));
        signedIn = server.signIn();
        SubforumFragment fragment = open(signedIn.getId());
        // The ANN call comes last in the first page's chain of get_topic calls, so waiting for it
        // lets that chain finish before the button is pressed.
        ForumPluginServer.await(() -> !fragment.loaded && server.calls.toString().contains("ANN"));
        fragment.newTopicButton.performClick();
        Intent composer = shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), composer.getComponent().getClassName());

        int asked = server.calls.size();
        // as CreateTopicActivity hands a posted topic back
        shadowOf(fragment.activity).receiveResult(composer, Activity.RESULT_OK, composer);
        ForumPluginServer.await(() -> server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
        assertTrue(server.calls.toString(), server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
    }

    /** Delete, hard, in a listed topic's moderation menu: the delete's toast shows and the row leaves the list. */
    @Test
    public void hardDeleteFromTheListsMenuDropsTheRow() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>345</string>") + ForumPluginServer.member("can_delete", "<boolean>1</boolean>")
                + "</struct></value></data></array>")));
        server.replies.put("m_delete_topic", ForumPluginServer.OK);
        signedIn = server.signIn();
        // With advance delete enabled, the delete dialog offers the hard_delete option.
        signedIn.getConfig().setAdvanceDelete(true);
        SubforumFragment fragment = open(signedIn.getId());
        ForumPluginServer.await(() -> !fragment.loaded && server.calls.toString().contains("ANN"));
        Topic topic = (Topic) fragment.adapter.getItems().stream().filter(item -> item instanceof Topic).findFirst().get();
        android.app.AlertDialog menu = TopicModerator.createModerationDialog(new TopicModerator(fragment.activity, signedIn), fragment.activity, topic);
        menu.show();
        // its one item, delete
        menu.getListView().performItemClick(null, 0, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(ViewIds.hard_delete)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ForumPluginServer.await(() -> !fragment.adapter.getItems().contains(topic));

        // The body must hold the topic id and, after it, <int>2</int>.
        assertTrue(server.request("m_delete_topic"), server.request("m_delete_topic").matches("(?s).*>345<.*<int>2</int>.*"));
        assertFalse(fragment.adapter.getItems().contains(topic));
        assertEquals(fragment.activity.getString(com.melvodex.localization.R.string.delete_successful_msg), ShadowToast.getTextOfLatestToast());
    }

    /** Move in a listed topic's moderation menu: the subforum picked in the picker gets the topic, then the list reloads. */
    @Test
    public void moveFromTheListsMenuSendsTheTopicToThePickedSubforum() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("m_move_topic", ForumPluginServer.OK);
        signedIn = server.signIn();
        SubforumFragment fragment = open(signedIn.getId());
        ForumPluginServer.await(() -> !fragment.loaded && server.calls.toString().contains("ANN"));
        Topic topic = new Topic();
        topic.setId("345");
        TopicMenuAdapter menu = new TopicMenuAdapter();
        // The menu holds only the localized Move label, so clicking position 0 runs move.
        menu.items = new ArrayList<>(Arrays.asList(fragment.activity.getString(com.melvodex.localization.R.string.move)));
        new ModerationMenuClickListener(new TopicModerator(fragment.activity, signedIn), menu, fragment.activity, topic).onClick(null, 0);
        Intent pickerIntent = shadowOf(fragment.activity).getNextStartedActivity();
        ModerateActivity picker = Robolectric.buildActivity(ModerateActivity.class, pickerIntent).setup().get();
        ForumSelectFragment select = (ForumSelectFragment) picker.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        Subforum help = new Subforum();
        help.setSubforumId("12");
        help.setName("Help");
        // The selected subforum is set on the picker's adapter directly, and shareToText confirms
        // it.
        select.adapter.selectedForum = help;
        select.shareToText.performClick();

        int asked = server.calls.size();
        // The picker's result, which carries the chosen subforum, goes back to the subforum
        // activity, and that activity sends the move.
        shadowOf(fragment.activity).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ForumPluginServer.await(() -> server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
        // The move body must carry topic 345 and, after it, target 12.
        assertTrue(server.request("m_move_topic"), server.request("m_move_topic").matches("(?s).*>345<.*>12<.*"));
    }

    /** Merge in a listed topic's moderation menu: the picker lists the forum's topics, the one tapped takes the topic, then the list reloads. */
    @Test
    public void mergeFromTheListsMenuMergesIntoThePickedTopic() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>346</string>") + "</struct></value></data></array>")));
        server.replies.put("m_merge_topic", ForumPluginServer.OK);
        ForumStatus status = server.forumStatus(4381);
        TkForumDaoHelper.save(status.melvodexForum);
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(status);
        SubforumFragment fragment = open(4381);
        // the browse list has stored the subforum
        TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(java.util.Collections.singletonList(fragment.subforum));
        ForumPluginServer.await(() -> !fragment.loaded && server.calls.toString().contains("ANN"));
        Topic topic = new Topic();
        topic.setId("345");
        topic.setForumId("31");
        TopicMenuAdapter menu = new TopicMenuAdapter();
        menu.items = new ArrayList<>(Arrays.asList(fragment.activity.getString(com.melvodex.localization.R.string.moderation_topic_dialog_merge)));
        new ModerationMenuClickListener(new TopicModerator(fragment.activity, status), menu, fragment.activity, topic).onClick(null, 0);
        Intent pickerIntent = shadowOf(fragment.activity).getNextStartedActivity();
        ModerateActivity picker = Robolectric.buildActivity(ModerateActivity.class, pickerIntent).setup().get();
        ForumSelectFragment select = (ForumSelectFragment) picker.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // Row 1 is tapped, so the wait needs at least two rows.
        ForumPluginServer.await(() -> select.listView.getCount() > 1);
        // Laying the list out creates its child views, so getChildAt(1) returns a row.
        select.listView.layout(0, 0, 480, 2000);
        select.listView.performItemClick(select.listView.getChildAt(1), 1, 0);
        Intent settingsIntent = shadowOf(picker).getNextStartedActivity();
        MergeTopicSettingActivity settings = Robolectric.buildActivity(MergeTopicSettingActivity.class, settingsIntent).setup().get();
        settings.mergeButton.performClick();
        ForumPluginServer.await(settings::isFinishing);
        // Results travel in two hops: from the settings screen to the picker here, and from the
        // picker to the subforum below.
        shadowOf(picker).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        int asked = server.calls.size();
        shadowOf(fragment.activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ForumPluginServer.await(() -> server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
        // The merge body must carry topic 345 and, after it, the picked topic 346.
        assertTrue(server.request("m_merge_topic"), server.request("m_merge_topic").matches("(?s).*>345<.*>346<.*"));
        assertTrue(server.calls.toString(), server.calls.stream().skip(asked).anyMatch(call -> call.startsWith("get_topic")));
    }

    /** Rename in a listed topic's moderation menu sends the new title with the picked prefix; the row takes the title. */
    @Test
    public void renameFromTheListsMenuRetitlesTheRow() throws Exception {
        server = new ForumPluginServer();
        // get_topic answers with the subforum's prefixes and its topics, for the list and for the rename screen alike
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("prefixes", "<array><data><value><struct>"
                + ForumPluginServer.member("prefix_id", "<string>4</string>") + ForumPluginServer.member("prefix_display_name", ForumPluginServer.base64("News"))
                + "</struct></value></data></array>") + ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>345</string>") + ForumPluginServer.member("forum_id", "<string>31</string>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Hello cats")) + "</struct></value></data></array>")));
        server.replies.put("m_rename_topic", ForumPluginServer.OK);
        server.replies.put("get_thread", ForumPluginServer.xml(ForumPluginServer.member("topic_id", "<string>345</string>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Hello kittens"))));
        signedIn = server.signIn();
        SubforumFragment fragment = open(signedIn.getId());
        // the canned get_topic fills the sticky topics, the announcements and the topics alike: the row is the first
        ForumPluginServer.await(() -> fragment.adapter.getItems().stream().filter(item -> item instanceof Topic).count() == 3);
        Topic listed = (Topic) fragment.adapter.getItems().stream().filter(item -> item instanceof Topic).findFirst().get();
        TopicMenuAdapter menu = new TopicMenuAdapter();
        menu.items = new ArrayList<>(Arrays.asList(fragment.activity.getString(com.melvodex.localization.R.string.rename_topic)));
        new ModerationMenuClickListener(new TopicModerator(fragment.activity, signedIn), menu, fragment.activity, listed).onClick(null, 0);

        EditTitlePrefixActivity renamer = Robolectric.buildActivity(EditTitlePrefixActivity.class,
                shadowOf(fragment.activity).getNextStartedActivity()).setup().get();
        ForumPluginServer.await(() -> renamer.adapter.prefixes.contains("News"));
        renamer.titleInput.setText("Hello kittens");
        // The News prefix is picked by setting the adapter's selected index to its position.
        renamer.adapter.selectedIndex = renamer.adapter.prefixes.indexOf("News");
        renamer.findViewById(ViewIds.tv_save).performClick();
        // The listed Topic object is retitled in place, so the wait reads its title.
        ForumPluginServer.await(() -> "Hello kittens".equals(listed.getTitle()));

        assertTrue(String.valueOf(server.request("m_rename_topic")), String.valueOf(server.request("m_rename_topic"))
                .matches("(?s).*>345<.*" + ForumPluginServer.base64("Hello kittens") + ".*>4<.*"));
        assertEquals("Hello kittens", listed.getTitle());
    }

    /** On an SMF forum a listed topic's preview holding the ";D" smiley is shown as written. */
    @Test
    public void smfTopicPreviewWithWinkGrinIsShown() throws Exception {
        server = new ForumPluginServer();
        // get_config reports version sm20, which the page uses when it renders previews.
        server.replies.put("get_config", ForumPluginServer.xml(ForumPluginServer.member("version", "<string>sm20</string>")));
        server.replies.put("get_topic", ForumPluginServer.xml(ForumPluginServer.member("topics", "<array><data><value><struct>"
                + ForumPluginServer.member("topic_id", "<string>345</string>") + ForumPluginServer.member("forum_id", "<string>31</string>")
                + ForumPluginServer.member("topic_title", ForumPluginServer.base64("Hello cats"))
                + ForumPluginServer.member("short_content", ForumPluginServer.base64("Nice one ;D")) + "</struct></value></data></array>")));
        MelvodexForum forum = server.forum(4351);
        TkForumDaoHelper.save(forum);
        SubforumFragment fragment = open(4351);
        ForumPluginServer.await(() -> fragment.adapter != null && fragment.adapter.getItems().stream().anyMatch(item -> item instanceof Topic));
        // Rows are created only after the list is measured and laid out, so the preview's view
        // exists only after this.
        fragment.topicList.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        fragment.topicList.layout(0, 0, 1080, 1920);

        android.widget.TextView preview = fragment.topicList.findViewById(com.melvodex.base.R.id.card_title_content_layout_contentview);
        // The preview must keep ";D" as text rather than replace it.
        assertEquals("Nice one ;D", preview.getText().toString());
    }

    /** A child subforum tapped in a subforum page opens in the same page. */
    @Test
    public void childSubforumOpensInThePage() throws Exception {
        server = new ForumPluginServer();
        ForumStatusFactory.getInstance().addOrUpdateForumStatus(server.forumStatus(4391));
        SubforumFragment fragment = open(4391);
        ForumPluginServer.await(() -> fragment.loaded);
        // A one-slot array lets the lifecycle callback hand the animation id back to the test.
        int[] enter = new int[1];
        // the new page's enter animation, as it is set when the page's view is made
        fragment.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // getEnterAnim is read by reflection while the new page's view is created, when
                // its animation is set.
                enter[0] = ReflectionHelpers.callInstanceMethod(f, "getEnterAnim");
            }
        }, false);
        Subforum child = new Subforum();
        child.setSubforumId("32");
        // Opened from inside a subforum page, the child subforum is added as a fragment in that
        // page rather than started as a new activity.
        new SubforumClickHandler(fragment.activity, fragment.forumStatus).openSubforum(child);
        // The new page is tagged with the child's subforum id, "32".
        ForumPluginServer.await(() -> fragment.activity.getSupportFragmentManager().findFragmentByTag("32") != null);

        assertTrue(fragment.activity.getSupportFragmentManager().findFragmentByTag("32").isAdded());
        // it slides in from the right
        assertEquals(AnimationResIds.fragment_slide_right_enter, enter[0]);
    }

    /** Subscribe in a listed topic's menu: subscribe_topic goes out, and the topic is kept as subscribed here. */
    @Test
    public void subscribeFromTheListsMenuKeepsTheTopicSubscribed() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("subscribe_topic", ForumPluginServer.OK);
        signedIn = server.signIn();
        SubforumFragment fragment = open(signedIn.getId());
        ForumPluginServer.await(() -> !fragment.loaded && server.calls.toString().contains("ANN"));
        Topic topic = new Topic();
        topic.setId("361");
        // createMergeDialog builds the list's topic menu for this adapter and topic.
        android.app.AlertDialog menu = new TopicModerator(fragment.activity, signedIn).createMergeDialog(fragment.adapter, topic, "channel_forumnormalcard");
        menu.show();
        // its first item, subscribe
        menu.getListView().performItemClick(null, 0, 0);
        ForumPluginServer.await(() -> server.request("subscribe_topic") != null);

        assertTrue(server.request("subscribe_topic"), server.request("subscribe_topic").contains(">361<"));
        // The topic must also be kept as subscribed on the local forum object.
        assertTrue(signedIn.melvodexForum.getLocalSubscribeTopic("361") != null);
    }

    /** Subforum 31 of the forum with this id in SubForumActivity, as the forum's browse list opens it. */
    private static SubforumFragment open(int forumId) {
        Subforum subforum = new Subforum();
        subforum.setMelvodexForumId(String.valueOf(forumId));
        subforum.setSubforumId("31");
        subforum.setName("Pets");
        // The activity takes the forum id as an int extra and the Subforum object as another
        // extra, and puts its fragment in content_frame.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubForumActivity.class)
                .putExtra("melvodex_forum_id", forumId).putExtra("subforum", subforum);
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, intent).setup().get();
        return (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }
}
