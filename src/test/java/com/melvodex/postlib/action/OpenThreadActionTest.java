/*
 * Taps a topic through OpenThreadAction.openThreadFromForum on a Robolectric activity and reads
 * the ThreadParams from the started intent. It checks that, with unread support on and no jump
 * setting saved, the thread opens at the first unread post.
 */
package com.melvodex.postlib.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.postlib.util.OpenThreadBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A topic tapped in a forum list opens where the unread-handling setting says, the same default the settings page shows. */
@RunWith(RobolectricTestRunner.class)
public class OpenThreadActionTest {

    @Test
    public void unsetJumpSettingOpensAtFirstUnread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelvodexForum forum = new MelvodexForum();
        forum.setId(12);
        forum.setUrl("http://127.0.0.1:9/forum");
        ForumStatus status = new ForumStatus(activity);
        status.melvodexForum = forum;
        // Unread support is switched on in the forum config, which is the condition this default
        // mode is tested under.
        status.getConfig().setIsSupportUnread(true);
        com.melvodex.postlib.model.Topic topic = new com.melvodex.postlib.model.Topic();
        topic.setId("345");

        OpenThreadAction.openThreadFromForum(activity, topic, status, "account", "feed");

        // getNextStartedActivity returns the intent that startActivity recorded. The params travel
        // in it as a Parcelable under forum_thread_params.
        OpenThreadBuilder.ThreadParams params = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra("forum_thread_params");
        assertEquals(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD, params.openMode);
    }
}
