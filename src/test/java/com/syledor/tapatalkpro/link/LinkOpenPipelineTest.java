/*
 * Drives links through the real manifest and the launcher activity, then checks which screen the
 * launcher starts and with which extras. Every test goes through open(), which builds a browsable
 * VIEW intent, asserts the package manager resolves it to IcsEntryActivity, builds that launcher
 * with the intent, waits for it to start something and returns that started intent. The topic test
 * registers a forum with the account manager first so the forum id in the link can be matched. The
 * unknown-forum test installs a stub web client for the redirect service and clears it in a
 * finally block.
 */
package com.syledor.tapatalkpro.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;

/** A link handed to the app by the system is opened by the launcher on the screen it points at. */
@RunWith(RobolectricTestRunner.class)
public class LinkOpenPipelineTest {

    @Test
    public void topicLinkOfAFollowedForumOpensTheThread() throws Exception {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(12);
        forum.setName("Cars");
        forum.setUrl("http://127.0.0.1:9/forum");
        // The forum must be in the account map before the link opens; the 12 of the path segment
        // "12-cars" and the 345 of "345-hello" come back as the forum id and topic id extras.
        TkAccountManager.getInstance().updateForumMap(forum, false);

        Intent next = open("https://www.forumhub.example/topic/12-cars/345-hello");
        assertEquals(ThreadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("345", next.getStringExtra("topic_id"));
        assertEquals(12, next.getIntExtra("melvodex_forum_id", 0));
    }

    @Test
    public void inboxLinkOpensTheInboxTab() throws Exception {
        Intent next = open("melvodex:///?location=inbox");
        assertEquals(AccountEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("inbox", next.getStringExtra("location_tag"));
    }

    @Test
    public void userLinkOpensTheProfileTab() throws Exception {
        Intent next = open("https://www.forumhub.example/user/42");
        assertEquals(AccountEntryActivity.class.getName(), next.getComponent().getClassName());
        // A user link lands on the account screen with the "me" tag, not on a separate profile
        // activity.
        assertEquals("me", next.getStringExtra("location_tag"));
    }

    @Test
    public void followLinkOpensTheFollowingTab() throws Exception {
        Intent next = open("melvodex:///?location=follow");
        assertEquals(AccountEntryActivity.class.getName(), next.getComponent().getClassName());
        // The follow location is carried to the account screen as the "home" tag, not as "follow".
        assertEquals("home", next.getStringExtra("location_tag"));
    }

    @Test
    public void linkOfAForumTheDirectoryDoesNotKnowOpensAsAWebPage() throws Exception {
        String link = "https://www.forumapp.example/cars/viewtopic.php?t=345";
        // the redirect service answers without a forum
        ForumPluginServer.webClient(url -> url.contains("/api/redirect") ? "{\"status\":true,\"data\":{\"url\":\"" + link + "\"}}" : "{}");
        try {
            Intent next = open(link);
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(link, next.getDataString());
        } finally {
            // Clearing the client here runs even when an assertion fails, so no later test sees
            // this stub.
            ForumPluginServer.webClient(null);
        }
    }

    private static Intent open(String url) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest hands the link to the launcher.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(IcsEntryActivity.class.getName(), handler.activityInfo.name);
        // setup() takes the launcher through create, start and resume with the view intent, as the
        // system would on a real link tap.
        IcsEntryActivity launcher = Robolectric.buildActivity(IcsEntryActivity.class, view).setup().get();
        // The launcher may start its next screen only after setup returns, so this waits until a
        // started activity is queued; peek leaves it in place.
        ForumPluginServer.await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        // Unlike peek, this removes the intent from the shadow's queue.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        // After handing off, the launcher must have finished itself.
        assertTrue(launcher.isFinishing());
        return next;
    }
}
