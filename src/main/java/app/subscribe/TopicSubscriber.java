package app.subscribe;

import android.app.Activity;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;

import java.util.ArrayList;

/**
 * Reports topic subscriptions made in a forum to the vendor's subscription log, and once the log
 * answers keeps the subscribed topic ids in the app cache, per "forum id|user id"
 * (CachedListCallback). The forum's own subscribe call is made by the caller.
 */
public final class TopicSubscriber {

    /** App-cache entry holding the map "fid|uid" to the subscribed topic ids. */
    public static final String CACHE_KEY = "melvodex_subscribed_topic_ids";

    public final Activity activity;
    public final ForumStatus forumStatus;
    /** The topic ids of the last report, read by CachedListCallback. */
    public ArrayList topicIds;

    public TopicSubscriber(Activity activity, ForumStatus forumStatus) {
        this.activity = activity;
        this.forumStatus = forumStatus;
    }

    /** One topic subscribed from the topic screen or its menu. */
    public void subscribe(Integer forumId, String userId, String topicId) {
        ArrayList ids = new ArrayList();
        ids.add(topicId);
        syncSubscription(forumId, userId, ids, null, null);
    }

    /**
     * Logs the subscription of the topics; push (1 on, 0 off) and channel are sent only with a
     * channel (the new parameter format).
     */
    public void syncSubscription(int forumId, String userId, ArrayList ids, Integer push, String channel) {
        this.topicIds = ids;
        StringBuilder tids = new StringBuilder();
        for (Object id : ids) {
            if (tids.length() > 0) {
                tids.append(",");
            }
            tids.append(id);
        }
        String url = DirectoryUrlUtil.getAuLogTopicSubscription(activity, forumId, userId, tids.toString(), push,
                channel != null, channel);
        String cachePath = AppCacheManager.getRootTextCacheDir(activity) + "/" + CACHE_KEY;
        Object cached = AppCacheManager.getCacheData(cachePath);
        BaseGetAction.doAction(activity, url, new CachedListCallback(this, cached, forumId, userId, cachePath));
    }
}
