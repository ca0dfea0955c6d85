package com.syledor.tapatalkpro.activity.forum.newtopic;

import static app.forum.ForumPluginServer.OK;
import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.TopicMenuAdapter;
import app.forum.ForumPluginServer;
import app.forum.action.ModerationMenuClickListener;
import app.forum.action.SubforumFragment;
import app.forum.action.TopicModerator;
import app.resources2.ViewIds;

/** Rename from a subforum's topic list: the screen offers the subforum's prefixes and the list shows the new title. */
@RunWith(RobolectricTestRunner.class)
public class EditTitlePrefixActivityTest {

    private ForumPluginServer server;
    private ForumStatus signedIn;

    @After
    public void stop() {
        ForumPluginServer.signOut(signedIn);
        if (server != null) server.stop();
    }

    /** Rename in a listed topic's moderation menu sends the new title with the picked prefix; the row takes the title. */
    @Test
    public void renameFromTheListsMenuRetitlesTheRow() throws Exception {
        server = new ForumPluginServer();
        // get_topic answers with the subforum's prefixes and its topics, for the list and for the rename screen alike
        server.replies.put("get_topic", xml(member("prefixes", "<array><data><value><struct>" + member("prefix_id", "<string>4</string>")
                + member("prefix_display_name", base64("News")) + "</struct></value></data></array>")
                + member("topics", "<array><data><value><struct>" + member("topic_id", "<string>345</string>")
                + member("forum_id", "<string>31</string>") + member("topic_title", base64("Hello cats")) + "</struct></value></data></array>")));
        server.replies.put("m_rename_topic", OK);
        server.replies.put("get_thread", xml(member("topic_id", "<string>345</string>") + member("topic_title", base64("Hello kittens"))));
        signedIn = server.signIn();
        Subforum subforum = new Subforum();
        subforum.setMelvodexForumId(String.valueOf(signedIn.getId()));
        subforum.setSubforumId("31");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubForumActivity.class)
                .putExtra("melvodex_forum_id", signedIn.getId()).putExtra("subforum", subforum);
        SubForumActivity activity = Robolectric.buildActivity(SubForumActivity.class, intent).setup().get();
        SubforumFragment fragment = (SubforumFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // the canned get_topic fills the sticky topics, the announcements and the topics alike: the row is the first
        ForumPluginServer.await(() -> fragment.adapter.getItems().stream().filter(item -> item instanceof Topic).count() == 3);
        Topic listed = (Topic) fragment.adapter.getItems().stream().filter(item -> item instanceof Topic).findFirst().get();
        TopicMenuAdapter menu = new TopicMenuAdapter();
        menu.items = new ArrayList<>(Collections.singletonList(activity.getString(com.melvodex.localization.R.string.rename_topic)));
        new ModerationMenuClickListener(new TopicModerator(activity, signedIn), menu, activity, listed).onClick(null, 0);

        EditTitlePrefixActivity renamer = Robolectric.buildActivity(EditTitlePrefixActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ForumPluginServer.await(() -> renamer.adapter.prefixes.contains("News"));
        renamer.titleInput.setText("Hello kittens");
        renamer.adapter.selectedIndex = renamer.adapter.prefixes.indexOf("News");
        renamer.findViewById(ViewIds.tv_save).performClick();
        ForumPluginServer.await(() -> "Hello kittens".equals(listed.getTitle()));

        assertTrue(String.valueOf(server.request("m_rename_topic")), String.valueOf(server.request("m_rename_topic"))
                .matches("(?s).*>345<.*" + base64("Hello kittens") + ".*>4<.*"));
        assertEquals("Hello kittens", listed.getTitle());
    }
}
