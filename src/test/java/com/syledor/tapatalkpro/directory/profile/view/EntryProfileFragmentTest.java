/*
 * Opens the account home activity on its "me" tab, lays out the profile list at a fixed size so
 * its rows exist as child views, finds the row whose label matches the localized Settings string,
 * clicks it and checks the activity that click starts. The @After method clears the account
 * singleton and the forum table so later tests start without them.
 */
package com.syledor.tapatalkpro.directory.profile.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

/** The "me" tab of the account home lists its rows; the Settings row opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class EntryProfileFragmentTest {

    /** Accounts live in a singleton and the database for the whole run: later tests start without them. */
    @After
    public void forgetAccounts() {
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
    }

    @Test
    public void settingsRowOpensSettings() {
        // The "location_tag" extra set to "me" picks the tab whose fragment holds the profile
        // list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountEntryActivity.class)
                .putExtra("location_tag", "me");
        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();
        // Runs the main-looper tasks posted during setup, so the list is filled before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        RecyclerView list = home.profileFragment.recyclerView;
        // A RecyclerView binds rows as children only after measure and layout, so the test forces
        // an exact 1080 by 4000 pixel size. A shorter height could leave the Settings row unbound
        // and so not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        String settings = home.getString(R.string.Settings);
        View row = null;
        // Only laid-out children are scanned. A row whose label view is missing or is not a
        // TextView is skipped, and if several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(ViewIds.profile_item_image_text);
            if (label instanceof TextView && settings.contentEquals(((TextView) label).getText())) row = list.getChildAt(i);
        }
        assertNotNull("no Settings row among " + list.getChildCount(), row);
        // The click goes to the row's fl_content child, not to the row view itself.
        row.findViewById(ViewIds.fl_content).performClick();

        // Robolectric records startActivity calls instead of launching them; this takes the first
        // recorded intent not yet read.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Besides the target class, the intent must carry the "channel" extra set to "settings".
        assertEquals("settings", next.getStringExtra("channel"));
    }
}
