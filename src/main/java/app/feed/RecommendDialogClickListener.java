/*
 * Handles a click in a feed card's recommendation dialog by removing the card at position from the
 * adapter. A FeedRecommendDataModel whose forum id is not "global" is sent to the server as a
 * dislike. Any other data instead records the dismissal time and clears the cached
 * recommended-forum data.
 */
package app.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.MelvodexLikeParameter;

import java.util.HashMap;

import adapter.IgnoreActionCallback;

public final class RecommendDialogClickListener implements DialogInterface.OnClickListener{ 

    /**
     * Only the type of this object and, for FeedRecommendDataModel, its forum id decide which
     * branch runs.
     */
    public final Object data;
    public final Activity activity;
    public final FeedCardAdapter adapter;
    public final int position;

    public RecommendDialogClickListener(Object data, Activity activity, FeedCardAdapter adapter, int position) {
        this.data = data;
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Feed recommendations other than "global" are sent as DISLIKE; feed_id is added only
        // when non-empty.
        if (this.data instanceof FeedRecommendDataModel && !"global".equals(((FeedRecommendDataModel)this.data).getForumID())) {
            final MelvodexLikeParameter melvodexLikeParameter = new MelvodexLikeParameter();
            melvodexLikeParameter.setFeedId(((FeedRecommendDataModel)this.data).getFeedId());
            melvodexLikeParameter.setLikeType(MelvodexLikeParameter.DISLIKE);
            // The request body starts from the account id and token added by PostParam, then gains
            // type and an optional feed_id.
            final HashMap<String, Object> build = PostParam.init(this.activity).putAuId().putToken().build();
            build.put("type", melvodexLikeParameter.getLikeType());
            if (!StringUtil.isEmpty(melvodexLikeParameter.getFeedId())) {
                build.put("feed_id", melvodexLikeParameter.getFeedId());
            }
            // The card is removed right away, without waiting for the request to finish. The
            // return skips the preference branch.
            new MelvodexAjaxAction(this.activity).postJsonObjectAction("https://apis.forum-service.example/api/like", build, new IgnoreActionCallback());
            this.adapter.removeItemAt(this.position);
            return;
        }
        if (this.adapter != null) {
            // Stores the current time in milliseconds under show_feed_recommend_forums_card.
            Prefs.get(this.activity).edit().putLong("show_feed_recommend_forums_card", System.currentTimeMillis()).apply();
            androidx.credentials.SignInAndCacheKeys.removeCachedReply(this.activity, androidx.credentials.SignInAndCacheKeys.accountCacheKey("feedlist_recommend_forum_data_cache_key660"));
        }
        // In this branch the card is removed after the preference and cache updates.
        this.adapter.removeItemAt(this.position);
    }
}
