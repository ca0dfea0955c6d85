/*
 * Builds the "by continuing" sentence with two HTML links, one to the license agreement and one to
 * the privacy policy. It binds the sentence to a TextView, with a UrlClickHandler in mode 0
 * handling taps on the links.
 */
package com.syledor.tapatalkpro.dialog;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import com.melvodex.localization.R;

public abstract class TermsTextBinder {

    public static void setTermsText(Activity activity, TextView textView) {
        // A null activity leaves the TextView untouched, because every string here comes from the
        // activity's resources.
        if (activity == null) {
            return;
        }
        String termsText = activity.getResources().getString(R.string.ob_bycontinuing) +
                "<a href='https://www.forumapp.example/end_user_license_agreement?from=app'>" +
                activity.getResources().getString(R.string.ob_eula) +
                "</a>" +
                activity.getResources().getString(R.string.ob_and) +
                "<a href='https://www.forumapp.example/privacy_policy?from=app'>" +
                activity.getResources().getString(R.string.settings_policy) +
                "</a>";

        textView.setText(Html.fromHtml(termsText));
        // Mode 0 makes UrlClickHandler cast its target to Activity and open each tapped link in a
        // web view.
        textView.setMovementMethod(new UrlClickHandler(activity, 0));
    }

}
