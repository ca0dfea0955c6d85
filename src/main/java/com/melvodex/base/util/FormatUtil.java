/*
 * Formats numbers, file sizes and Unix timestamps in seconds into display strings for the UI. The
 * number helpers depend only on their input and the default locale. The time helpers load
 * localized templates from string resources and read the user's 12/24-hour preference from Prefs.
 * For dates other than today they use the device's date-format setting, obtained through
 * getSystemDefaultDateFormat. Each method that takes a timestamp scales seconds to milliseconds
 * before building a Date, then compares against the current clock to choose between relative text,
 * time of day or a full date.
 */
package com.melvodex.base.util;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.localization.R;


import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtil {

    /**
     * Groups digits by the default locale's rules, so 1234567 becomes 1,234,567 in an English
     * locale; any formatter failure falls back to the plain decimal digits.
     */
    public static String formatNumber(int num){
        try {
            NumberFormat currencyFormatter =
                    NumberFormat.getIntegerInstance(Locale.getDefault());
            return currencyFormatter.format(num);
        }catch (Exception e){
            return num + "";
        }
    }

    /**
     * Picks the unit by binary thresholds (1024, 1024², 1024³) and always prints two decimals:
     * 1536 gives 1536/1024 = 1.5, shown as 1.50KB. Values under 1024, including negatives, are
     * returned whole with a bytes suffix and no space.
     */
    public static String getFileSizeFormat(long size) {
        DecimalFormat format = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1048576) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1073741824) {
            return format.format(size / 1024f / 1024f) + "MB";
        } else {
            return format.format(size / 1024f / 1024f / 1024f) + "GB";
        }
    }

    /**
     * Truncates with integer division rather than rounding, so 1999 gives 1k and 2500000 gives 2m;
     * negative numbers never pass a threshold and come back unchanged.
     */
    public static String getFormatNumber(int number) {
        String stringNumber;
        if (number > 999999) {
            stringNumber = number / 1000000 + "m";
        } else if (number > 999) {
            stringNumber = number / 1000 + "k";
        } else {
            stringNumber = String.valueOf(number);
        }
        return stringNumber;
    }


    /**
     * Takes timestamp in seconds since the epoch and returns relative text for gaps under four
     * days, otherwise a month and day. The GMT time zone does not change the epoch value read
     * next, only the year field read near the end.
     */
    public static String getSmartTime(Context ctx, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("gmt");
        calendar.setTimeZone(tz);
        long now = calendar.getTimeInMillis();
        // Converts the current millis to seconds so the difference is in the same unit as
        // timestamp.
        now = now / 1000;
        long time = now - timestamp;
        // A timestamp in the future makes time negative, so it also lands in this branch.
        if (time <= 60) {
            return ctx.getString(R.string.time_style_justnow);
        } else if (time < 3600) { // 60*60
            // Whole minutes, truncated, so a 150-second gap prints 2.
            long minute = time / 60;
            return String.format(ctx.getString(R.string.time_style_minue),
                    minute);
        } else if (time < 86400) { // 60*60*24
            long hour = time / 3600;
            return String.format(ctx.getString(R.string.time_style_hour), hour);
        } else if (time < 345600) { // 60*60*24*4
            long day = time / 86400;
            return String.format(ctx.getString(R.string.time_style_day), day);
        }
        Date date = new Date(timestamp * 1000);
        // The date's year is compared against the GMT calendar year; a date from an earlier year
        // gets the MMM dd, yyyy form.
        if ((calendar.get(Calendar.YEAR) - (date.getYear() + 1900)) >= 1) {
            return new SimpleDateFormat("MMM dd, yyyy").format(date);
        }
        return new SimpleDateFormat("MMM dd").format(date);
    }

    /**
     * Shows only the time of day when timestamp (in seconds) falls on today's date in the default
     * time zone, otherwise yyyy/MM/dd plus the time; the 12- or 24-hour form follows the user's
     * preference.
     */
    public static String getStandardDetailTime(Context ctx, int timestamp){
        String timeStr = "";
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("gmt");
        calendar.setTimeZone(tz);
        // if 24 hour format
        boolean is24Format = Prefs.is24TimeFormat(ctx);

        // Widens to long before multiplying, because an int seconds value above 2147483 (about 25
        // days after the epoch) times 1000 would overflow int.
        Date date = new java.util.Date((long) timestamp*1000);

        Date nowDate = new Date();
        SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todayStr = todayDateFormat.format(nowDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String giveTimeStr = dateFormat.format(date);
        // The same-day check compares formatted yyyy/MM/dd strings, so two times on the same
        // calendar date match regardless of the hour.
        if (todayStr.equals(giveTimeStr)){
            if (is24Format){
                dateFormat = new SimpleDateFormat("HH:mm");
            }else {
                dateFormat = new SimpleDateFormat("h:mm aa");
            }
            timeStr = dateFormat.format(date);
        }else {
            if (is24Format){
                dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            }else {
                dateFormat = new SimpleDateFormat("yyyy/MM/dd h:mm aa");
            }
            timeStr = dateFormat.format(date);
        }
        return timeStr;
    }

    /**
     * Like getStandardDetailTime, but dates other than today show only the date, in the device's
     * pattern from getSystemDefaultDateFormat; today's timestamps show just the time of day.
     */
    public static String getStandardTime(Context ctx, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("gmt");
        calendar.setTimeZone(tz);
        long now = calendar.getTimeInMillis(); // this is ms
        Date date = new java.util.Date(timestamp*1000);
        int nowYear = calendar.get(Calendar.YEAR);
        int portYear = date.getYear() + 1900;
        android.text.format.DateFormat.getDateFormat(ctx);
        String compareDateFormat = getSystemDefaultDateFormat(ctx);

        // Dates from an earlier year skip the same-day check and use the system pattern, the same
        // result as the non-today branch below.
        if ((nowYear - portYear) >= 1){
            return new SimpleDateFormat(compareDateFormat).format(date);
        }else {
            Date nowDate = new Date();
            SimpleDateFormat todayDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String todayStr = todayDateFormat.format(nowDate);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            String giveTimeStr = dateFormat.format(date);
            if (todayStr.equals(giveTimeStr)){
                if (Prefs.is24TimeFormat(ctx)){
                    dateFormat = new SimpleDateFormat("HH:mm");
                }else {
                    dateFormat = new SimpleDateFormat("h:mm aa");
                }
                return dateFormat.format(date);
            }else {
                dateFormat = new SimpleDateFormat(compareDateFormat);
                return dateFormat.format(date);
            }
        }
    }

    /**
     * Returns the device's date-format pattern, falling back to yyyy/MM/dd when the setting cannot
     * be read or is null or empty.
     */
    public static String getSystemDefaultDateFormat(Context context) {
        String dateFormatStr = "yyyy/MM/dd";
        try {
            // get default date format in Settings
            dateFormatStr = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
        } catch (Exception e) {
            dateFormatStr = "yyyy/MM/dd";
        }
        if (dateFormatStr == null || dateFormatStr.equals("")) {
            dateFormatStr = "yyyy/MM/dd";
        }

        // Building and applying a SimpleDateFormat checks that the pattern is valid; an invalid
        // pattern throws and yields the fallback, and only that outcome matters here.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            String formattedDate = sdf.format(date);
            return dateFormatStr;
        } catch (Exception e) {
            dateFormatStr = "yyyy/MM/dd";
            return dateFormatStr;
        }
    }

}
