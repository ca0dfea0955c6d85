package app.version;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.postlib.model.Topic;

import java.util.List;

import app.directory.feed.BaseTopicListUpdater;

/**
 * The app's version code, and the topic-moderation events (lock, stick, approve, delete, ...,
 * posted by ModerationActions and the topic menus; a renamed topic's new title) applied to a topic
 * list in place.
 */
public final class AppVersionHelper {

    private static final String PREFIX = "com.syledor.tapatalkpro.activity|";

    private AppVersionHelper() {
    }

    /** The version code of this build (set by the application at start-up). */
    public static int getVersionCode() {
        return TKBaseApplication.getInstance().getCodeBase();
    }

    public static boolean isTopicUpdateEvent(String eventName) {
        return eventName != null && eventName.startsWith(PREFIX + "moderate_")
                && !eventName.equals(EventBusItem.EVENTNAME_MODERATE_DELETE_GROUP)
                || EventBusItem.EVENTNNAE_UPDATE_TOPIC_TITLE.equals(eventName);
    }

    /**
     * Finds the event's topic (parameter "topicid") in items and applies the change to it; the
     * list is told through the updater: a stick change moves the topic (moveStuckTopic), a delete
     * removes it (removeTopic, with the delete type), anything else redraws the list (redrawList).
     */
    public static void applyTopicUpdate(EventBusItem event, List items, BaseTopicListUpdater updater) {
        String topicId = event.optString("topicid");
        Topic topic = null;
        for (Object item : items) {
            if (item instanceof Topic && topicId != null && topicId.equals(((Topic) item).getId())) {
                topic = (Topic) item;
                break;
            }
        }
        if (topic == null) {
            return;
        }
        String name = event.getEventName();
        if (EventBusItem.EVENTNAME_MODERATE_LOCK.equals(name)) {
            topic.setClosed(true);
        } else if (EventBusItem.EVENTNAME_MODERATE_UNLOCK.equals(name)) {
            topic.setClosed(false);
        } else if (EventBusItem.EVENTNAME_MODERATE_APPROVE.equals(name)) {
            topic.setApproved(true);
        } else if (EventBusItem.EVENTNAME_MODERATE_UNAPPROVE.equals(name)) {
            topic.setApproved(false);
        } else if (EventBusItem.EVENTNAME_MODERATE_UNDELETE.equals(name)) {
            topic.setDeleted(false);
        } else if (EventBusItem.EVENTNNAE_UPDATE_TOPIC_TITLE.equals(name)) {
            topic.setTitle(event.optString("topictitle"));
        } else if (EventBusItem.EVENTNAME_MODERATE_STICK.equals(name)) {
            topic.setSticked(true);
            updater.moveStuckTopic(topic, true);
            return;
        } else if (EventBusItem.EVENTNAME_MODERATE_UNSTICK.equals(name)) {
            topic.setSticked(false);
            updater.moveStuckTopic(topic, false);
            return;
        } else if (EventBusItem.EVENTNAME_MODERATE_DELETE.equals(name)) {
            topic.setDeleted(true);
            Integer type = event.optInt("type");
            updater.removeTopic(topic, type == null ? 1 : type);
            return;
        }
        updater.redrawList();
    }
}
