/*
 * Maps a member status string to a localized action label, and returns an empty string for a null
 * or empty status or for any value it does not recognize.
 */
package app.member.util;

import android.content.Context;

import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public abstract class StatusLabels {

    public static String statusText(Context context, String status) {
        if (StringUtil.isEmpty(status)) {
            return "";
        }
        // Matching is exact and case-sensitive, so "Banned" falls to the default and yields "".
        switch (status) {
            case "banned":
                return context.getString(R.string.lift_ban);
            case "unapproved":
                return context.getString(R.string.approve_membership);
            case "inactive":
                return context.getString(R.string.active_membership);
            default:
                return "";
        }
    }
}
