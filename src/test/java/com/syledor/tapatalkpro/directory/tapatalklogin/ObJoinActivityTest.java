package com.syledor.tapatalkpro.directory.tapatalklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvodex.base.cache.pref.Prefs;
import onboarding2.EmailSignUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Joining a forum without a Melvodex ID opens the e-mail sign-up page, told which forum it is for. */
@RunWith(RobolectricTestRunner.class)
public class ObJoinActivityTest {

    @Test
    public void joinForumOpensSignUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ObJoinActivity.launch(host, "data_from_join_forum", "Loop forum");

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(37, started.requestCode);
        assertEquals(ObJoinActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(Prefs.get(host).getBoolean(Prefs.BOOL_INNER_LOGIN_TID, false));

        ObJoinActivity join = Robolectric.buildActivity(ObJoinActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(join.currentFragment instanceof EmailSignUpFragment);
        assertTrue(join.currentFragment.isAdded());
        assertEquals("Loop forum", join.currentFragment.getArguments().getString("key_forum_name"));
        assertEquals(join.getString(com.melvodex.localization.R.string.onboarding_signup), join.titleView.getText().toString());
    }
}
