/*
 * Turns topic and post ids into web addresses for the forum whose status it holds. Both builders
 * test the forum software flags in the same order, and the first flag that matches decides the
 * layout. When no flag matches, they fall back to the viewtopic.php layout. The share link comes
 * as an Observable, so nothing is fetched until it is subscribed.
 */
package com.syledor.tapatalkpro.link;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Topic;

import app.dispatch2.DispatchHandler;
import rx.Emitter;
import rx.Observable;

/**
 * Web addresses of a forum's topics and posts. A share link comes from the forum itself
 * (get_url_by_id, through MultiTask) and DispatchHandler kind 17 falls back to the built address
 * and wraps it as a share link; otherwise addresses follow the forum software's usual page layout.
 */
public class ForumLinkTask {
    public final Context context;
    public final ForumStatus forumStatus;

    public ForumLinkTask(Context context, ForumStatus forumStatus) {
        this.context = context;
        this.forumStatus = forumStatus;
    }

    /**
     * Lazy: MultiTask runs only when this Observable is subscribed. Each value it emits is mapped
     * by DispatchHandler kind 17, which also gets the topic and this task.
     */
    public Observable rxGetShareLink(Topic topic) {
        return Observable.create(new MultiTask(this, 0, "topic", topic.getId()), Emitter.BackpressureMode.BUFFER)
                .map(new DispatchHandler(17, topic, this));
    }

    /**
     * Same as rxGetShareLink; each call builds a new, separate Observable.
     */
    public Observable createTopicLink(Topic topic) {
        return rxGetShareLink(topic);
    }

    public Observable fetchShareLink(Topic topic) {
        return rxGetShareLink(topic);
    }

    public String getTopicUrl(String topicId, String title, String forumId, boolean isAnn, boolean forShare, boolean forBrowser) {
        return buildTopicUrl(topicId, title, forumId, isAnn, forShare, forBrowser);
    }

    /**
     * The path is appended to getPrefectUrl without adding a slash. For example, on SMF, topicId
     * "42" gives base + "index.php?topic=42.0".
     */
    public String buildTopicUrl(String topicId, String title, String forumId, boolean isAnn, boolean forShare, boolean forBrowser) {
        String base = forumStatus.getPrefectUrl();
        // Only the vB layout has a separate announcement address.
        if (forumStatus.isVB()) {
            return isAnn ? base + "announcement.php?a=" + topicId : base + "showthread.php?t=" + topicId;
        } else if (forumStatus.isXF()) {
            return base + "index.php?threads/" + topicId + "/";
        } else if (forumStatus.isSMF()) {
            return base + "index.php?topic=" + topicId + ".0";
        } else if (forumStatus.isIP()) {
            return base + "index.php?showtopic=" + topicId;
        } else if (forumStatus.isMB()) {
            return base + "showthread.php?tid=" + topicId;
        } else if (forumStatus.isKN1() || forumStatus.isKN2() || forumStatus.isKN3()) {
            return base + "index.php?option=com_kunena&view=topic&catid=" + forumId + "&id=" + topicId;
        } else if (forumStatus.isPB()) {
            return base + "thread/" + topicId;
        } else if (forumStatus.isYUKU()) {
            return base + "topic/" + topicId;
        }
        // Fallback layout: forumId "3" and topicId "42" give base + "viewtopic.php?f=3&t=42".
        return base + "viewtopic.php?f=" + forumId + "&t=" + topicId;
    }

    public String getPostUrl(String postId, String topicId, String title, String forumId, boolean isAnn) {
        String base = forumStatus.getPrefectUrl();
        if (forumStatus.isVB()) {
            return base + "showthread.php?p=" + postId + "#post" + postId;
        } else if (forumStatus.isXF()) {
            return base + "index.php?posts/" + postId + "/";
        } else if (forumStatus.isSMF()) {
            return base + "index.php?topic=" + topicId + ".msg" + postId + "#msg" + postId;
        } else if (forumStatus.isIP()) {
            return base + "index.php?showtopic=" + topicId + "&view=findpost&p=" + postId;
        } else if (forumStatus.isMB()) {
            return base + "showthread.php?pid=" + postId + "#pid" + postId;
        } else if (forumStatus.isKN1() || forumStatus.isKN2() || forumStatus.isKN3()) {
            // Kunena posts reuse the topic address plus an anchor. For example, topic "42" in
            // forum "3" with post "7" gives base +
            // "index.php?option=com_kunena&view=topic&catid=3&id=42#7".
            return buildTopicUrl(topicId, title, forumId, isAnn, false, false) + "#" + postId;
        } else if (forumStatus.isPB()) {
            return base + "post/" + postId;
        } else if (forumStatus.isYUKU()) {
            return base + "topic/" + topicId + "#" + postId;
        }
        // Fallback needs only postId: "7" gives base + "viewtopic.php?p=7#p7".
        return base + "viewtopic.php?p=" + postId + "#p" + postId;
    }
}
