/*
 * Builds event-bus items and posts them through the inherited BaseEventBusUtil.post, with one
 * static method per event. Each method names its event by an action string, fills keyed values
 * that a receiver reads back, and posts at once. No state is kept between calls, so the methods
 * can be called in any order. The same key can carry different types in different events, so a
 * receiver has to check the action before it reads a value.
 */
package app.download;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

import java.util.ArrayList;

public abstract class ForumEventPoster extends BaseEventBusUtil {
    /**
     * Posts a subforum list for a forum id and flags whether it came from cache, so the receiver
     * can tell a cached list from a fresh one.
     */
    public static void postSubforumList(ArrayList list, String forum_id, boolean is_from_cache) {
        EventBusItem mEventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|get_category_subforum");
        mEventBusItem.put("data_list", list);
        mEventBusItem.put("melvodex_forumid", forum_id);
        // The flag is stored boxed, so receivers read it back as a Boolean object.
        mEventBusItem.put("is_from_cache", Boolean.valueOf(is_from_cache));
        BaseEventBusUtil.post(mEventBusItem);
    }

    /**
     * forum must be non-null, since its id fills melvodex_forumid.
     */
    public static void postForumLoaded(MelvodexForum forum, ArrayList list) {
        EventBusItem mEventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|get_forum");
        mEventBusItem.put("tapatalkforum", forum);
        mEventBusItem.put("data_list", list);
        mEventBusItem.put("melvodex_forumid", forum.getId());
        BaseEventBusUtil.post(mEventBusItem);
    }

    /**
     * Here melvodex_forumid holds an int, while the other events put a string under that key.
     */
    public static void postForumInThreadResult(int forumId, String errorResponse, boolean isSuccess) {
        EventBusItem mEventBusItem = new EventBusItem("event_name_get_forum_in_thread_success");
        mEventBusItem.put("melvodex_forumid", forumId);
        mEventBusItem.put("is_success", isSuccess);
        mEventBusItem.put("err_msg", errorResponse);
        BaseEventBusUtil.post(mEventBusItem);
    }

    /**
     * The caller supplies the action name, so this one helper serves any event whose only payload
     * is a topic id under topicid.
     */
    public static void postTopicEvent(String actionName, String topicId) {
        EventBusItem item = new EventBusItem(actionName);
        item.put("topicid", topicId);
        BaseEventBusUtil.post(item);
    }

    public static void postFollowUserUpdate() {
        // Posts the bare action string with no payload.
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_follow_user");
    }

    public static void postForumListUpdate() {
        EventBusItem mEventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|update_forum_list");
        // The forum_list key is present but holds null.
        mEventBusItem.put("forum_list", null);
        BaseEventBusUtil.post(mEventBusItem);
    }

    /**
     * Here the ids go under forumid and subforumid rather than melvodex_forumid, next to an int
     * type.
     */
    public static void postSubforumUpdate(int type, String currentforumid, String subforumId) {
        EventBusItem mEventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|update_subforum");
        mEventBusItem.put("forumid", currentforumid);
        mEventBusItem.put("subforumid", subforumId);
        mEventBusItem.put("type", type);
        BaseEventBusUtil.post(mEventBusItem);
    }
}
