package app.forum.search;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;

import ads2.ThreadPageInfo;
import messaging.TopicMapper;

public final class SearchResultParser {
    public Context context;
    public ForumStatus forumStatus;

    /**
     * Builds a ThreadPageInfo from a search response map: url the result text, selected the
     * result, title the search id, page the topic total, count the post total, topics and
     * children the found topics and posts. A null map gives back a ThreadPageInfo with none of
     * these fields set.
     */
    public static ThreadPageInfo parseSearchResult(SearchResultParser parser, HashMap hashMap) {
        SearchResultParser searchResultParser = parser;
        ThreadPageInfo threadInfo = new ThreadPageInfo();
        HashUtil hashUtil = new HashUtil(hashMap);
        if (hashMap != null) {
            threadInfo.url = hashUtil.optString("result_text");
            threadInfo.selected = hashUtil.optBoolean("result", Boolean.FALSE);
            threadInfo.title = hashUtil.optString("search_id");
            // A missing "total_topic_num" becomes 0. "result" likewise falls back to false.
            threadInfo.page = hashUtil.optInteger("total_topic_num", 0);
            // The unread count is read but not kept
            hashUtil.optInteger("total_unread_num").intValue();
            threadInfo.count = hashUtil.optInteger("total_post_num");
            // The parser is read only when the map is non-null, so it must be non-null in that
            // case.
            Context context = searchResultParser.context;
            if (hashMap.containsKey("topics")) {
                // "topics" and "posts" must hold an Object[] whose elements are HashMaps, or the
                // casts throw ClassCastException. Both lists go through TopicMapper.parseTopic.
                Object[] topicList = (Object[]) hashMap.get("topics");
                ArrayList topics = new ArrayList<>();
                for (int i = 0; i < topicList.length; i++) {
                    topics.add(TopicMapper.parseTopic((HashMap) topicList[i], context));
                }
                threadInfo.topics = topics;
            }
            if (hashMap.containsKey("posts")) {
                Object[] postList = (Object[]) hashMap.get("posts");
                ArrayList post = new ArrayList<>();
                for (int index = 0; index < postList.length; index++) {
                    post.add(TopicMapper.parseTopic((HashMap) postList[index], context));
                }
                threadInfo.children = post;
            }
        }
        return threadInfo;
    }
}
