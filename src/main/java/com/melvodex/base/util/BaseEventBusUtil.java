/*
 * Wraps each event name in an EventBusItem, adds the parameters that event's subscribers read
 * under fixed keys, and hands it to the default EventBus; every helper ends in post(EventBusItem).
 */
package com.melvodex.base.util;

import com.melvodex.base.model.MelvodexForum;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the app's EventBusItem events on the default bus.
 */
public class BaseEventBusUtil {

    public static void post(EventBusItem item) {
        EventBus.getDefault().post(item);
    }

    public static void post(String eventName) {
        post(new EventBusItem(eventName));
    }

    /** The account on the forum logged in. */
    public static void postLoginEvent(int forumId) {
        EventBusItem item = new EventBusItem(EventBusItem.EVENTNAME_UPDATE_FORUM_STATE);
        // The forum id goes in as an int under the vendor forum id key, while
        // postForumProfileFollowForumEvent stores its id as a String under another key, so
        // subscribers must read each with the matching key and type.
        item.put(EventBusItem.PARAMETERKEY_MELVODEX_FORUMID, forumId);
        post(item);
    }

    /** The forums the user follows changed; forum is the one that changed, if known. */
    public static void postForumChangedEvent(MelvodexForum forum) {
        EventBusItem item = new EventBusItem(EventBusItem.EVENTNAME_UPDATE_FORUM_LIST);
        // When forum is null the event carries no forum entry at all rather than a null value.
        if (forum != null) {
            item.put(EventBusItem.PARAMETERKEY_TAPATALKFORUM, forum);
        }
        post(item);
    }

    public static void postForumProfileFollowForumEvent(String forumId, boolean isFollow) {
        EventBusItem item = new EventBusItem(EventBusItem.EVENTNAME_FORUM_PROFILE_FOLLOW_FORUM);
        item.put(EventBusItem.PARAMETERKEY_FORUMID, forumId);
        // The follow flag uses the literal key "isfollow", not an EventBusItem constant, so
        // subscribers must match that string.
        item.put("isfollow", isFollow);
        post(item);
    }

    public static void postRefreshFeedlistEvent() {
        post(EventBusItem.EVENTNAME_REFRESH_FEEDLIST);
    }

    public static void postUpdateOnboardingFirstUI() {
        post(EventBusItem.EVENT_NAME_UPDATE_ONBOARDING_FIRST_UI);
    }

    public static void postUpdateForumStatus() {
        post(EventBusItem.EVENT_NAME_UPDATE_FORUM_STATUS);
    }
}
