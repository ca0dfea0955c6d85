package com.melvodex.base.model;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;

/**
 * The vendor-id sign-on state of a forum account, as reported to the account service, and the
 * prefs keys that record a signed forum.
 */
public class SsoStatus {

    public enum ErrorStatus {
        SINGIN_REQUIRED(0),
        SSO_SUCCESS_MEMBER(1),
        SSO_SUCCESS_MOD(2),
        SSO_SUCCESS_ADMIN(3);

        private final int value;

        ErrorStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static ErrorStatus valueOf(int value) {
            for (ErrorStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return SINGIN_REQUIRED;
        }
    }

    public static ErrorStatus getSsoStatusDefault() {
        return ErrorStatus.SINGIN_REQUIRED;
    }

    /** Key set when the vendor id signed in the forum's current user. */
    public static String getSignKeyUser(Context context, MelvodexForum forum) {
        return "sso_signed|" + MelvodexId.getInstance().getAuid() + "|" + forum.getId() + "|" + forum.getUserId();
    }

    /** Key set when the vendor id signed in on the forum at all. */
    public static String getSignKeyForum(Context context, MelvodexForum forum) {
        return "sso_signed|" + MelvodexId.getInstance().getAuid() + "|" + forum.getId();
    }

    public static void clearSignedKey(Context context, MelvodexForum forum) {
        Prefs.get(context).edit().remove(getSignKeyUser(context, forum)).remove(getSignKeyForum(context, forum)).apply();
    }

    /** An account with no sign-on recorded gets the default status; a signed one counts as member. */
    public static void adjustSsoStatus(Context context, MelvodexForum forum) {
        if (forum.getSsoStatus() != ErrorStatus.SINGIN_REQUIRED) {
            return;
        }
        if (Prefs.get(context).getBoolean(getSignKeyUser(context, forum), false)) {
            forum.setSsoStatus(ErrorStatus.SSO_SUCCESS_MEMBER);
        }
    }
}
