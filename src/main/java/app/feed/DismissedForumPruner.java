/*
 * Prunes the saved set of dismissed feed forums as a side effect of construction, dropping
 * "id-timestamp" entries older than 30 days and writing the set back.
 */
package app.feed;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Removes dismissed-forum entries ("id-timestamp") older than 30 days from preferences.
 */
public final class DismissedForumPruner {

    public DismissedForumPruner(Context context) {
        if (Prefs.get(context).contains("main_feed_dimiss_fids")) {
            // Iterates and removes on a HashSet copy, which then replaces the stored set.
            Set<String> tmpfids = new HashSet<>(Prefs.get(context).getStringSet("main_feed_dimiss_fids", new HashSet<>()));
            Iterator<String> iterator = tmpfids.iterator();
            while (iterator.hasNext()) {
                String line = iterator.next();
                String[] split = line.split("-");
                // Entries that do not split into exactly two parts are kept; an unparsable
                // timestamp leaves 0, so that entry counts as expired.
                if (split.length == 2) {
                    long dismissTime = 0;
                    try {
                        dismissTime = Long.parseLong(split[1]);
                    } catch (Exception ignored) {}

                    // The L makes the product long, since 2,592,000,000 ms exceeds the int range.
                    if (System.currentTimeMillis() - dismissTime >= 30 * 24 * 60 * 60 * 1000L) {
                        iterator.remove();
                    }
                }
            }
            Prefs.get(context).edit().putStringSet("main_feed_dimiss_fids", tmpfids).apply();
        }
    }
}
