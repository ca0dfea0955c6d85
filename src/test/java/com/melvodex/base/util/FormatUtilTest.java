/*
 * Checks the time labels shown in lists. getSmartTime and TimeUtil.getTimeString turn a
 * seconds-since-epoch stamp into localized relative strings, TimeUtil.daysBetween counts days
 * between two Dates, and getStandardDetailTime picks its clock style from stored preferences.
 * Stamps are computed from the current clock, so only their age matters.
 */
package com.melvodex.base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Times shown in lists: relative for recent items, dated in the chosen clock style for older ones. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    private static long nowSeconds() {
        // Every method under test takes stamps in seconds, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void recentItemShowsHoursAgo() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The extra 30 seconds keep the age above two hours while the clock moves during the test.
        // The expected hour count of 2 is passed as a long to match the format.
        assertEquals(String.format(ctx.getString(com.melvodex.localization.R.string.time_style_hour), 2L),
                FormatUtil.getSmartTime(ctx, nowSeconds() - 2 * 3600 - 30));
    }

    @Test
    public void severalDaysAgoUsesThePluralString() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(String.format(ctx.getString(com.melvodex.localization.R.string.time_style_days), 3L),
                TimeUtil.getTimeString(ctx, nowSeconds() - 3 * 86400 - 30));
    }

    @Test
    public void daysBetweenCountsTheDayThatDaylightSavingShortens() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // In this zone the clocks spring forward between these two noons, so only 47 hours pass.
        // Dividing the milliseconds by a day would give 1, so expecting 2 requires counting
        // calendar days.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            assertEquals(2, TimeUtil.daysBetween(day.parse("2025-03-08 12:00"), day.parse("2025-03-10 12:00")));
        } finally {
            // The default TimeZone is JVM-wide, so restoring it in finally keeps it from leaking
            // into later tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void olderItemFollowsTheChosen24HourClock() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The keys are spelled exactly as the app stores them. commit() writes synchronously, so
        // the values are in place before formatting.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean("prefernece.default", true).putBoolean("prefernece.timeformat", true).commit();
        // Ten days is beyond the relative range, so a full date is expected, with HH for the
        // 24-hour clock.
        int stamp = (int) (nowSeconds() - 10 * 86400);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(stamp * 1000L)),
                FormatUtil.getStandardDetailTime(ctx, stamp));
    }
}
