/*
 * Receives SAX events for a topic search reply and reports the parsed result to the callback when
 * the document ends. onDocBegin comes first. Then it reports either the fault string, or an
 * optional result text followed by the total, the search id and each topic. onDocEnd always comes
 * last. The callback must be set before parsing begins, since both document events use it without
 * a check.
 */
package com.syledor.tapatalkpro.saxparser;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.ForumSaxParser;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.model.Topic;

import java.util.HashMap;

import messaging.TopicMapper;

/**
 * SAX handler for a topic search reply (search_topic, search): reports the total, the search id,
 * an error text and each topic to the callback, between onDocBegin and onDocEnd.
 */
public class TopicSaxParser extends ForumSaxParser {

    public interface ICallback {
        void onGetTopicNum(int topicNum);

        void onDocEnd();

        void onDocBegin();

        void onAddItem(Topic topic);

        void onGetResultText(String resultText);

        void onGetSearchID(String searchId);
    }

    private final Context context;
    private ICallback callback;

    public TopicSaxParser(Context context, ForumStatus forumStatus) {
        super(forumStatus);
        this.context = context;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public void startDocument() {
        callback.onDocBegin();
    }

    @Override
    public void endDocument() {
        // A fault reply reports only its faultString as the result text; no total, search id or
        // topics follow it.
        if (fault) {
            if (topValue instanceof HashMap) {
                callback.onGetResultText(new HashUtil((HashMap) topValue).optString("faultString"));
            }
        } else if (topValue instanceof HashMap) {
            HashUtil reply = new HashUtil((HashMap) topValue);
            // A missing result key counts as success, so result_text is reported only when the
            // reply sets result to false; the total and topics are still read after it.
            if (!reply.optBoolean("result", true)) {
                callback.onGetResultText(reply.optString("result_text"));
            }
            callback.onGetTopicNum(reply.optInteger("total_topic_num", 0));
            String searchId = reply.optString("search_id");
            if (searchId != null && searchId.length() > 0) {
                callback.onGetSearchID(searchId);
            }
            Object topics = reply.opt("topics");
            if (topics instanceof Object[]) {
                for (Object item : (Object[]) topics) {
                    if (item instanceof HashMap) {
                        callback.onAddItem(TopicMapper.parseTopic((HashMap) item, context));
                    }
                }
            }
        }
        callback.onDocEnd();
    }
}
