/*
 * Debug-only logger that appends timestamped lines to a dated text file under the app's text
 * cache, once init has chosen a directory and sRemoteDebugKey is set. init alternates between two
 * sibling directories, 0 and 1, and remembers the choice in shared preferences. The level methods
 * all go through log, which checks the directory, echoes errors and warnings to logcat and hands
 * the line to writeLogtoFile. The two date formatters and the cached file are static state shared
 * under the class lock. init must run before any line is written or delFile is used.
 */
package com.melvodex.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.CacheStringHelper;
import com.melvodex.base.cache.pref.Prefs;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 仅仅调试用
 */
public class MelvodexInternalLog {
    /**
     * switch on/off writing log
     * 开关,是否输出 log 到文件
     */
    private static final Boolean MYLOG_WRITE_TO_FILE = true;
    /**
     * log save days
     */
    private static final int SDCARD_LOG_FILE_SAVE_DAYS = 0;

    /**
     * directory the log files are written to, set in init()
     */
    private static String MYLOG_PATH_SDCARD_DIR = "";
    /**
     * Set by init to the melvodexLog folder under the root text cache directory.
     */
    public static String UPLOADED_LOG_PATH = "";
    private static final String MYLOGFILEName = "Log.txt";
    /**
     * SimpleDateFormat keeps mutable state, so both formatters are only used inside blocks locked
     * on the class.
     */
    private static final SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Gives the day part of the file name, so each calendar day maps to a different name.
     */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Gate for all file output: while false, log returns without writing anything or echoing to
     * logcat.
     */
    public static boolean sRemoteDebugKey = false;

    /**
     * The Object overloads drop a null message and otherwise log its toString(); a String argument
     * resolves to the String overloads further down instead.
     */
    public static void d(String tag, Object msg) { // 调试信息
        if (msg == null) return;
        log(tag, msg.toString(), 'd');
    }

    public static void e(String tag, Object msg) { // 错误信息
        if (msg == null) return;
        log(tag, msg.toString(), 'e');
    }

    public static void i(String tag, Object msg) {
        if (msg == null) return;
        log(tag, msg.toString(), 'i');
    }

    public static void v(String tag, Object msg) {
        if (msg == null) return;
        log(tag, msg.toString(), 'v');
    }

    public static void w(String tag, Object msg) {
        if (msg == null) return;
        log(tag, msg.toString(), 'w');
    }

    public static void delFile() {// 删除指定的日志文件
        String needDelFiel;
        synchronized (MelvodexInternalLog.class) {
            // With SDCARD_LOG_FILE_SAVE_DAYS at 0, the target date is today, so this names today's
            // log file.
            needDelFiel = logfile.format(getDateBefore());
        }
        File file = new File(MYLOG_PATH_SDCARD_DIR, CacheStringHelper.buildFileName(needDelFiel, MYLOGFILEName));// 得到这个文件
        if (file.exists()) {
            file.delete();// 删除文件
        }
    }

    private static Date getDateBefore() {
        Date nowDate = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowDate);
        // Subtracts the keep period from the day of the month; Calendar is lenient, so going below
        // 1 rolls into the prior month, e.g. day 2 minus 3 gives the second-to-last day of the
        // previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    public static void log(String tagStr, String msg, char level) {

        // An empty directory means init has not run or failed inside its catch, so nothing is
        // written.
        if (StringUtil.isEmpty(MYLOG_PATH_SDCARD_DIR)) {
            Log.e("e", "need to init filePath");
            return;
        }
        if(sRemoteDebugKey && MYLOG_WRITE_TO_FILE){ // 日志写入文件
            // Only errors and warnings are echoed to logcat; d, i and v lines go to the file
            // alone.
            if ('e' == level) {
                Log.e(tagStr, msg);
            } else if('w' == level) {
                Log.w(tagStr, msg);
            }
            writeLogtoFile(String.valueOf(level), tagStr, msg);
        }
    }

    public static void init(Context context) {// 建议在ApplicationCreate 中进行初始化
        try {
            SharedPreferences preferences = Prefs.get(context);
            int defaultValue = 0;
            int lastTimeCacheFile = preferences.getInt("LAST_TIME_INTERNAL_CACHE_FILE", defaultValue);
            File file0 = new File(AppCacheManager.getRootTextCacheDir(context) + "/internalLog/0");
            if (!file0.exists()) {
                file0.mkdirs();
            }
            File file1 = new File(AppCacheManager.getRootTextCacheDir(context) + "/internalLog/1");
            if (!file1.exists()) {
                file1.mkdirs();
            }
            // Picks the directory not used last time: a stored 1 gives 0, and a stored 0 or a
            // missing value gives 1.
            int nextFile = -1;
            if (lastTimeCacheFile == 1) {
                nextFile = 0;
                MYLOG_PATH_SDCARD_DIR = AppCacheManager.getRootTextCacheDir(context) + "/internalLog/0";
            } else {
                nextFile = 1;
                MYLOG_PATH_SDCARD_DIR = AppCacheManager.getRootTextCacheDir(context) + "/internalLog/1";
            }

            UPLOADED_LOG_PATH = AppCacheManager.getRootTextCacheDir(context) + "/melvodexLog";
            long lastTime = preferences.getLong("LAST_TIME_INTERNAL_CACHE_TIME", 0);
            long offTime = System.currentTimeMillis() - lastTime;
            // The stored choice advances only after 30 minutes. If 1 was saved 10 minutes ago, the
            // value is left alone, so every restart keeps writing to 0. After 45 minutes, 0 is
            // saved, so the next init switches to 1.
            if (offTime >= 30 * 60 * 1000) {// 30分钟
                preferences.edit().putInt("LAST_TIME_INTERNAL_CACHE_FILE", nextFile)
                        .putLong("LAST_TIME_INTERNAL_CACHE_TIME", System.currentTimeMillis()).apply();
            }
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * write log to file
     */
    private static void writeLogtoFile(String mylogtype, String tag, String text) { // 新建或打开日志文件
        Date nowtime = new Date();
        String needWriteFiel;
        String needWriteMessage;
        synchronized (MelvodexInternalLog.class) {
            needWriteFiel = logfile.format(nowtime);
            // Each line is a timestamp to the second, the level letter, the tag and the text,
            // separated by four spaces.
            needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;
        }
        File file = getFile(needWriteFiel);

        // Write failures are swallowed, so a missing directory or full storage silently drops the
        // line.
        try {
            FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            // Closing the buffered writer flushes the line; each call opens and closes the file,
            // so no handle is held between calls.
            bufWriter.close();
            filerWriter.close();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Resolved on the first write and then reused, so the file name keeps the date of that first
     * write for the rest of the process, even after midnight.
     */
    private static File currentFile;

    /**
     * Synchronized on the class, the same lock the formatter blocks use, so concurrent first
     * writes settle on one file.
     */
    private static synchronized File getFile(String needWriteFiel) {
        if (currentFile == null) {

            File dirF = new File(MYLOG_PATH_SDCARD_DIR);

            if (!dirF.exists()) {
                // mkdir creates only the last path level; init has normally created it already
                // with mkdirs.
                dirF.mkdir();
            }
            File fileF = new File(MYLOG_PATH_SDCARD_DIR, CacheStringHelper.buildFileName(needWriteFiel, MYLOGFILEName));
            currentFile = fileF;
        }
        return currentFile;
    }

    public static String getFilePath() {
        return MYLOG_PATH_SDCARD_DIR;
    }

    /**
     * String arguments, including a literal null, resolve to these overloads, which skip the null
     * check and pass the text to log as is.
     */
    public static void e(String tag, String text) {
        log(tag, text, 'e');
    }

    public static void w(String tag, String text) {
        log(tag, text, 'w');
    }

    public static void d(String tag, String text) {
        log(tag, text, 'd');
    }

    public static void i(String tag, String text) {
        log(tag, text, 'i');
    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

}
