/*
 * Stores per-forum post signature settings in the "sig_prefs" preferences file. Each forum's
 * signature text and on/off switch get their own key, built from the forum id and a suffix through
 * StringAndMapHelpers.prependNumber. The switch defaults to on and the text to null. In the BYO
 * build, a stored signature equal to the localized default signature formatted with Build.MODEL is
 * deleted when read and reported as absent.
 */
package com.melvodex.base.cache.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.localization.R;

/**
 * SharedPreferences: forum signature related
 */
public class SignaturePrefs {
    // SharedPreference: forum signature
    public final static String SIGNATURE_PREFS ="sig_prefs";
    public static final String FORUM_POST_SIG_CONTENT = "_post_sig_content";
    public static final String FORUM_POST_SIG_SWITCH = "_post_sig_switch";
    public static final String MAIN_SWITCH = "main_switch";
    
    /**
     * Clear all signature preferences
     */
    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }

    /**
     * Get SharedPreferences
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(SIGNATURE_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Get signature content key
     */
    public static String getPostSigContentKey(int fid) {
        return StringAndMapHelpers.prependNumber(fid, FORUM_POST_SIG_CONTENT);
    }

    /**
     * Get post signature content
     */
    @Nullable
    public static String getPostSigContentValue(Context context, int fid) {
        String sig = get(context).getString(getPostSigContentKey(fid), null);
        // This check only runs when isByo() is true. A match removes the key, so the default text
        // is dropped for good, not just hidden for this call.
        if (TKBaseApplication.getInstance().isByo() &&
                context.getString(R.string.melvodex_singature_2, Build.MODEL).equals(sig)) {
            get(context).edit().remove(getPostSigContentKey(fid)).apply();
            return null;
        }
        return sig;
    }

    /**
     * Get the key of forum signature switch
     */
    public static String getPostSigSwitchKey(int fid) {
        return StringAndMapHelpers.prependNumber(fid, FORUM_POST_SIG_SWITCH);
    }

    /**
     * Get the value of forum signature switch
     */
    public static boolean getPostSigSwitchValue(Context context, int fid) {
        // A forum with no stored switch counts as enabled, because the default is true.
        return  get(context).getBoolean(getPostSigSwitchKey(fid), true);
    }

    public static void removeForumSig(Context context, int fid) {
        SharedPreferences sharedPreferences = get(context);
        // Both the content key and the switch key for the forum are removed in one edit and
        // committed together. Afterwards the switch reads as true again.
        sharedPreferences.edit().remove(getPostSigContentKey(fid)).remove(getPostSigSwitchKey(fid)).apply();
    }

}
