/*
 * Opens an email chooser with a prefilled support message whose body lists device, app and account
 * details, followed by the URL of each stored forum account. Identity values come from the
 * MelvodexId singleton and forum accounts from TkAccountManager, both read when the method runs.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

public abstract class FeedbackHelper {

    public static void sendFeedbackEmail(Activity activity) {
        MelvodexId melvodexId = MelvodexId.getInstance();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@helpdesk.example"});
        // The subject carries the hash code of the auid and username joined by a dash, so the raw
        // pair does not appear in the subject line.
        intent.putExtra("android.intent.extra.SUBJECT", "Forumly Feedback (Contact Us)  " + (melvodexId.getAuid() + "-" + melvodexId.getUsername()).hashCode());

        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("\n\n\n------Device------");
        // The device ID is passed through MD5 before it is written.
        deviceInfo.append("\nDevice ID : " + CryptoUtil.getMD5(DeviceUtil.getDeviceId(activity)));
        deviceInfo.append("\nBuild.MODEL : " + Build.MODEL);
        deviceInfo.append("\nAndroid Version : " + Build.VERSION.RELEASE);
        deviceInfo.append("\nApp Version : " + AppUtils.getAppVersionNameString(activity));
        deviceInfo.append("\nBuild version : 2025082601");
        deviceInfo.append("\nTT ID : " + melvodexId.getAuid());
        deviceInfo.append("\nTT Username : " + melvodexId.getUsername());
        deviceInfo.append("\nTT LoginType : " + (melvodexId.isSilentUser() ? "silent" : "normal"));
        deviceInfo.append("\nTT Status : " + (melvodexId.isConfirmed() ? "confirmed" : "unconfirmed"));

        String mobileOperator = null;
        if (!StringUtil.isEmpty(mobileOperator)) {
            deviceInfo.append("\nMobile Operator : " + mobileOperator);
        }

        // Stays 0 when the Google Play services package info cannot be read, for example when it
        // is not installed, since any exception is swallowed.
        int googlePlayVersionCode = 0;
        try {
            googlePlayVersionCode = activity.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (Exception ignored) {
        }

        deviceInfo.append("\nGoogle Play services Version : " + googlePlayVersionCode);
        deviceInfo.append("\n \n \n ");
        deviceInfo.append("\n ------Forum URLs------");

        // Each stored account adds one indented line with its URL; with no accounts the section
        // header stands alone.
        ArrayList<MelvodexForum> accounts = TkAccountManager.getInstance().getAllAccount(activity);
        for (int i = 0; i < accounts.size(); i++) {
            deviceInfo.append("\n  ").append(accounts.get(i).getUrl());
        }

        intent.putExtra("android.intent.extra.TEXT", deviceInfo.toString());
        // The chooser lets the user pick which email app sends the message.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email_client)));
    }
}
