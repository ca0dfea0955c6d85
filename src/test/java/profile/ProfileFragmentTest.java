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

import app.forum.ForumPluginServer;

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
}
