package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import org.json.JSONObject;

/**
 * Reports that a forum was opened (new_session.php): forum id, whether the user is a member,
 * the Melvodex ID and forum user name, and whether the visit follows a register or a new login.
 */
public class LogNewSession {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private final Context mContext;
    private final ForumStatus forumStatus;

    public LogNewSession(Context context, ForumStatus forumStatus) {
        this.mContext = context.getApplicationContext();
        this.forumStatus = forumStatus;
    }

    /**
     * With oncePerDay, a forum already reported in the last 24 hours is not reported again; the
     * time is kept under "{forum id}forum_new_session_log_time_".
     */
    public void log(boolean isRegister, boolean isNewLogin, boolean oncePerDay) {
        if (forumStatus == null) {
            return;
        }
        String key = forumStatus.getId() + Prefs.FORUM_LOG_NEW_SETTION_TIME;
        long now = System.currentTimeMillis();
        if (oncePerDay && now - Prefs.get(mContext).getLong(key, 0) < ONE_DAY) {
            return;
        }
        Prefs.get(mContext).edit().putLong(key, now).apply();
        String url = DirectoryUrlUtil.getLogForumUsageUrl(mContext, forumStatus.getForumId(),
                forumStatus.isLogin() ? "1" : "0", String.valueOf(MelvodexId.getInstance().getAuid()),
                forumStatus.isLogin() ? forumStatus.getUserName() : "", isRegister ? "1" : "",
                isNewLogin ? "1" : "");
        new MelvodexAjaxAction(mContext).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack<JSONObject>() {
            @Override
            public void actionCallBack(JSONObject result) {
            }
        });
    }
}
