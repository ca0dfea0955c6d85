/*
 * Turns a feed JSON response into a ThreadListState. parseFeed walks the "topics" array and sorts
 * each entry by feed_type into follow-forum models, people recommendations or Topics, keeping the
 * Topics that also count as announcements. It takes the paging cursor from the last entry and
 * attaches recommended forums as the pinned list. parseBlogs and parseTrendingTopics each return
 * at most five parsed items, or null when their section is absent. The parser keeps only the
 * application context.
 */
package adapter;

import android.content.Context;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.network.engine.SubforumParser;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.postlib.model.Topic;

import java.util.ArrayList;

import ads2.ThreadListState;
import app.feed.model.FollowForumViewModel;
import blog.BlogItemParser;
import messaging.TopicMapper;
import onboarding2.TaskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedParser {

    /**
     * The application context, not the one passed to the constructor.
     */
    public final Context context;

    public TaskCallback listener;

    public FeedParser(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null when the response is null or has no "topics" array, so callers get either no
     * state or a complete one. forum_id only selects which key of the subforum map is read.
     */
    public static ThreadListState parseFeed(FeedParser parser, JSONObject response, int forum_id) {
        ArrayList<Object> arrayList = new ArrayList<>();
        ArrayList<Object> announceTopics = new ArrayList<>();
        if (response == null) {
            return null;
        } else {
            response.optInt("unread_count", 0);
            boolean isLastPage = response.optBoolean("last_page", false);
            JSONArray topicArray = response.optJSONArray("topics");
            if (topicArray == null) {
                return null;
            } else {
                int i = 0;
                long now = 0;
                String feed_type;
                while (i < topicArray.length()) {
                    JSONObject obj = topicArray.optJSONObject(i);
                    JSONUtil jsonUtil = new JSONUtil(obj);
                    // Entries whose feed_type is neither a follow type nor "people" are parsed as
                    // Topics, unknown types included.
                    feed_type = jsonUtil.optString("feed_type", "");
                    if ("follows_forum_feed".equals(feed_type)
                            || "follows_subforum_feed".equals(feed_type)) {
                        arrayList.add(FollowForumViewModel.fromJson(parser.context, obj));
                    } else if ("people".equals(feed_type)) {
                        arrayList.add(FeedRecommendDataModel.parseData(parser.context, obj, response));
                    } else {
                        Topic topic = TopicMapper.parseTopicJson(parser.context, obj);
                        arrayList.add(topic);
                        boolean addAnnounce = true;
                        // Topics of these types go into threads but not announcements. Any other
                        // type, including one not listed, is also added to announcements.
                        switch (feed_type) {
                            case  "trendinglist":
                            case  "subforum" :
                            case  "blogs":
                            case  "category" :
                            case  "recommend_sub_forums":
                            case  "trend_tags":
                            case  "personalize_melvodex":
                                addAnnounce = false;
                                break;
                        }
                        if(addAnnounce){
                            announceTopics.add(topic);
                        }
                    }
                    // Only the last entry sets the cursor, preferring feed_score and falling back
                    // to timestamp when that is 0 or missing. For example, a last entry with
                    // feed_score 0 and timestamp 1500 gives 1500. An empty topics array leaves it
                    // at 0.
                    if (i == topicArray.length() - 1) {
                            now = topicArray.optJSONObject(i).optLong("feed_score", 0);
                            if (now == 0)
                            now = topicArray.optJSONObject(i).optLong("timestamp", 0);
                    }
                    i++;
                }
                ThreadListState state = new ThreadListState();
                state.threads = arrayList;
                state.timestamp = now;
                if (!JSONUtil.isEmpty(response)) {
                    ArrayList<Subforum> searchForumsData = new ArrayList<>();
                    // A "subforum" object takes precedence over "recommend_sub_forums". Inside it
                    // the list is keyed by the forum id as text, so forum_id 12 reads key "12".
                    JSONObject tempObject = response.optJSONObject("subforum");
                    if (tempObject == null) {
                        tempObject = response.optJSONObject("recommend_sub_forums");
                    }
                    if (tempObject != null) {
                        JSONArray forumArray = tempObject.optJSONArray(String.valueOf(forum_id));
                        if (forumArray != null) {
                            for (i = 0; i < forumArray.length(); i++) {
                                // Entries that SubforumParser cannot turn into a Subforum (null)
                                // are skipped.
                                Subforum subforum = SubforumParser.parseSubforum(forumArray.optJSONObject(i), forum_id);
                                if (subforum != null) {
                                    searchForumsData.add(subforum);
                                }
                            }
                        }
                    }
                }
                parseTrendingTopics(parser.context, response);
                parseBlogs(response);
                ArrayList forumListModels = null;
                // pinned is null when "recommend_forums" is missing or empty; otherwise it holds
                // one forum per array entry, in order.
                if (!JSONUtil.isEmpty(response)) {
                    forumListModels = new ArrayList<>();
                    JSONArray recommendForumArray = response.optJSONArray("recommend_forums");
                    if (!JSONUtil.isEmpty(recommendForumArray)) {
                        for (i = 0; i < recommendForumArray.length(); i++) {
                            forumListModels.add(MelvodexForumParser.getForum(recommendForumArray.optJSONObject(i)));
                        }
                    } else {
                        forumListModels = null;
                    }
                }
                state.pinned = forumListModels;
                state.isLastPage = isLastPage;
                state.announcements = announceTopics;
                return state;
            }
        }
    }

    /**
     * Returns null for an empty response or an absent or empty "blogs" array. Otherwise it returns
     * parsed items, skipping nulls and stopping at five. For example, eight blogs where the second
     * fails yield entries 1, 3, 4, 5 and 6.
     */
    public static ArrayList parseBlogs(JSONObject response) {
        if (JSONUtil.isEmpty(response)) {
            return null;
        } else {
            ArrayList<BlogListItem> blogs = new ArrayList<>();
            int counts = 5;
            JSONArray blogArray = response.optJSONArray("blogs");
            if (!JSONUtil.isEmpty(blogArray)) {
                for (int i = 0; i < blogArray.length(); i++) {
                    BlogListItem blogListItem = BlogItemParser.parseBlogListItem(blogArray.optJSONObject(i));
                    if (blogListItem != null) {
                        blogs.add(blogListItem);
                    }
                    if (blogs.size() >= counts) {
                        break;
                    }
                }
                return blogs;
            } else {
                return null;
            }
        }
    }

    /**
     * Only entries whose feed_type is "trending" are kept, at most five of them. Returns null for
     * an empty response or an empty topics array.
     */
    public static ArrayList<Topic> parseTrendingTopics(Context context, JSONObject response) {
        if (JSONUtil.isEmpty(response)) {
            return null;
        } else {
            ArrayList<Topic> topicList = new ArrayList<>();
            int counts = 5;
            // Any exception in this block, such as a missing "trending" object, is logged, and
            // whatever was collected so far, possibly an empty list, is returned.
            try {
                JSONObject trendingObj = response.optJSONObject("trending");
                JSONArray trendingTopicArray = trendingObj.optJSONArray("topics");
                if (!JSONUtil.isEmpty(trendingTopicArray)) {
                    for (int i = 0; i < trendingTopicArray.length(); i++) {
                        JSONObject topicObj = trendingTopicArray.optJSONObject(i);
                        JSONUtil jsonUtil = new JSONUtil(topicObj);
                        if ("trending".equals(jsonUtil.optString("feed_type"))) {
                            Topic topic = TopicMapper.parseTopicJson(context, topicObj);
                            if (topic != null) {
                                topicList.add(topic);
                            }
                        }
                        // The cap is checked after every entry, including entries that were
                        // skipped.
                        if (topicList.size() >= counts) {
                            break;
                        }
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return topicList;
        }
    }
}
