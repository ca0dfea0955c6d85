/*
 * Opens ForumFollowListActivity with type FORUM_PROFILE_FOLLOWING for user 7 in forum 99.
 * Meanwhile webClient stubs the web services' following-list endpoint with one member, user 8,
 * named bob. The first test also stores a local follow of that member through FollowRelationHelper
 * and checks that the list shows one row, not two. The second taps that row's follow button and
 * waits for the local relation 99/7/8 to disappear. The @After step removes that relation, signs
 * out, stops the server and clears the web stub.
 */
package com.syledor.tapatalkpro.directory.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.postlib.action.FollowRelationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;
import follow.PersonViewHolder;

/** A member's following list in a forum, opened as the profile's following count opens it. */
@RunWith(RobolectricTestRunner.class)
public class ForumFollowListActivityTest {

    private ForumPluginServer server;
    private ForumStatus status;

    @After
    public void stop() throws Exception {
        // Runs after both tests, so a relation stored or kept by either one never reaches the next
        // test.
        FollowRelationHelper.unFollowForumUser(99, 7, 8);
        ForumPluginServer.signOut(status);
        if (server != null) server.stop();
        ForumPluginServer.webClient(null);
    }

    /** One's own list shows the follows kept on the device until the web services' page takes their place: each member once. */
    @Test
    public void ownFollowingListShowsEachMemberOnce() throws Exception {
        // Any URL other than the following list gets "{}".
        ForumPluginServer.webClient(url -> url.contains("/api/user/following/list")
                ? "{\"status\":true,\"data\":{\"list\":[{\"fid\":99,\"uid\":8,\"display_name\":\"bob\"}]}}" : "{}");
        server = new ForumPluginServer();
        status = server.signIn();
        UserBean bob = new UserBean();
        bob.setFuid(8);
        bob.setForumUsername("bob");
        // This is the same member as on the stubbed page, so a list that kept both sources would
        // show two rows.
        FollowRelationHelper.followForumUser(99, 7, bob);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumFollowListActivity.class)
                .putExtra("follow_list_type", FollowListType.FORUM_PROFILE_FOLLOWING)
                .putExtra("melvodex_forum_id", 99).putExtra("follow_list_uid", 7);
        ForumFollowListActivity activity = Robolectric.buildActivity(ForumFollowListActivity.class, intent).setup().get();
        // loading clears once the list has its data; the row count is read only after that.
        ForumPluginServer.await(() -> !activity.listFragment.loading);

        assertEquals(1, activity.listFragment.adapter.getItems().size());
    }

    /** One's own list marks each member "following" (a page without is_following leaves their bean unmarked): tapped, it unfollows. */
    @Test
    public void tappedFollowingButtonUnfollows() throws Exception {
        ForumPluginServer.webClient(url -> url.contains("/api/user/following/list")
                ? "{\"status\":true,\"data\":{\"list\":[{\"fid\":99,\"uid\":8,\"display_name\":\"bob\"}]}}" : "{}");
        server = new ForumPluginServer();
        status = server.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumFollowListActivity.class)
                .putExtra("follow_list_type", FollowListType.FORUM_PROFILE_FOLLOWING)
                .putExtra("melvodex_forum_id", 99).putExtra("follow_list_uid", 7);
        // visible() attaches the window so the RecyclerView lays out rows and a view holder exists
        // for position 0.
        ForumFollowListActivity activity = Robolectric.buildActivity(ForumFollowListActivity.class, intent).setup().visible().get();
        // Waits for the load to end and for row 0 to be bound as a PersonViewHolder before its
        // button is tapped.
        ForumPluginServer.await(() -> !activity.listFragment.loading && activity.listFragment.recyclerView.findViewHolderForAdapterPosition(0) instanceof PersonViewHolder);
        ((PersonViewHolder) activity.listFragment.recyclerView.findViewHolderForAdapterPosition(0)).followButton.performClick();

        // The unfollow completes asynchronously, so this polls the local relation for forum 99,
        // user 7 and member 8.
        ForumPluginServer.await(() -> !FollowRelationHelper.isForumFollowing(99, 7, 8));
        assertFalse(FollowRelationHelper.isForumFollowing(99, 7, 8));
    }
}
