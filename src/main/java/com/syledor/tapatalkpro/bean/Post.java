/*
 * createPostBean builds a post from a search or user-posts reply map, and the rest serves it to a
 * list. getPostView fills a two-line row, openThread opens the post's topic from a Topic built
 * from its ids, and getLongClickDialog wraps the text in a dialog. Only createPostBean sets the
 * fields other than authorName and localIconUri, so a Post made any other way has nulls and a zero
 * time.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * A post found by a post search or listed among a user's posts: where it stands (topic, forum),
 * who wrote it and a short piece of its text. Tapping it opens its topic.
 */
public class Post implements Serializable {
    private String postId;
    private String topicId;
    private String topicTitle;
    private String forumId;
    private String forumName;
    private String authorId;
    private String authorName;
    private String authorIconUrl;
    private String localIconUri;
    private String shortContent;
    /**
     * Seconds since the epoch; 0 when the reply gave neither timestamp nor a post_time Date.
     */
    private long timeStamp;

    public static Post createPostBean(HashMap map, Context context) {
        Post post = new Post();
        HashUtil util = new HashUtil(map);
        post.postId = util.optString("post_id");
        post.topicId = util.optString("topic_id");
        post.topicTitle = util.optString("topic_title");
        post.forumId = util.optString("forum_id");
        post.forumName = util.optString("forum_name");
        post.authorId = util.optString("post_author_id");
        // Takes the display name whenever the map has that key, falling back to the login name
        // only when the key is absent.
        post.authorName = util.has("post_author_display_name") ? util.optString("post_author_display_name") : util.optString("post_author_name");
        post.authorIconUrl = util.optString("icon_url");
        post.shortContent = util.optString("short_content");
        // A nonzero timestamp wins; otherwise a post_time Date is turned from milliseconds to
        // seconds, e.g. 1,500,000,000,000 ms gives 1,500,000,000.
        int timestamp = util.optInteger("timestamp", 0);
        if (timestamp != 0) {
            post.timeStamp = timestamp;
        } else if (map.get("post_time") instanceof Date) {
            post.timeStamp = ((Date) map.get("post_time")).getTime() / 1000L;
        }
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public void setLocalIconUri(String localIconUri) {
        this.localIconUri = localIconUri;
    }

    public String getShortContent() {
        return shortContent;
    }

    /** The list row: topic title, then author, time and the post's text. */
    public View getPostView(int position, View convertView, ViewGroup parent, ForumStatus forumStatus, Context context, Object adapter, boolean showForum) {
        // A recycled row is reused only if it holds text2, meaning it came from the same two-line
        // layout; any other row is replaced by a fresh simple_list_item_2.
        View view = convertView != null && convertView.findViewById(android.R.id.text2) != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(topicTitle);
        StringBuilder line = new StringBuilder();
        // The forum prefix needs both showForum and a non-empty name, giving e.g. "Cars - Ann,
        // <time>" with the short text on the next line.
        if (showForum && forumName != null && forumName.length() > 0) {
            line.append(forumName).append(" - ");
        }
        line.append(authorName).append(", ").append(FormatUtil.getSmartTime(context, timeStamp)).append("\n").append(shortContent);
        ((TextView) view.findViewById(android.R.id.text2)).setText(line.toString());
        return view;
    }

    /**
     * context is cast to Activity, so it must be one or the cast throws ClassCastException.
     */
    public void openThread(Context context, ForumStatus forumStatus) {
        Topic topic = new Topic();
        topic.setId(topicId);
        topic.setTitle(topicTitle);
        topic.setForumId(forumId);
        OpenThreadAction.openThreadFromForum((Activity) context, topic, forumStatus, "search", "search");
    }

    /** A long press shows the post's text in full. */
    public Dialog getLongClickDialog(Object adapter, Context context) {
        // Only creates the dialog, and the caller must show it.
        return new AlertDialog.Builder(context).setTitle(topicTitle).setMessage(shortContent).create();
    }
}
