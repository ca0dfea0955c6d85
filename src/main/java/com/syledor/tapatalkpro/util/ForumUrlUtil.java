package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Intent;

import com.syledor.tapatalkpro.activity.directory.ics.IcsEntryActivity;

/**
 * Forum links of the older screens.
 */
public class ForumUrlUtil {

    /** Opens a link the screen was started with through the app's entry, which resolves links. */
    public static void openFromUrl(Intent intent, Activity activity) {
        Intent open = new Intent(Intent.ACTION_VIEW, intent.getData());
        open.setClass(activity, IcsEntryActivity.class);
        activity.startActivity(open);
    }
}
