package com.melvodex.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.StringAndMapHelpers;

public class OpenWebViewUtil {
    public static void openBrowserWithChooser(Context context, String url) {
        if (url == null) return;
        // strip surrounding quotes
        if (url.startsWith("\"") && url.endsWith("\"")) {
            url = StringAndMapHelpers.trimEnds(1, 1, url);
        } else if (url.startsWith("'") && url.endsWith("'")) {
            url = StringAndMapHelpers.trimEnds(1, 1, url);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        // The activity is started only when IntentUtil.isIntentAvailable approves the intent;
        // otherwise the call silently does nothing.
        if (IntentUtil.isIntentAvailable(context, browserIntent)) {
            context.startActivity(Intent.createChooser(browserIntent, "Open With Browser"));
        }
    }

    /**
     * Uses the same normalisation and availability check as openBrowserWithChooser, but starts the
     * intent without wrapping it in a chooser.
     */
    public static void openNormalWeb(Context context, String url) {
        if (url == null) return;
        if (url.startsWith("\"") && url.endsWith("\"")) {
            url = StringAndMapHelpers.trimEnds(1, 1, url);
        } else if (url.startsWith("'") && url.endsWith("'")) {
            url = StringAndMapHelpers.trimEnds(1, 1, url);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (IntentUtil.isIntentAvailable(context, browserIntent)) {
            context.startActivity(browserIntent);
        }
    }
}
