/*
 * Builds the four home-feed sections from the response and emits them as one list, then completes.
 * A JSONObject result fills notifications, gallery, articles and trending topics in that order.
 * Any other result, including null, yields the same four sections with no data, each hidden and
 * labelled with the network-error string. The emitter therefore gets exactly one list per call and
 * no onError from this class.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

import ads2.ViewItem;
import adapter.FeedParser;
import analytics.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Emitter;

public final class HomeFeedCallBack extends MelvodexAjaxAction.ActionCallBack {

    /**
     * Supplies the context, forum and gallery widths used while building the items.
     */
    public final HomeFeedLoader loader;
    public final Emitter emitter;

    public HomeFeedCallBack(HomeFeedLoader loader, Emitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        final HomeFeedParams params = loader.params;
        List<ViewItem> vilist = new ArrayList<ViewItem>();
        // A null or non-JSONObject result takes the placeholder branch instead of throwing.
        if (result instanceof JSONObject) {
            int forumId = params.forum.getId();
            String text = params.context.getString(R.string.upper_notifications);
            List<NotificationData> mList = getNotification((JSONObject) result);
            // The notification list goes in through the constructor, while the other three
            // sections have their data assigned after construction.
            ViewItem notificationItem = new ViewItem(13, forumId, text, (ArrayList) mList);
            int galleryForumId = params.forum.getId();
            String galleryTitle = params.context.getString(R.string.upper_gallery);
            ViewItem galleryItem = new ViewItem(15, galleryForumId, galleryTitle, null);
            galleryItem.data = getGallery((JSONObject) result, params);
            int articleForumId = params.forum.getId();
            // The articles title is lowercased with the default locale, in both branches.
            String articleTitle = params.context.getString(R.string.new_articles).toLowerCase();
            ViewItem articleItem = new ViewItem(3, articleForumId, articleTitle, null);
            articleItem.data = getArticles((JSONObject) result);
            int topicForumId = params.forum.getId();
            String topicTitle = params.context.getString(R.string.trending_discussion_upper);
            ViewItem topicItem = new ViewItem(2, topicForumId, topicTitle, null);
            topicItem.data = getTopic((JSONObject) result, params);
            // The order added here is the order of the emitted list: notifications, gallery,
            // articles, topics.
            vilist.add(notificationItem);
            vilist.add(galleryItem);
            vilist.add(articleItem);
            vilist.add(topicItem);
        } else {
            int notificationForumId = params.forum.getId();
            ViewItem notificationItem = new ViewItem(13, notificationForumId, null);
            notificationItem.tag = params.context.getString(R.string.upper_notifications);
            int galleryForumId = params.forum.getId();
            ViewItem galleryItem = new ViewItem(15, galleryForumId, null);
            galleryItem.tag = params.context.getString(R.string.upper_gallery);
            int articleForumId = params.forum.getId();
            ViewItem articleItem = new ViewItem(3, articleForumId, null);
            articleItem.tag = params.context.getString(R.string.new_articles).toLowerCase();
            int forumId = params.forum.getId();
            ViewItem topicItem = new ViewItem(2, forumId, null);
            topicItem.tag = params.context.getString(R.string.trending_discussion_upper);

            vilist.add(notificationItem);
            vilist.add(galleryItem);
            vilist.add(articleItem);
            vilist.add(topicItem);
            // Each placeholder is hidden and given the network-error label.
            for (ViewItem viewInEdgItem : vilist) {
                viewInEdgItem.visible = false;
                viewInEdgItem.label = params.context.getString(R.string.network_error);
            }
        }
        //noinspection unchecked
        emitter.onNext(vilist);
        emitter.onCompleted();
    }

    private List getTopic(JSONObject result, HomeFeedParams params) {
        return FeedParser.parseTrendingTopics(params.context, result);
    }

    private List getArticles(JSONObject result) {
        return FeedParser.parseBlogs(result);
    }

    private List getGallery(JSONObject result, HomeFeedParams params) {
        // An empty response yields null gallery data rather than an empty list.
        if (JSONUtil.isEmpty(result)) return null;

        // The gallery widths and forum id from params are passed through, and the returned list is
        // copied into a new ArrayList.
        return new ArrayList<>(FeedGalleryVM.optFeedGalleryVMListInForumFeed(result.optJSONArray("gallery"),
                params.portraitWidth, params.landscapeWidth, params.forum.getId()));
    }

    private List<NotificationData> getNotification(JSONObject result) {
        // Keeps at most five parsed notifications and skips entries the parser returns null for,
        // so only non-null entries count toward the limit. Example: with seven valid entries the
        // loop stops after the fifth. It returns null when the response or its notification array
        // is empty.
        if (!JSONUtil.isEmpty(result)) {
            List<NotificationData> mList = new ArrayList<>();
            JSONArray nativeNotification = result.optJSONArray("notification");
            if (!JSONUtil.isEmpty(nativeNotification)) {
                for (int i = 0; i < nativeNotification.length(); i++) {
                    NotificationData notificationBean = AnalyticsUtils.parseNotificationData(nativeNotification.optJSONObject(i));
                    if (notificationBean != null) {
                        mList.add(notificationBean);
                    }
                    if (mList.size() >= 5) break;
                }
                return mList;
            }
        }
        return null;
    }
}
