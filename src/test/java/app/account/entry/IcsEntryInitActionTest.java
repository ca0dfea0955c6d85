/*
 * Seeds the version preferences so the stored previous version code sits one below the current
 * one. It then launches the entry activity and checks that the previous code was brought up to
 * date and that the upgrade flag was set.
 */
package app.account.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;
import app.version.AppVersionHelper;

/** The launcher's start-up work notes the first start after an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class IcsEntryInitActionTest {

    @Test
    public void firstStartAfterAnUpgradeIsNoted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences versions = app.getSharedPreferences("com.syledor.tapatalkpro.util.checkversion", Context.MODE_PRIVATE);
        int current = AppVersionHelper.getVersionCode();
        // One below current makes this launch count as an upgrade. With current 120, the stored
        // value is 119.
        versions.edit().putInt("previous_versioncode", current - 1).commit();

        Robolectric.buildActivity(IcsEntryActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The start-up work runs asynchronously, so the test waits until the stored code matches
        // before asserting.
        ForumPluginServer.await(() -> versions.getInt("previous_versioncode", -1) == current);
        assertEquals(current, versions.getInt("previous_versioncode", -1));
        assertTrue(versions.getBoolean("is_upgrade", false));
    }
}
