/*
 * Checks the application object that Robolectric builds from the manifest: its static instance
 * fields, its app id, and its tracking of activities. A plain Activity is created and then
 * destroyed, and the helper looks for it in activityRefs both times. The helper compares each weak
 * reference's referent to the activity by identity.
 */
package com.syledor.tapatalkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melvodex.base.application.TKBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The program's start: Robolectric creates MelvodexApp from the manifest and runs its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class MelvodexAppStartTest {

    @Test
    public void startUpSetsTheAppUpAndTracksActivities() {
        MelvodexApp app = (MelvodexApp) RuntimeEnvironment.getApplication();
        assertSame(app, MelvodexApp.instance);
        assertSame(app, TKBaseApplication.getInstance());
        assertEquals("5", app.getAppId());

        // onCreate registers the app for activity callbacks: a created activity is tracked until
        // it is destroyed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertTrue(tracks(app, controller.get()));
        controller.destroy();
        // The helper returns false here whether the reference was removed from activityRefs or no
        // longer points at the activity.
        assertTrue(!tracks(app, controller.get()));
    }

    private static boolean tracks(MelvodexApp app, Activity activity) {
        // The elements are read as Object, so each is cast to a raw WeakReference before it is
        // dereferenced.
        for (Object ref : app.activityRefs) {
            if (((WeakReference) ref).get() == activity) {
                return true;
            }
        }
        return false;
    }
}
