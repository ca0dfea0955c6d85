package com.syledor.tapatalkpro.activity.forum;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The launcher's "add a shortcut" picker reaches the forum shortcut screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutSelectActivityTest {

    @Test
    public void launcherShortcutPickerOpensForumChoice() {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);

        assertTrue(found.stream().anyMatch(info -> ShortcutSelectActivity.class.getName().equals(info.activityInfo.name)));
    }
}
