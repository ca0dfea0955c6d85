/*
 * Closes a recommendation card. It stores the current time in milliseconds under a preference key
 * suffixed with the card's forum id, drops the matching cached data and removes the row. The
 * helper's activity and adapter must be set before the call.
 */
package app.feed;

import android.app.Activity;

import app.decor.PersonListViewHolder;

import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.util.StringUtil;

public final class FeedCardHelper {

    public Activity activity;
    public FeedCardAdapter adapter;

    public static void closeRecommendUserCard(
            FeedCardHelper helper, FeedRecommendDataModel dataModel,
            PersonListViewHolder viewHolder) {
        String forumID = dataModel.getForumID();
        Activity activity = helper.activity;
        Prefs.get(activity).edit()
                .putLong(androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat("show_feed_recommend_user_card", forumID),
                        System.currentTimeMillis()).apply();
        androidx.credentials.SignInAndCacheKeys.removeCachedReply(activity, StringUtil.isEmpty(forumID)
                ? androidx.credentials.SignInAndCacheKeys.accountCacheKey("feedlist_recommend_user_data_cache_key660")
                : androidx.credentials.SignInAndCacheKeys.accountCacheKey("feedlist_recommend_user_data_cache_key660", forumID));
        // The holder's current adapter position is used, so rows removed earlier do not shift the
        // target.
        helper.adapter.removeItemAt(viewHolder.getAdapterPosition());
    }
}
