/*
 * Receives SAX events for a post search reply and, once the whole document has been read, turns
 * the top value built by the base parser into callback calls. startDocument always calls
 * onDocBegin, and endDocument always finishes with onDocEnd. Between the two, the total, the
 * search id and the posts are reported only when the reply is a map without a fault. setCallback
 * must be called before parsing, because both document events call the callback without checking
 * for null.
 */
package com.syledor.tapatalkpro.saxparser;

import android.content.Context;

import com.melvodex.base.network.engine.ForumSaxParser;
import com.melvodex.base.util.HashUtil;
import com.syledor.tapatalkpro.bean.Post;

import java.util.HashMap;

/**
 * SAX handler for a post search reply (search_post, search): reports the total, the search id and
 * each post to the callback, between onDocBegin and onDocEnd.
 */
public class PostItemSaxParser extends ForumSaxParser {

    public interface ICallback {
        void onGetTopicNum(int topicNum);

        void onDocEnd();

        void onDocBegin();

        void onGetSearchID(String searchId);

        void onAddItem(Post post);
    }

    private final Context context;
    private ICallback callback;

    public PostItemSaxParser(Context context) {
        // No forum status is passed to the base parser; the context is used only to build each
        // Post.
        super(null);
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
        if (!fault && topValue instanceof HashMap) {
            HashUtil reply = new HashUtil((HashMap) topValue);
            callback.onGetTopicNum(reply.optInteger("total_post_num", 0));
            String searchId = reply.optString("search_id");
            if (searchId != null && searchId.length() > 0) {
                callback.onGetSearchID(searchId);
            }
            Object posts = reply.opt("posts");
            if (posts instanceof Object[]) {
                for (Object item : (Object[]) posts) {
                    if (item instanceof HashMap) {
                        callback.onAddItem(Post.createPostBean((HashMap) item, context));
                    }
                }
            }
        }
        callback.onDocEnd();
    }
}
