/*
 * Handles the confirm button of a feed card's dialog by recording a per-forum key for the card and
 * then removing the card from the adapter. Three actions pass a key built by concat to
 * AppHelpers.putCurrentTime on the supplied editor. The forum trending action also refreshes a set
 * of "<forumId>-<millis>" entries in the app-wide preferences. Each click, whatever the action,
 * ends with removeItemAt when an adapter was given.
 */
package app.directory.feed;

import app.feed.DismissedForumPruner;
import app.feed.FeedCardAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.pref.Prefs;

import java.util.HashSet;
import java.util.Set;

public final class CardConfirmListener implements DialogInterface.OnClickListener {
    public final CardActionName actionName;
    public final Context context;
    public final String forumId;
    /**
     * Editor for the card keys, separate from the Prefs editor that onClick uses only for the
     * dismissed-forum set.
     */
    public final SharedPreferences.Editor prefsEditor;
    public final FeedCardAdapter callback;
    /**
     * Adapter index of the card; it must still point at this card when the button is pressed,
     * since removal uses it after the writes.
     */
    public final int position;

    public CardConfirmListener(int position, FeedCardAdapter callback, Context context,
                               SharedPreferences.Editor prefsEditor, CardActionName actionName,
                               String forumId) {
        this.actionName = actionName;
        this.context = context;
        this.forumId = forumId;
        this.prefsEditor = prefsEditor;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionName) {
            case TrendingCard_Feed_ForumFeed_Gallery_MoreAction:
                net.pubnative.lite.sdk.AppHelpers.putCurrentTime(this.prefsEditor, androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_gallery_card", this.forumId));
                break;
            case TrendingCard_Feed_ForumTrendingHeadMore:
                Context context = this.context;
                new DismissedForumPruner(context);
                SharedPreferences.Editor editor = Prefs.get(context).edit();
                // Stored entries have the form "<forumId>-<dismissTimeMillis>"
                if (Prefs.get(context).contains("main_feed_dimiss_fids")) {
                    // Copied because the set returned by SharedPreferences.getStringSet must not
                    // be modified in place; the copy is written back whole.
                    Set<String> set = new HashSet<>(Prefs.get(context).getStringSet("main_feed_dimiss_fids", new HashSet<>()));
                    String found = null;
                    // The first entry whose id part equals forumId ends the search, e.g. forumId
                    // "42" in {"42-1000", "7-2000"} gives found = "42-1000".
                    for (String fidTime : set) {
                        String[] tokens = fidTime.split("-");
                        if (tokens != null && tokens.length == 2 && tokens[0].equals(this.forumId)) {
                            found = fidTime;
                            break;
                        }
                    }
                    if (found == null) {
                        StringBuilder stringBuilder = net.pubnative.lite.sdk.AppHelpers.newBuilder(this.forumId, "-");
                        stringBuilder.append(System.currentTimeMillis());
                        set.add(stringBuilder.toString());
                    } else {
                        // Replacing keeps one entry per forum with a fresh time, so the example
                        // set becomes {"7-2000", "42-<now>"}.
                        set.remove(found);
                        set.add(this.forumId + "-" + System.currentTimeMillis());
                    }
                    editor.putStringSet("main_feed_dimiss_fids", set).apply();
                } else {
                    Set<String> set = new HashSet<>();
                    StringBuilder stringBuilder = net.pubnative.lite.sdk.AppHelpers.newBuilder(this.forumId, "-");
                    stringBuilder.append(System.currentTimeMillis());
                    set.add(stringBuilder.toString());
                    editor.putStringSet("main_feed_dimiss_fids", set).apply();
                }
                // Written after the set update, with the same key prefix that CardDismissListener
                // uses for its trending-discussion action.
                net.pubnative.lite.sdk.AppHelpers.putCurrentTime(this.prefsEditor, androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_forum_trending_card", this.forumId));
                break;
            case TrendingCard_Feed_NewArticlesHeadMore:
                net.pubnative.lite.sdk.AppHelpers.putCurrentTime(this.prefsEditor, androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_new_articles_card", this.forumId));
                break;
            default:
                break;
        }
        // Runs for every action, including unlisted ones that write nothing; with a null adapter
        // removal is skipped.
        if (this.callback != null) {
            this.callback.removeItemAt(this.position);
        }
    }
}
