/*
 * One Robolectric test checks that OpenThreadBuilder, given a topic and the jump-to-first-post
 * mode, starts an intent that the package manager resolves to ThreadActivity. It also checks that
 * the activity built from that intent adds its threadFragment into content_frame.
 */
package com.syledor.tapatalkpro.forum.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A thread opened the way the app opens one reaches ThreadActivity, which hosts ThreadFragment. */
@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {

    @Test
    public void openedThreadIsShownByThreadFragment() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OpenThreadBuilder builder = new OpenThreadBuilder(from, 12, OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
        Topic topic = new Topic();
        topic.setId("345");
        topic.setTitle("Hello");
        builder.setTopic(topic);
        builder.create();
        // Robolectric records the intent create() starts instead of launching it, so it is taken
        // from the plain activity here.
        Intent intent = shadowOf(from).getNextStartedActivity();

        // The app's own thread URI resolves to ThreadActivity through the manifest.
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(target);
        assertEquals(ThreadActivity.class.getName(), target.activityInfo.name);

        // The same intent builds the activity, so the fragment is made from exactly the extras the
        // builder set.
        ThreadActivity activity = Robolectric.buildActivity(ThreadActivity.class, intent).setup().get();
        assertNotNull(activity.threadFragment);
        assertTrue(activity.threadFragment.isAdded());
        // assertSame proves the field and the fragment manager's entry are one instance, not two
        // fragments.
        assertSame(activity.threadFragment,
                activity.getSupportFragmentManager().findFragmentById(app.resources2.ViewIds.content_frame));
    }
}
