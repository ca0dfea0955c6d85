package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;
import com.syledor.melvodexHD.ui.activity.HDThreadActivity;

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

    /** Opens the topic on the tablet thread screen. */
    public static void openHDThreadByPost(Activity activity, ForumStatus forumStatus, Topic topic) {
        Intent intent = new Intent(activity, HDThreadActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("forumStatus", forumStatus);
        activity.startActivity(intent);
    }
}
