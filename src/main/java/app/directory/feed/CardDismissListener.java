/*
 * Handles the dismiss button of a feed card's dialog by picking a preference key or calling
 * Prefs.updateDismissTimeMills with a per-forum key, then removing the card from the adapter. Ten
 * actions choose a key for AppHelpers.putCurrentTime, seven go through updateDismissTimeMills, and
 * any other action writes nothing. Removal happens in all cases when an adapter is present.
 */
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
    /**
     * Adapter index removed at the end of onClick, after any preference write.
     */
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
        // The injected editor is used only for the chosen key; the updateDismissTimeMills cases
        // use the context instead.
        SharedPreferences.Editor editor = this.prefsEditor;
        // Some cards store a preference key, others only a dismiss time
        String value = null;
        switch (actionName) {
            // This key and the global trending key below carry no forum id, so one dismissal
            // covers all forums; the per-forum personalize variant follows.
            case FeedPersonalizeMelvodexCard_MoreAction:
                value = "show_feed_personalize_melvodex_card";
                break;
            case TrendingCard_Global_TrendingHeadMore:
                value = "show_feed_google_trending_card";
                break;
            case ForumFeedPersonalizeMelvodexCard_MoreAction:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_personalize_melvodex_card", this.forumId);
                break;
            case ForumFeedWelcomeMessageCard_MoreAction:
                // These keys are joined with plain string +, with no separator, e.g. forumId "42"
                // gives "last_dismiss_forum_welcome_message_timemills_prefix42".
                Prefs.updateDismissTimeMills(this.context, "last_dismiss_forum_welcome_message_timemills_prefix" + this.forumId);
                break;
            case ForumFeedForumUpdateCard_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "forum_feed_forumupdate_dismiss_timemills" + this.forumId);
                break;
            case ForumFeedMostRecentCard_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "most_recent_card_dismiss_timemills_" + this.forumId);
                break;
            case ForumFeedUnreadDiscussionsCard_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "unread_discussions_card_dismiss_timemills_" + this.forumId);
                break;
            case ForumFeedSubscribedDiscussionsCard_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "subscribed_discussions_card_dismiss_timemills_" + this.forumId);
                break;
            case TrendingCard_ForumFeed_SubForum_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "forum_feed_forums_card_dismiss_timemills" + this.forumId);
                break;
            case TrendingCard_ForumFeed_Subscribed_SubForum_MoreAction:
                Prefs.updateDismissTimeMills(this.context, "subscribed_subforums_card_dismiss_timemills_" + this.forumId);
                break;
            case Forum_Feed_Donation_MoreAction:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_forum_feed_donation_card", this.forumId);
                break;
            case TrendingCard_ForumFeed_Inbox_MoreAction:
                // The prefix is combined with the forum id, so each forum's inbox card is tracked
                // under its own key.
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_inbox_card", this.forumId);
                break;
            case TrendingCard_ForumFeed_Notification_MoreAction:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_notification_card", this.forumId);
                break;
            case TrendingCard_Feed_ForumFeed_Gallery_MoreAction:
                // Gallery here, and trending and new articles below, use the same key prefixes as
                // CardConfirmListener, so either dialog button marks the same card.
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_gallery_card", this.forumId);
                break;
            case ForumCurrentlyOnlineCard_HeadMoreAction:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_currently_online_card", this.forumId);
                break;
            case TrendingCard_Trending_Discussion_HeadMore:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_forum_trending_card", this.forumId);
                break;
            case TrendingCard_ForumFeed_NewArticles_HeadMore:
                value = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_new_articles_card", this.forumId);
                break;
            default:
                break;
        }
        // Reached with a key only for the ten key-setting actions.
        if (value != null) {
            net.pubnative.lite.sdk.AppHelpers.putCurrentTime(editor, value);
        }
        // Runs even for actions that stored nothing.
        if (this.callback != null) {
            this.callback.removeItemAt(this.position);
        }
    }
}
