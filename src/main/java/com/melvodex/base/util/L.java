/*
 * Static logging facade over android.util.Log that stays silent until setEnableLog(true) is
 * called. Every v/d/i/w/e overload funnels into log with a level and a tag, using DEFAULT_TAG when
 * none is given. When logging is enabled, exceptions go to Log.e with their stack trace, and only
 * warn and error text is written. trackAccountDebugLog sends an analytics event whatever the flag
 * says.
 */
package com.melvodex.base.util;

import android.util.Log;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;

import java.util.HashMap;

public class L {
    /**
     * Off by default, so log drops everything until setEnableLog(true) is called.
     */
    private static boolean enableLog   = false;
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int      LEVEL_INFO    = 3;
    private static final int      LEVEL_WARN    = 4;
    private static final int      LEVEL_ERROR   = 5;

    private static final String   DEFAULT_TAG           = "MelvodexLog";

    public static void v(Object msg) {
        log(LEVEL_VERBOSE, DEFAULT_TAG, msg);
    }

    public static void d(Object msg) {

        log(LEVEL_DEBUG, DEFAULT_TAG, msg);
    }

    public static void i(Object msg) {
        log(LEVEL_INFO, DEFAULT_TAG, msg);
    }

    public static void w(Object msg) {
        log(LEVEL_WARN, DEFAULT_TAG, msg);
    }

    public static void e(Object msg) {
        log(LEVEL_ERROR, DEFAULT_TAG, msg);
    }

    public static void v(String tag, Object msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, Object msg) {

        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, Object msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, Object msg) {
        log(LEVEL_WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    private static void log(int level, String TAG, Object msg) {
        if (!enableLog || msg == null) return;
        // An Exception bypasses the level switch, so L.w(ioException) still goes to Log.e with its
        // stack trace.
        if (msg instanceof Exception) {
            Exception e = (Exception) msg;
            Log.e(TAG, "Exception: ", e);
            return;
        }
        // Only WARN and ERROR reach Log; the lower levels call toString and discard the result,
        // and an unknown level is ignored.
        switch (level) {
            case LEVEL_VERBOSE:
                msg.toString();
                break;
            case LEVEL_DEBUG:
                msg.toString();
                break;
            case LEVEL_INFO:
                msg.toString();
                break;

            case LEVEL_WARN:
                Log.w(TAG, msg.toString());
                break;
            case LEVEL_ERROR:
                Log.e(TAG, msg.toString());
                break;
            default:
                break;
        }
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void trackAccountDebugLog(String message,ForumStatus forumStatus) {
        try {
            // The payload always carries msg and auid; fid and uid are added only when forumStatus
            // is non-null.
            HashMap map = new HashMap<>();
            map.put("msg", message);
            map.put("auid", String.valueOf(MelvodexId.getInstance().getAuid()));
            if (forumStatus != null) {
                map.put("fid", forumStatus.getForumId());
                map.put("uid", forumStatus.getUserId());
            }
            // Failures from the id lookup or from the tracker are printed and not rethrown.
            MelvodexTracker.getInstance().trackEvent("dev_track_account", map, MelvodexTracker.TrackerType.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
