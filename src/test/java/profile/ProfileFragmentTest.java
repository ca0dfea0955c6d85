package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.syledor.tapatalkpro.activity.forum.profile.ProfilesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.forum.ForumPluginServer;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static app.forum.ForumPluginServer.xmlValue;

/** A member's profile, opened from a people list as the member list opens it (OpenForumProfileBuilder). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private ForumPluginServer server;
    private ForumStatus status;

    @After
    public void stop() throws Exception {
        ForumPluginServer.signOut(status);
        if (server != null) server.stop();
    }

    @Test
    public void profileShowsTheTappedMember() throws Exception {
        server = new ForumPluginServer();
        status = server.signIn();
        Intent intent = new OpenForumProfileBuilder(RuntimeEnvironment.getApplication(), status.getId())
                .setForumUserId("42").setForumUserName("anne").setNeedGetConfig(false).getIntent();
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        ForumPluginServer.await(() -> server.calls.stream().anyMatch(c -> c.startsWith("get_user_info ")));

        assertEquals("anne", profile.username);
        assertEquals("42", profile.userId);
        assertEquals("anne", activity.getSupportActionBar().getTitle().toString());
        assertTrue(server.calls.toString(), server.request("get_user_info").contains(java.util.Base64.getEncoder().encodeToString("anne".getBytes())));
    }

    /** The replies page, opened from the post count, lists each reply once, also once scrolled to its end. */
    @Test
    public void repliesPageListsEachReplyOnce() throws Exception {
        server = new ForumPluginServer();
        server.replies.put("get_user_info", xml(member("post_count", "<int>3</int>")));
        server.replies.put("get_user_reply_post", xmlValue("<array><data>" + reply("31") + reply("32") + reply("33") + "</data></array>"));
        status = server.signIn();
        Intent intent = new OpenForumProfileBuilder(RuntimeEnvironment.getApplication(), status.getId())
                .setForumUserId("42").setForumUserName("anne").setNeedGetConfig(false).getIntent();
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().visible().get();
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        ForumPluginServer.await(() -> profile.forumUser != null);
        ((ProfileViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0)).spacerView.performClick();
        ShadowLooper.idleMainLooper();
        UserRepliesFragment replies = (UserRepliesFragment) ((ProfileTabsFragment) activity.fragmentStack.peek()).fragments.get(1);
        ForumPluginServer.await(() -> replies.adapter != null);
        replies.listView.setSelection(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(3, replies.listView.getCount());
    }

    private static String reply(String id) {
        return "<value><struct>" + member("topic_id", "<string>" + id + "</string>") + member("topic_title", base64("Topic " + id)) + "</struct></value>";
    }
}
