/*
 * Static helpers that turn second-based timestamps and Date values into display strings, build and
 * split birthday strings in four separator layouts, count days or seconds between moments, and
 * parse date text into Date or epoch milliseconds. The display methods that take a Context read
 * the 24-hour choice through Prefs, the system date format through FormatUtil, or both. Timestamps
 * in seconds are multiplied by 1000 before a Date is built, while getTimestamp returns
 * milliseconds. The public static fields today, dateFormat and dateFormatKunena are shared by
 * formatDate and isoFormat with no locking.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;
import com.melvodex.localization.R;


import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	/**
	 * Set once when the class loads, so formatDate treats that day as today unless this public
	 * field is reassigned.
	 */
	public static Date today = new Date();

	public static SimpleDateFormat dateFormat = new SimpleDateFormat(XmlRpcParser.DATETIME_FORMAT);
	public static SimpleDateFormat dateFormatKunena = new SimpleDateFormat(XmlRpcParser.DATETIME_FORMAT_KUNENA);

	public static final long DEFAULT_TIMESTAMP = 0l;

	/**
	 * 30 days in milliseconds: 30*24*60*60 is 2,592,000 as an int, and the final long factor makes
	 * the product 2,592,000,000 without leaving long arithmetic.
	 */
	public static final long MILLISECOND_OF_ONE_MONTH = 30 * 24 * 60 * 60 * 1000l;

	/**
	 * Picks the unit by digit count: 10 digits are seconds and are scaled to milliseconds, 13
	 * digits are already milliseconds, and any other length, zero included, counts as beyond a
	 * month. Example: 1700000000 becomes 1700000000000 before being subtracted from the current
	 * time.
	 */
	public static boolean beyondOneMonth(long dateMillisec) {
		String milliseconds = String.valueOf(dateMillisec);
		int len = milliseconds.length();
		if (len == 10) {
			dateMillisec *= 1000;
		} else if (len != 13) {
			return true;
		}

		// A timestamp in the future gives a negative duration, so it counts as within a month.
		long dateDuration = System.currentTimeMillis() - dateMillisec;
		return (dateDuration >= MILLISECOND_OF_ONE_MONTH) || (dateMillisec == DEFAULT_TIMESTAMP);
	}

	/**
	 * combination birthday;
	 *
	 * @param dateFormat "nnnn-nn-nn","nnnn/nn/nn","nn-nn-nnnn", nn/nn/nnnn""
	 */
	public static String combineBirthday(String dateFormat, int year, int month, int day) {
		String yearString = String.valueOf(year);
		String monthString = String.valueOf(month);
		String dayString = String.valueOf(day);

		// Single-digit months and days get a leading zero, so 3 and 7 become 03 and 07; the year
		// is not padded.
		if (monthString.length() == 1)
			monthString = "0" + monthString;
		if (dayString.length() == 1)
			dayString = "0" + dayString;

		// Patterns match ignoring case, and an empty or unrecognised pattern falls back to
		// year-month-day with hyphens. Example: ("nn/nn/nnnn", 1990, 3, 7) gives 03/07/1990.
		if (!StringUtil.isEmpty(dateFormat)) {
			if (dateFormat.equalsIgnoreCase("nnnn-nn-nn")) {
				return yearString + "-" + monthString + "-" + dayString;
			} else if (dateFormat.equalsIgnoreCase("nnnn/nn/nn")) {
				return yearString + "/" + monthString + "/" + dayString;
			} else if (dateFormat.equalsIgnoreCase("nn-nn-nnnn")) {
				return monthString + "-" + dayString + "-" + yearString;
			} else if (dateFormat.equalsIgnoreCase("nn/nn/nnnn")) {
				return monthString + "/" + dayString + "/" + yearString;
			} else {
				return yearString + "-" + monthString + "-" + dayString;
			}
		} else {
			return yearString + "-" + monthString + "-" + dayString;
		}
	}

	public static int daysBetween(Date smdate, Date bdate) throws ParseException
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and reparsing as yyyy-MM-dd drops the time of day, so only calendar days are
		// counted; the result is negative when bdate is earlier. Rounding keeps a day that a
		// daylight-saving change shortens or lengthens by an hour a whole day.
		smdate=sdf.parse(sdf.format(smdate));
		bdate=sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		long between_days= Math.round((time2-time1)/(1000*3600*24d));

		// The long goes through its decimal text, so a day count outside int range throws
		// NumberFormatException instead of wrapping.
		return Integer.parseInt(String.valueOf(between_days));
	}


	/**
	 * split birthday
	 * @return String. [0] is year,[1] is month,[2] is day
	 */
	public static String[] splitBirthday(String dateFormat, String dateString) {
		// Returns null for empty text and for any text that does not split into exactly three
		// parts.
		if (StringUtil.isEmpty(dateString)) {
			return null;
		}

		String[] result;
		if (!StringUtil.isEmpty(dateFormat)) {
			if (dateFormat.equalsIgnoreCase("nnnn-nn-nn")) {
				result = dateString.split("-");
			} else if (dateFormat.equalsIgnoreCase("nnnn/nn/nn")) {
				result = dateString.split("/");
			} else if (dateFormat.equalsIgnoreCase("nn-nn-nnnn")) {
				result = dateString.split("-");
				// Month-first layouts are rotated so the year lands at index 0: "03-07-1990"
				// becomes [1990, 03, 07]. Parts stay as text, so their padding is kept.
				if (result.length == 3) {
					String tempString = result[2];
					result[2] = result[1];
					result[1] = result[0];
					result[0] = tempString;
				}
			} else if (dateFormat.equalsIgnoreCase("nn/nn/nnnn")) {
				result = dateString.split("/");
				if (result.length == 3) {
					String tempString = result[2];
					result[2] = result[1];
					result[1] = result[0];
					result[0] = tempString;
				}
			} else {
				result = dateString.split("-");
			}
		} else {
			result = dateString.split("-");
		}

		if (result.length == 3) {
			return result;
		}

		return null;
	}

	/**
	 * timeStamp2Date
	 * @param timestampSecond 时间戳，秒
	 * @return 时间格式：(同年)MMM dd  (不同年)MMM dd, yyyy
	 */
	public static String timeStamp2Date(String timestampSecond) {
		// Null, empty or the literal text null give an empty string; other non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		if ((timestampSecond == null || timestampSecond.isEmpty()) || timestampSecond.equals("null")) {
			return "";
		}
		Calendar base= Calendar.getInstance();
		base.setTimeZone(TimeZone.getTimeZone("gmt"));

		Long msc=Long.valueOf(timestampSecond);
		Date d = new Date(msc*1000);
		// The current year is read in GMT, the timestamp's year from Date.getYear in the default
		// zone. Any earlier year gives a positive difference and adds the year to the pattern; a
		// timestamp two years back gives 2 and so "MMM dd, yyyy".
		int time=base.get(Calendar.YEAR)-(d.getYear()+1900);
		SimpleDateFormat dateFormat;

		if(time>=1) dateFormat=new SimpleDateFormat("MMM dd, yyyy");
		else {
			dateFormat=new SimpleDateFormat("MMM dd");
		}
		return dateFormat.format(d);
	}

	public static String getTimeString(Context context, long date) {
		String dateFormatString = FormatUtil.getSystemDefaultDateFormat(context);
		// Passes style 1, the system date format and the default locale to the overload below.
		return getTimeString(context, date, 1, dateFormatString, Locale.getDefault());
	}

	/**
	 * smart时间：刚刚 / 分钟 / 小时 / 天，超过四天显示 "MMM dd, yyyy"
	 * @param date 时间戳，秒
	 */
	public static String getTimeString(Context context, long date, int style, String dateFormatString, Locale locale) {
		Calendar base= Calendar.getInstance();
		base.setTimeZone(TimeZone.getTimeZone("gmt"));
		// Elapsed seconds are the current epoch seconds minus date, so date must be in seconds.
		long seconds = Integer.parseInt(Long.toString(base.getTimeInMillis()/1000)) - date;
		// A gap of 60 seconds or less, including any date in the future, shows the just-now text.
		if (seconds <= 60)
			return context.getString(R.string.time_style_justnow);
		else if (seconds < 60 * 60) {
			// Integer division truncates: 119 seconds gives 1 minute and picks the singular
			// string, while 3599 gives 59 minutes.
			long minute = seconds / 60;
			return String.format(minute == 1 ? context.getString(R.string.time_style_minue)
					: context.getString(R.string.time_style_minues), minute);
		} else if (seconds < 24 * 60 * 60) {
			long hour = seconds / 60 / 60;
			return String.format(hour == 1 ? context.getString(R.string.time_style_hour)
					: context.getString(R.string.time_style_hours) , hour);
		} else if (seconds < 4*24 * 60 * 60) {
			// Only gaps under four days reach here, so day is 1, 2 or 3; 90000 seconds gives 1
			// day.
			long day = seconds / 60 / 60 / 24;
			return String.format(day == 1 ? context.getString(R.string.time_style_day)
					: context.getString(R.string.time_style_days), day);
		} else {

			// Gaps of four days or more switch to an absolute date built from the same seconds
			// value.
			Date d = new Date(date*1000);
			java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(context);
			String oldFormat = FormatUtil.getSystemDefaultDateFormat(context);
			SimpleDateFormat dateFormat;

            int time=base.get(Calendar.YEAR)-(d.getYear()+1900);

			if(time>=1) dateFormat=new SimpleDateFormat("MMM dd, yyyy");
			else {
				dateFormat=new SimpleDateFormat("MMM dd, yyyy");
			}
			return dateFormat.format(d);
		}
	}

	public static boolean getTimeStyle(Context context){
		SharedPreferences  sp =PreferenceManager.getDefaultSharedPreferences(context);
		String key="0";
		String timeChoice = "prefernece.timechoice";
		// True when the stored choice is missing or equals "0" in any case, since the default "0"
		// is then compared with itself.
		return sp.getString(timeChoice, key).equalsIgnoreCase(key);
	}

	public static boolean isShowSmartTime(Context context){

		SharedPreferences sp = Prefs.get(context);
		// The first call copies the older default-preferences choice into the Prefs store; apply
		// updates the in-memory value at once, so the read below already sees the copied boolean.
		if (!sp.contains("settings_showsmarttime")){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("settings_showsmarttime", getTimeStyle(context));
			editor.apply();
		}

		return sp.getBoolean("settings_showsmarttime", true);
	}

	public static String formatDate(Date date, Context context) {
		if (date == null)
			return null;

		Date base = today;

		// The same calendar day as today shows only the clock time, 24-hour or h:mm with an am/pm
		// marker; another day of the same year gets MM/dd plus the time; another year gets the
		// system short date with no time.
		if (date.getYear() == base.getYear() && date.getMonth() == base.getMonth() && date.getDate() == base.getDate()) {
			String pattern = Prefs.is24TimeFormat(context)?"HH:mm":"h:mmaa";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			return dateFormat.format(date);
		} else {
			String pattern=Prefs.is24TimeFormat(context)?"HH:mm":"h:mmaa";
			SimpleDateFormat dateFormatTime = new SimpleDateFormat(pattern);
			String datePattern="MM/dd";
			if (date.getYear() == base.getYear()){
				SimpleDateFormat  dateFormat= new SimpleDateFormat(datePattern);
				return dateFormat.format(date)+" "+dateFormatTime.format(date);
			} else {
				java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(context);

				return format.format(date);
			}
		}
	}

	public static String formatDateInThread(Date date, Context context) {
		// Compares with a fresh Date, not the static today; a null date throws
		// NullPointerException at the first getYear call.
		Date base = new Date();

		SimpleDateFormat dateFormat;

		if (date.getYear() == base.getYear() && date.getMonth() == base.getMonth() && date.getDate() == base.getDate()) {
			if (Prefs.is24TimeFormat(context)) {
				dateFormat = new SimpleDateFormat("HH:mm");
			} else {
				dateFormat = new SimpleDateFormat("h:mmaa");
			}
		} else if (date.getYear() == base.getYear()) {
			dateFormat = new SimpleDateFormat("MMM dd");
		} else {

			return android.text.format.DateFormat.getDateFormat(context).format(date);

		}
		dateFormat.setTimeZone(TimeZone.getDefault());
		return dateFormat.format(date);
	}

	public static Date optDate(Object value) {
		try {
			if (value == null) {
				return null;
			} else if (value instanceof Date) {
				return (Date) value;
			} else if (value instanceof String) {
				try {
					// Patterns are tried in order and the first successful parse wins. Because
					// DateFormat.parse may stop before the end of the text, a value with
					// milliseconds already succeeds here and its fraction is dropped.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

					Date birth = simpleDateFormat.parse(value.toString());

					return birth;
				} catch (ParseException e) {
					L.d(e);
				}

				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

					Date birth = simpleDateFormat.parse(value.toString());

					return birth;
				} catch (ParseException e) {
					L.d(e);
				}

				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

					Date birth = simpleDateFormat.parse(value.toString());

					return birth;
				} catch (Exception e) {
					L.e(e);
				}
			}
		} catch (Exception e) {
			L.d(e);
		}

		return null;
	}

	public static int secendsBetween(Date startDate, Date endDate) {
		long startMillis = startDate.getTime();
		long endMillis = endDate.getTime();
		// Truncates toward zero: a 1999 ms gap gives 1, an end before the start gives a negative
		// count, and the int cast wraps once the gap passes about 68 years.
		long diffSeconds = (endMillis - startMillis) / 1000;
		return (int) diffSeconds;
	}

	public static int secendsBetween(Long startD, Long endD) {
		// Takes milliseconds and returns startD minus endD in seconds, the reverse order of the
		// Date overload; a null argument throws when unboxed.
		long diffSeconds = (startD - endD) / 1000;
		return (int) diffSeconds;
	}

	public static String getSmartTimeString(Context context, long date) {
		Calendar base= Calendar.getInstance();
		base.setTimeZone(TimeZone.getTimeZone("gmt"));

		Long.parseLong(Long.toString(base.getTimeInMillis()/1000));
		Date d = new Date(date*1000);
		String dateFormatString;
		// Dates from an earlier year use the system date format. For the current or a later year,
		// a date whose formatted text equals today's shows only the clock time, and any other date
		// uses the system date format.
		int time=base.get(Calendar.YEAR)-(d.getYear()+1900);

		java.text.DateFormat format = android.text.format.DateFormat.getDateFormat(context);
		String oldFormat = FormatUtil.getSystemDefaultDateFormat(context);

		dateFormatString = oldFormat;
		SimpleDateFormat dateFormat;
		if(time>=1)
			dateFormat=new SimpleDateFormat(dateFormatString);
		else {
			dateFormat=new SimpleDateFormat(dateFormatString);
			if (dateFormat.format(new Date()).equals(dateFormat.format(d))){
				if (Prefs.is24TimeFormat(context)){
					return new SimpleDateFormat("HH:mm").format(d);
				}else{
					return new SimpleDateFormat("h:mmaa").format(d);
				}
			}else{

				return new SimpleDateFormat(dateFormatString).format(d);
			}
		}

		return dateFormat.format(d);
	}

	/**
	 * isoFormat
	 *
	 * @return 时间戳/1000
	 */
	public static int isoFormat(Date time)
	{
        // A non-null time always returns time.getTime()/1000 cast to int; formatting with the
        // shared patterns only decides which branch returns. Null gives the current time in
        // seconds.
        if (time != null) {
			try {
				dateFormat.format(time);
				return (int) (time.getTime() / 1000);
			} catch (Exception e) {
				try {
					dateFormatKunena.format(time);
					return (int) (time.getTime() / 1000);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
        }
		return (int) (new Date().getTime() / 1000);
    }

	/**
	 * Returns epoch milliseconds, unlike the second-based helpers above. Empty text or any parse
	 * failure gives DEFAULT_TIMESTAMP, 0, so a real epoch-zero time cannot be told apart from a
	 * failure.
	 */
	public static long getTimestamp(String datetimeString, DateFormat dateFormat) {
		if (StringUtil.isEmpty(datetimeString)) {
			return DEFAULT_TIMESTAMP;
		}

		try{

			Date date = dateFormat.parse(datetimeString);
			return date.getTime();

		}catch (Exception e){

			return DEFAULT_TIMESTAMP;
		}
	}
}
