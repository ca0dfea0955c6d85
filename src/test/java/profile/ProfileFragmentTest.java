/*
 * Exercises ProfilesActivity under Robolectric against a ForumPluginServer. Each test signs in,
 * opens member 42, anne, through an OpenForumProfileBuilder intent, and polls with
 * ForumPluginServer.await until a server call, fragment field or view is ready. Answers wait in
 * server.replies by method name before the app asks for them. openAnne queues get_user_info before
 * the activity starts. The replies-page tests queue get_user_reply_post after the profile loads
 * but before the post count is tapped. stop tears down each test's sign-in, server and web client.
 */
package profile;

import static app.forum.ForumPluginServer.base64;
import static app.forum.ForumPluginServer.member;
import static app.forum.ForumPluginServer.xml;
import static app.forum.ForumPluginServer.xmlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.syledor.tapatalkpro.activity.forum.profile.BanUserActivity;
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
import app.resources2.ViewIds;

/** A member's profile, opened from a people list as the member list opens it (OpenForumProfileBuilder). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private ForumPluginServer server;
    private ForumStatus status;

    /**
     * Runs after every test, failed ones too, so no signed-in forum, running server or web client
     * set by followStateIsReadBack carries over into the next test.
     */
    @After
    public void stop() throws Exception {
        ForumPluginServer.signOut(status);
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
    }

    @Test
    public void profileShowsTheTappedMember() throws Exception {
        server = new ForumPluginServer();
        status = server.signIn();
        Intent intent = new OpenForumProfileBuilder(RuntimeEnvironment.getApplication(), status.getId())
                .setForumUserId("42").setForumUserName("anne").setNeedGetConfig(false).getIntent();
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().get();
        // Right after setup, the top of the activity's fragment stack is the profile; later tests
        // find the replies page there once the post count is tapped.
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        // Each entry in server.calls starts with the method name and a space, so this waits until
        // get_user_info has been sent before any assert runs.
        ForumPluginServer.await(() -> server.calls.stream().anyMatch(c -> c.startsWith("get_user_info ")));

        assertEquals("anne", profile.username);
        assertEquals("42", profile.userId);
        assertEquals("anne", activity.getSupportActionBar().getTitle().toString());
        // The request carries the name base64-encoded, so the test looks for the base64 of anne in
        // it; the list of calls is the failure message.
        assertTrue(server.calls.toString(), server.request("get_user_info").contains(java.util.Base64.getEncoder().encodeToString("anne".getBytes())));
    }

    /**
     * A moderator (can_ban in get_user_info) finds Ban in the profile's menu; it opens the ban screen for the member. Once that
     * screen reports the ban, the profile still open reloads the member and offers lift ban (a XenForo forum).
     */
    @Test
    public void moderatorMenuOffersBan() throws Exception {
        // can_ban true in the get_user_info answer is what the menu needs for item 54, the item
        // that opens BanUserActivity below.
        ProfilesActivity activity = openAnne(member("can_ban", "<boolean>1</boolean>"));
        // This is set after the profile has loaded but before the ban result arrives, so the
        // reload that the result triggers sees this version.
        status.melvodexForum.setVersion("xf20_1.0");
        Menu menu = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu();
        // The menu fills in after get_user_info is answered, so the test polls for the item
        // instead of reading it at once.
        ForumPluginServer.await(() -> menu.findItem(54) != null);
        menu.performIdentifierAction(54, 0);

        Intent ban = shadowOf(activity).getNextStartedActivity();
        assertEquals(BanUserActivity.class.getName(), ban.getComponent().getClassName());
        assertEquals("anne", ban.getStringExtra("username"));
        // Queued before the result is delivered, so the reload that follows gets is_ban true, and
        // the menu should swap item 54 for 55.
        server.replies.put("get_user_info", xml(member("user_id", "<string>42</string>") + member("username", base64("anne"))
                + member("can_ban", "<boolean>1</boolean>") + member("is_ban", "<boolean>1</boolean>")));
        // Delivers RESULT_OK with isBan true to the activity, as if the ban screen had finished.
        shadowOf(activity).receiveResult(ban, Activity.RESULT_OK, new Intent().putExtra("isBan", true));

        ForumPluginServer.await(() -> menu.findItem(55) != null);
        assertNotNull(menu.findItem(55));
        assertNull(menu.findItem(54));
    }

    /** Whether the viewer follows the member, and the member's counts, come from the web services' follow check. */
    @Test
    public void followStateIsReadBack() throws Exception {
        // Only the multi_check URL gets an answer: member 42 followed by the viewer, 4 followers
        // and 2 followed; every other URL gets an empty JSON object.
        ForumPluginServer.webClient(url -> url.contains("/api/user/follow/multi_check")
                ? "{\"status\":true,\"data\":[{\"fid\":99,\"uid\":42,\"is_following\":true,\"follower_count\":4,\"following_count\":2}]}" : "{}");
        ProfilesActivity activity = openAnne("");
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        // The follow check sets the bean on its io thread before the header is redrawn on the main thread.
        ForumPluginServer.await(() -> profile.userBean != null && profile.userBean.isFollowing()
                && "Following".contentEquals(((TextView) activity.findViewById(ViewIds.follow_btn_text)).getText()));

        assertEquals("Following", ((TextView) activity.findViewById(ViewIds.follow_btn_text)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(ViewIds.follower_count)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(ViewIds.followering_count)).getText().toString());
    }

    /** Member 42, anne, with the given get_user_info members, opened on a signed-in forum. */
    private ProfilesActivity openAnne(String members) throws Exception {
        server = new ForumPluginServer();
        // Put before signIn and before the activity starts, so the first get_user_info the profile
        // sends finds it; the extra members join the same struct after id and name.
        server.replies.put("get_user_info", xml(member("user_id", "<string>42</string>") + member("username", base64("anne")) + members));
        status = server.signIn();
        Intent intent = new OpenForumProfileBuilder(RuntimeEnvironment.getApplication(), status.getId())
                .setForumUserId("42").setForumUserName("anne").setNeedGetConfig(false).getIntent();
        ProfilesActivity activity = Robolectric.buildActivity(ProfilesActivity.class, intent).setup().visible().get();
        // Callers act only once the profile fragment's forumUser has been set.
        ForumPluginServer.await(() -> ((ProfileFragment) activity.fragmentStack.peek()).forumUser != null);
        return activity;
    }

    /** The replies page, opened from the post count, lists each reply once, also once scrolled to its end. */
    @Test
    public void repliesPageListsEachReplyOnce() throws Exception {
        ProfilesActivity activity = openAnne(member("post_count", "<int>3</int>"));
        // Queued after the profile loaded but before the tap, so the replies page's first request
        // gets these three entries.
        server.replies.put("get_user_reply_post", xmlValue("<array><data>" + reply("31") + reply("32") + reply("33") + "</data></array>"));
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        ((ProfileViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0)).spacerView.performClick();
        // Runs the main-thread work the click posted, so the tabs fragment is on the stack before
        // it is peeked.
        ShadowLooper.idleMainLooper();
        UserRepliesFragment replies = (UserRepliesFragment) ((ProfileTabsFragment) activity.fragmentStack.peek()).fragments.get(1);
        ForumPluginServer.await(() -> replies.adapter != null);
        // Selecting the last row (index 2 of 3), then letting a second of main-looper time pass,
        // gives the list time to react to reaching its end; the count must still be 3, so no reply
        // shows twice.
        replies.listView.setSelection(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(3, replies.listView.getCount());
    }

    /** A replies-page card that showed a reply without a preview shows the next reply's preview when reused for it. */
    @Test
    public void reusedCardShowsThePreview() throws Exception {
        ProfilesActivity activity = openAnne(member("post_count", "<int>2</int>"));
        // Reply 31 has only a title and no short_content; reply 32 has only a preview, Nice cats.
        server.replies.put("get_user_reply_post", xmlValue("<array><data>" + reply("31") + "<value><struct>"
                + member("topic_id", "<string>32</string>") + member("short_content", base64("Nice cats")) + "</struct></value></data></array>"));
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        ((ProfileViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0)).spacerView.performClick();
        ShadowLooper.idleMainLooper();
        UserRepliesFragment replies = (UserRepliesFragment) ((ProfileTabsFragment) activity.fragmentStack.peek()).fragments.get(1);
        ForumPluginServer.await(() -> replies.adapter != null && replies.adapter.getCount() == 2);
        // getView with a null convertView builds a new card for reply 31; passing that card back
        // for position 1 reuses it, as a ListView does while scrolling.
        android.view.View card = replies.adapter.getView(0, null, replies.listView);
        replies.adapter.getView(1, card, replies.listView);

        assertEquals(android.view.View.VISIBLE, card.findViewById(ViewIds.content).getVisibility());
    }

    /** A card shows a deleted topic's preview struck through, and a live topic's plain when reused for it (the list has built both previews). */
    @Test
    public void reusedCardDropsTheStrikeThrough() throws Exception {
        // Reply 31 is deleted and reply 32 is live, and both have a preview, so both cards show
        // content and only the strike-through differs.
        UserRepliesFragment replies = openReplies(entry("31", member("short_content", base64("Gone")) + member("is_deleted", "<boolean>1</boolean>"))
                + entry("32", member("short_content", base64("Nice cats"))));
        android.view.View card = replies.adapter.getView(0, null, replies.listView);
        TextView content = card.findViewById(ViewIds.content);
        // Masking the paint flags with the strike-through bit ignores every other flag; the result
        // equals the bit when it is set and 0 when it is not.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, content.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        replies.adapter.getView(1, card, replies.listView);
        assertEquals(0, content.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** A card that showed a reply's subforum hides the label when reused for a reply that names no subforum. */
    @Test
    public void reusedCardHidesTheSubforum() throws Exception {
        UserRepliesFragment replies = openReplies(entry("31", member("forum_name", base64("Cats"))) + entry("32", ""));
        android.view.View card = replies.adapter.getView(0, null, replies.listView);
        replies.adapter.getView(1, card, replies.listView);

        assertEquals(android.view.View.GONE, card.findViewById(ViewIds.subforum_name).getVisibility());
    }

    /** Anne's replies page, opened from her post count, once it lists the two given get_user_reply_post entries. */
    private UserRepliesFragment openReplies(String entries) throws Exception {
        // post_count 2 gives the header a count to tap; the wait below expects exactly two
        // entries, so callers pass two.
        ProfilesActivity activity = openAnne(member("post_count", "<int>2</int>"));
        server.replies.put("get_user_reply_post", xmlValue("<array><data>" + entries + "</data></array>"));
        ProfileFragment profile = (ProfileFragment) activity.fragmentStack.peek();
        ((ProfileViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0)).spacerView.performClick();
        ShadowLooper.idleMainLooper();
        UserRepliesFragment replies = (UserRepliesFragment) ((ProfileTabsFragment) activity.fragmentStack.peek()).fragments.get(1);
        ForumPluginServer.await(() -> replies.adapter != null && replies.adapter.getCount() == 2);
        return replies;
    }

    /**
     * One XML-RPC struct value with topic_id set to id, followed by the caller's members as given.
     */
    private static String entry(String id, String members) {
        return "<value><struct>" + member("topic_id", "<string>" + id + "</string>") + members + "</struct></value>";
    }

    /**
     * One struct value with topic_id and a base64 title, Topic plus the id, and no preview or
     * subforum.
     */
    private static String reply(String id) {
        return "<value><struct>" + member("topic_id", "<string>" + id + "</string>") + member("topic_title", base64("Topic " + id)) + "</struct></value>";
    }
}
