/*
 * Works out the post signature for a forum, or returns null when signatures are switched off.
 * getSignature checks the global and per-forum switches in SignaturePrefs and starts from the
 * default that getDefaultSignature builds. It then uses the user's saved text when the forum's
 * signature type asks for it. For BYO builds it passes the result through formatByoSignature,
 * which fills in the device model and rewrites URL tags depending on whether the text is sent or
 * only shown.
 */
package com.melvodex.postlib.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.StringDef;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.SignaturePrefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureUtil {
    public static final String SIG_TYPE_ORIGINAL = "original_signature";
    public static final String SIG_TYPE_SETTING = "settings_signature";
    public static final String SIG_TYPE_SEND = "send_signature";
    public static final String SIG_TYPE_DISPLAY = "display_signature";

    @StringDef(value = {SIG_TYPE_ORIGINAL, SIG_TYPE_SETTING, SIG_TYPE_SEND, SIG_TYPE_DISPLAY})
    public @interface SigTypeDef{}

    /**
     * Example in display mode: "Sent from my [device_name] using [url]App[/url]" becomes "Sent
     * from my <model> using App". Send mode keeps the link text but wraps it in a URL tag with a
     * fixed redirect target. Both patterns ignore case, and null or empty input is returned
     * unchanged.
     */
    private static String formatByoSignature(String content,boolean isSendSig) {
        if (StringUtil.isEmpty(content)) {
            return content;
        }
        Pattern pattern = Pattern.compile("\\[device_name\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        content = matcher.replaceAll(Build.MODEL);

        pattern = Pattern.compile("\\[URL\\](.*?)\\[/URL\\]", Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(content);
        // find() only tests for a match; replaceAll resets the matcher and rewrites every [URL]
        // pair, with $1 standing for the text between the tags.
        if (matcher.find()) {
            if (isSendSig) {
                content = matcher.replaceAll("[URL=https://redirect.example/byo?rid=87676]" + "$1" + "[/URL]");
            } else {
                content = matcher.replaceAll("$1");
            }
        }
        return content;
    }

    private static String getDefaultSignature(Context context, ForumStatus forumStatus, int fid) {
        String content;
        if (TKBaseApplication.getInstance().isByo()) {
            ForumStatus fs = forumStatus;
            if (fs == null) {
                fs = ForumStatusFactory.getInstance().getForumStatus(fid);
            }
            // Falls back to the built-in template when no forum status is found, it has no
            // rebranding config, or its trimmed signature is empty.
            String rebrandingSignatureStr = (fs != null && fs.getRebrandingConfig() != null) ?
                    fs.getRebrandingConfig().getSignatureString().trim() : null;
            content = StringUtil.isEmpty(rebrandingSignatureStr) ?
                    "Sent from my [device_name] using [url]Sample Community mobile app[/url]" :
                    rebrandingSignatureStr;
        } else {
            // Outside BYO, the signature is a localized string that takes the device model as its
            // argument.
            content = context.getString(R.string.melvodex_singature_2, Build.MODEL);
        }
        return content;
    }

    /**
     * @param context context
     * @param forumStatus forumStatus
     * @param isSendSig true for sending signature otherwise it is returned for signature display
     * @return the signature which should be shown in post window or the post also should be the signature used in post content.
     */
    public static String getSignature(Context context, ForumStatus forumStatus, boolean isSendSig) {
        // forumStatus must be non-null here, because its id is read directly.
        return getSignature(context, forumStatus, forumStatus.getId(), isSendSig ? SIG_TYPE_SEND : SIG_TYPE_DISPLAY);
    }

    /**
     * @param context context
     * @param forumStatus forumStatus
     * @param fid forum id
     * @param sigType signature type
     * @return the signature which should be shown in post window or the post also should be the signature used in post content.
     */
    public static String getSignature(Context context, ForumStatus forumStatus, int fid, @SigTypeDef String sigType) {
        // The original and settings types skip both on/off switches, so they still return a
        // signature when signatures are disabled; send and display return null if either switch is
        // off.
        boolean noCheck = SIG_TYPE_ORIGINAL.equals(sigType) || SIG_TYPE_SETTING.equals(sigType);
        if (!noCheck && !SignaturePrefs.get(context).getBoolean("main_switch", true)) {
            return null;
        }

        if (!noCheck && !SignaturePrefs.getPostSigSwitchValue(context, fid)) {
            return null;
        }

        String sigResult = getDefaultSignature(context, forumStatus, fid);
        // Without a forum status or its melvodexForum, neither the saved custom text nor the BYO
        // formatting is applied.
        if (forumStatus == null || forumStatus.melvodexForum == null) {
            return sigResult;
        }

        // The settings type returns the saved text, or the default when none is saved, without BYO
        // formatting.
        if (SIG_TYPE_SETTING.equals(sigType)) {
            String sigContent = SignaturePrefs.getPostSigContentValue(context, fid);
            return sigContent == null ? getDefaultSignature(context, forumStatus, fid) : sigContent;
        }

        int sigTypeInt = forumStatus.getSigType(context);
        // Type 1 selects the user's saved signature; any other value keeps the default.
        if (sigTypeInt == 1) {
            // get custom sig from sharedPreference
            String sigContent = SignaturePrefs.getPostSigContentValue(context, fid);
            sigResult = sigContent == null ? getDefaultSignature(context, forumStatus, fid) : sigContent;
        }

        // byo custom signature content
        if (TKBaseApplication.getInstance().isByo() && !sigType.equals(SIG_TYPE_ORIGINAL) &&
                !sigType.equals(SIG_TYPE_SETTING)) {
            sigResult =  formatByoSignature(sigResult, SIG_TYPE_SEND.equals(sigType));
        }

        return sigResult;
    }
}
