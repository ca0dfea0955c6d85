package com.syledor.tapatalkpro.activity.directory.ics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.melvodex.base.cache.pref.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account home opens on the tab a link names, else on the tab visited last. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryActivityTest {

    @Test
    public void linkTabWinsOverLastVisitedTab() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.saveLastVisitAppHomeTab(app, "tab_home");
        // As LinkRouter builds it for a notification link.
        Intent intent = new Intent(app, AccountEntryActivity.class).putExtra("location_tag", "notification");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class, intent).setup().get();

        assertEquals(3, home.viewPager.getCurrentItem());
        assertSame(home.notificationFragment, home.viewPager.getAdapter().instantiateItem(home.viewPager, 3));
        assertEquals("tab_notification", Prefs.getLastVisitAppHomeTab(app, null));
    }

    @Test
    public void withoutLinkTheLastVisitedTabOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // As HomeTabRouter does before opening the groups tab.
        Prefs.saveLastVisitAppHomeTab(app, "tab_home");

        AccountEntryActivity home = Robolectric.buildActivity(AccountEntryActivity.class,
                new Intent(app, AccountEntryActivity.class)).setup().get();

        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
    }
}
