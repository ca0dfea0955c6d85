/*
 * Converts between Date and strings in the compact "yyyyMMdd'T'HH:mm:ss" form. dateToString
 * ignores mode and always formats date and time in the default time zone, using one shared static
 * formatter. stringToDate parses by fixed character positions.
 */
package com.melvodex.base.network.xmlrpc;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IsoDate {

    /** Date only */
    public static final int DATE = 1;
    /** Time only */
    public static final int TIME = 2;
    /** Date and time */
    public static final int DATE_TIME = DATE | TIME;

    static SimpleDateFormat dateFormat  = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");

    public static String dateToString(Date date, int mode) {
        return dateFormat.format(date);
    }

    /**
     * Appends d as two decimal digits (48 is the code for '0'), so 7 becomes "07"; this is correct
     * only for 0 to 99.
     */
    public static void dd(StringBuffer b, int d) {
        b.append((char) ((d / 10) + 48));
        b.append((char) ((d % 10) + 48));
    }

    /**
     * Without DATE_TIME, parsing starts from epoch time, so unparsed fields keep epoch values. In
     * DATE_TIME mode the first 9 characters (the date and the 'T') are dropped before the time is
     * read. Time digits sit at offsets 0-1, 3-4 and 6-7, and whatever follows is appended to
     * "GMT", so a suffix of "+02:00" gives GMT+02:00.
     */
    public static Date stringToDate(String date, int mode) {
        Calendar cal = Calendar.getInstance();

        if (mode != DATE_TIME) {
            cal.setTime(new Date(0));
        }
        if ((mode & DATE) != 0) {
            cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
            cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
            cal.set(Calendar.DATE, Integer.parseInt(date.substring(6, 8)));
            if (mode == DATE_TIME) {
                date = date.substring(9);
            }
        }
        if ((mode & TIME) != 0) {
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(0, 2)));
            cal.set(Calendar.MINUTE, Integer.parseInt(date.substring(3, 5)));
            cal.set(Calendar.SECOND, Integer.parseInt(date.substring(6, 8)));
            String tz = date.substring(8);
            cal.set(Calendar.MILLISECOND, 0);
            cal.setTimeZone(TimeZone.getTimeZone("GMT" + tz));

            return cal.getTime();
        }
        return cal.getTime();
    }

}
