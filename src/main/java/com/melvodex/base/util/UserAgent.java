package com.melvodex.base.util;

import android.content.Context;
import android.os.Build;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;

import java.util.Map;

import okhttp3.Request;

/**
 * User-Agent for requests to a forum. Normally the app names itself; the agent chosen in the
 * settings, or a mobile browser's when the forum has the agent switch on (set after a failed
 * get_config), is sent instead, for forums whose firewall turns away unknown clients.
 */
public class UserAgent {

    public static String getUserAgentString(Context context, ForumStatus forumStatus) {
        String device = "Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        // Settings → User agent: "1" a mobile browser, "2" a desktop browser, "0" the app itself.
        String chosen = Prefs.getUseragent(context);
        if ("2".equals(chosen)) {
            return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
        }
        if ("1".equals(chosen) || forumStatus != null && forumStatus.isAgent()) {
            return "Mozilla/5.0 (" + device + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
        }
        int version = TKBaseApplication.getInstance() == null ? 0 : TKBaseApplication.getInstance().getAppVersion();
        return "Mozilla/5.0 (" + device + ") Melvodex/" + version;
    }

    public static void getUserAgentString(Context context, ForumStatus forumStatus, Map<String, String> header) {
        header.put("User-Agent", getUserAgentString(context, forumStatus));
    }

    /**
     * For the forum's web login, so that cookies it sets match the agent of later API calls.
     */
    public static String getUserAgentStr(Context context, ForumStatus forumStatus) {
        return getUserAgentString(context, forumStatus);
    }

    public static void setHTTPGetHeader(Context context, Map<String, String> headers, ForumStatus forumStatus) {
        headers.put("User-Agent", getUserAgentString(context, forumStatus));
    }

    public static void setUserAgentForImageDowloading(Context context, Request.Builder builder, ForumStatus forumStatus) {
        builder.header("User-Agent", getUserAgentString(context, forumStatus));
    }
}
