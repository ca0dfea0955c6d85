/*
 * Turns the JSON of one feed page into a FeedPage and hands it to the Rx emitter that
 * FeedPageLoader passed in. Each entry in "topics" is routed by its "feed_type": recommendation
 * cards become FeedRecommendDataModel, follow cards become FollowForumViewModel, the personalize
 * card becomes a plain String marker, and any other type is parsed as a Topic. Several card types
 * are added only when a Prefs check on a dismiss key passes. The callback always emits exactly one
 * value and then completes; that value is null when the response is not a JSONObject, has no
 * topics, or fails to parse.
 */
package app.account.sync;

import android.content.Context;
import android.util.SparseArray;

import app.feed.model.FollowForumViewModel;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.postlib.model.Topic;
import messaging.TopicMapper;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Emitter;

/**
 * Converts raw API JSON for a page into a FeedPage.
 */
public final class FeedPageCallback extends MelvodexAjaxAction.ActionCallBack {
    /**
     * Used only to reach the repository's application context for parsing and Prefs lookups.
     */
    public final FeedPageLoader loader;
    public final Emitter<? super FeedPage> emitter;

    public FeedPageCallback(FeedPageLoader loader, Emitter<? super FeedPage> emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object returnValue) {
        // Stays null unless the whole page parses and has at least one topic, so the subscriber
        // receives null rather than an error for every failure case.
        FeedPage pageResult = null;
        if (returnValue != null && returnValue instanceof JSONObject) {
            JSONObject json = (JSONObject) returnValue;
            Context context = loader.repository.context;
            FeedPage page = new FeedPage();
            try {
                JSONUtil util = new JSONUtil(json);
                // unread_count and last_page are read before the topics check, but when topics are
                // empty the page is thrown away and they are never delivered.
                page.unreadCount = util.optInteger("unread_count");
                JSONArray topics = util.optJSONArray("topics");
                page.lastPage = util.optBoolean("last_page", Boolean.FALSE);
                // a page without topics yields no result
                if (topics != null && topics.length() != 0) {
                    // Lives for one page only, so later topics on this page from the same forum
                    // reuse the account already fetched.
                    SparseArray<MelvodexForum> forumCache = new SparseArray<>();
                    for (int i = 0; i < topics.length(); i++) {
                        JSONObject itemJson = topics.getJSONObject(i);
                        JSONUtil itemUtil = new JSONUtil(itemJson);
                        // This is overwritten for every entry, including entries dropped below, so
                        // it ends up as the score of the last entry in the array. An entry with
                        // feed_score 120 gives "120"; an entry without feed_score but with
                        // timestamp 999 gives "999".
                        page.feedScore = String.valueOf(itemUtil.has("feed_score")
                                ? itemUtil.optInteger("feed_score").intValue()
                                : itemUtil.optInteger("timestamp").intValue());
                        String feedType = itemUtil.optString("feed_type");
                        if ("personalize_melvodex".equals(feedType)) {
                            // The card is added only when this dismiss key passes the one-month
                            // check; the same pattern with other keys guards most card types
                            // below.
                            if (Prefs.isBeyondOneMonth(context, "show_feed_personalize_melvodex_card")) {
                                page.items.add("personalize_melvodex");
                            }
                        } else if ("vip".equals(feedType)) {
                            // vip items are not shown
                        } else if ("follows_forum_feed".equals(feedType)) {
                            FollowForumViewModel followModel = FollowForumViewModel.fromJson(context, itemJson);
                            page.items.add(followModel);
                        } else if ("trendinglist".equals(feedType)) {
                            // The whole response json is passed along with the entry, and a null
                            // model means the entry is skipped.
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null && Prefs.isBeyondOneMonth(context,
                                    "show_feed_forum_trending_card" + model.getForumID())) {
                                page.items.add(model);
                            }
                        } else if ("trend_tags".equals(feedType)) {
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null && Prefs.isBeyondOneMonth(context, "show_feed_google_trending_card")) {
                                page.items.add(model);
                            }
                        } else if ("recommend_forums".equals(feedType)) {
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null && Prefs.isBeyondOneMonth(context, "show_feed_recommend_forums_card")) {
                                page.items.add(model);
                            }
                        } else if ("category".equals(feedType)) {
                            // Category cards have no dismiss check and are added whenever they
                            // parse.
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null) {
                                page.items.add(model);
                            }
                        } else if ("blogs".equals(feedType)) {
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null && Prefs.isBeyondOneMonth(context,
                                    "show_feed_new_articles_card" + model.getForumID())) {
                                page.items.add(model);
                            }
                        } else if ("gallery".equals(feedType)) {
                            FeedRecommendDataModel model = FeedRecommendDataModel.parseData(context, itemJson, json);
                            if (model != null
                                    && Prefs.isBeyondOneMonth(context, "show_feed_gallery_card" + model.getForumID())) {
                                page.items.add(model);
                            }
                        } else {
                            Topic topic = TopicMapper.parseTopicJson(context, itemJson);
                            // Topics that fail to parse, or whose thumb type is 2, are left out of
                            // the page.
                            if (topic != null && topic.getThumbType() != 2) {
                                int forumId = NumberUtil.parserInt(topic.getMelvodexForumId());
                                // An ID that parses to zero or less skips the account lookup and
                                // leaves the topic's lite mode as the mapper set it.
                                if (forumId > 0) {
                                    MelvodexForum forum = forumCache.get(forumId);
                                    if (forum == null) {
                                        forum = TkAccountManager.getInstance().getAccountById(forumId);
                                        forumCache.put(forumId, forum);
                                    }
                                    // Lite mode is on only when a matching account exists and
                                    // reports lite mode; a missing account turns it off.
                                    topic.setLiteMode(forum != null && forum.isLiteMode());
                                }
                                page.items.add(topic);
                            }
                        }
                    }
                    pageResult = page;
                }
            } catch (Exception e) {
                // a page that fails to parse yields no result
            }
        }
        // Emitted outside the try, so a parse failure still produces one value and a completion.
        emitter.onNext(pageResult);
        emitter.onCompleted();
    }
}
