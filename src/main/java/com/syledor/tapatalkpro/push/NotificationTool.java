/*
 * Supplies push notification styling: a small icon chosen by TKBaseApplication's isByo flag and an
 * accent color read from resources. It also holds a notification group name and the grouping
 * types.
 */
package com.syledor.tapatalkpro.push;

import com.melvodex.base.application.TKBaseApplication;

import android.content.Context;

import com.syledor.melvodexHD.R;

@Deprecated
public class NotificationTool {

    public enum GROUPTYPE {
        EVERY, SITE, SINGLE
    }

    public static CharSequence groupName = "Forumly Group";

    public static int getPushIconRes() {
        if (TKBaseApplication.getInstance().isByo()) {
            return R.drawable.byo_push_icon;
        } else {
            return R.drawable.stat_sms;
        }
    }

    public static int getAccentColor(Context context) {
        return context.getResources().getColor(R.color.text_orange_ff6b16);
    }
}
