package app.directory.feed;

import app.feed.FeedCardAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.cache.pref.Prefs;

public final class CardDismissListener implements DialogInterface.OnClickListener {
    public final CardActionName actionName;
    public final SharedPreferences.Editor prefsEditor;
    public final String forumId;
    public final Context context;
    public final FeedCardAdapter callback;
    public final int position;

    public CardDismissListener(int position, FeedCardAdapter callback, Context context,
                               SharedPreferences.Editor prefsEditor, CardActionName actionName,
                               String forumId) {
        this.actionName = actionName;
        this.prefsEditor = prefsEditor;
        this.forumId = forumId;
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int ordinal = actionName.ordinal();
        SharedPreferences.Editor editor = this.prefsEditor;
        // Cases are CardActionName ordinals: some cards store a preference key, others only a dismiss time
        String value = null;
        switch (ordinal) {
            case 6:
                value = "show_feed_personalize_melvodex_card";
                break;
            case 45:
                value = "show_feed_google_trending_card";
                break;
            case 18:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_feed_personalize_melvodex_card", this.forumId);
                break;
            case 30:
                Prefs.updateDismissTimeMills(this.context, "last_dismiss_forum_welcome_message_timemills_prefix" + this.forumId);
                break;
            case 31:
                Prefs.updateDismissTimeMills(this.context, "forum_feed_forumupdate_dismiss_timemills" + this.forumId);
                break;
            case 27:
                Prefs.updateDismissTimeMills(this.context, "most_recent_card_dismiss_timemills_" + this.forumId);
                break;
            case 28:
                Prefs.updateDismissTimeMills(this.context, "unread_discussions_card_dismiss_timemills_" + this.forumId);
                break;
            case 29:
                Prefs.updateDismissTimeMills(this.context, "subscribed_discussions_card_dismiss_timemills_" + this.forumId);
                break;
            case 68:
                Prefs.updateDismissTimeMills(this.context, "forum_feed_forums_card_dismiss_timemills" + this.forumId);
                break;
            case 69:
                Prefs.updateDismissTimeMills(this.context, "subscribed_subforums_card_dismiss_timemills_" + this.forumId);
                break;
            case 60:
                Prefs.updateDismissTimeMills(this.context, "show_recent_forum_card");
                break;
            case 134:
                value = "show_forum_xt_promote_card";
                break;
            case 133:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_forum_feed_donation_card", this.forumId);
                break;
            case 11:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_main_feed_subforum_card", this.forumId);
                break;
            case 72:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_inbox_card", this.forumId);
                break;
            case 71:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_notification_card", this.forumId);
                break;
            case 73:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_feed_gallery_card", this.forumId);
                break;
            case 122:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_currently_online_card", this.forumId);
                break;
            case 52:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_feed_forum_trending_card", this.forumId);
                break;
            case 53:
                value = androidx.privacysandbox.ads.adservices.java.internal.a_2.B("show_feed_new_articles_card", this.forumId);
                break;
            default:
                break;
        }
        if (value != null) {
            net.pubnative.lite.sdk.a_2.k(editor, value);
        }
        if (this.callback != null) {
            this.callback.removeItemAt(this.position);
        }
    }
}
