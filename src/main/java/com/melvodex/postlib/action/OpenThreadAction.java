package com.melvodex.postlib.action;

import android.app.Activity;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

/**
 * Opens a topic's thread screen from the places that list topics: a forum, the vendor's lists
 * (search, notifications) and the feed.
 */
public class OpenThreadAction {

    /** Where the thread was opened from, as the thread screen reports it. */
    public static String getOrigin(boolean isFromHome, String from) {
        if (!isFromHome) {
            return from;
        }
        return StringUtil.isEmpty(from) ? "home" : "home_" + from;
    }

    /** Opens at the place the user's "jump to" setting names. */
    public static void openThreadFromForum(Activity activity, Topic topic, ForumStatus forumStatus, String channel, String from) {
        String jump = Prefs.getLoadingBehavior(activity);
        int openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
        if (Prefs.JUMP_UNREAD.equals(jump) && forumStatus.isSupportGoUnread()) {
            openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD;
        } else if (Prefs.JUMP_NEWEST.equals(jump)) {
            openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_MOST_RECENT;
        }
        openThreadFromForum(activity, topic, forumStatus, channel, from, openMode);
    }

    /** The forum is open already, so its config is not loaded again. */
    public static void openThreadFromForum(Activity activity, Topic topic, ForumStatus forumStatus, String channel, String from,
                                           int openMode) {
        new OpenThreadBuilder(activity, forumStatus.getId(), openMode)
                .setTopic(topic)
                .setChannel(channel)
                .setFrom(from)
                .setNeedGetConfig(false)
                .setOrigin(getOrigin(false, from))
                .create();
    }

    /** Opened outside its forum (the vendor's lists): the forum's config is loaded first. */
    public static void openThreadFromTK(Activity activity, Topic topic, String channel, String from, int openMode) {
        new OpenThreadBuilder(activity, NumberUtil.parserInt(topic.getMelvodexForumId()), openMode)
                .setTopic(topic)
                .setChannel(channel)
                .setFrom(from)
                .setNeedGetConfig(true)
                .setOrigin(getOrigin(false, from))
                .create();
    }

    public static void openThreadFromFeed(Activity activity, Topic topic, String channel, String from, int openMode,
                                          boolean fromFeed) {
        new OpenThreadBuilder(activity, NumberUtil.parserInt(topic.getMelvodexForumId()), openMode)
                .setTopic(topic)
                .setChannel(channel)
                .setFrom(from)
                .setIsFromFeed(fromFeed)
                .setNeedGetConfig(true)
                .setOrigin(getOrigin(false, from))
                .create();
    }
}
