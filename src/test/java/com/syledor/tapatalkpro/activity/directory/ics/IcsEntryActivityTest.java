/*
 * Checks the launch intent that the package manager gives for the app, as a home screen would use
 * it. That intent must target IcsEntryActivity. In the fresh test environment, starting it must
 * start ObEntryActivity and finish. The onboarding activity is then built from that same intent
 * and must have its fragment added with a view.
 */
package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syledor.tapatalkpro.directory.onboarding.ObEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, started as the home screen starts it, leads a new user to onboarding. */
@RunWith(RobolectricTestRunner.class)
public class IcsEntryActivityTest {

    @Test
    public void newUserIsSentToOnboarding() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null launch intent would mean the manifest declares no launcher activity.
        assertNotNull(launch);
        assertEquals(IcsEntryActivity.class.getName(), launch.getComponent().getClassName());

        IcsEntryActivity launcher = Robolectric.buildActivity(IcsEntryActivity.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ObEntryActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes after forwarding, so back does not return to it.
        assertTrue(launcher.isFinishing());

        // Onboarding is built from the intent the launcher produced, so the extras it set are
        // checked along with it.
        ObEntryActivity onboarding = Robolectric.buildActivity(ObEntryActivity.class, next).setup().get();
        assertTrue(onboarding.fragment.isAdded());
        assertNotNull(onboarding.fragment.getView());
    }
}
