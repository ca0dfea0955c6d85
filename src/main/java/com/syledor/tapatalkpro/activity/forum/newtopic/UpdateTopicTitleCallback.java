/*
 * Receives the refetched thread after a rename and posts an update_topic_title event carrying the
 * topic's id and stored title, so listeners can refresh their copy; a null topic or a failed fetch
 * posts nothing.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Topic;

public final class UpdateTopicTitleCallback implements ThreadActions.GetThreadCallback {
    @Override
    public final void onSuccess(Topic topic, String message) {
        if (topic != null) {
            String id = topic.getId();
            String title = topic.getTitle();

            EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|update_topic_title");
            eventBusItem.put("topicid", id);
            eventBusItem.put("topictitle", title);

            BaseEventBusUtil.post(eventBusItem);
        }
    }

    @Override
    public final void onFailed(boolean isWarm, String errorCode, String errorMessage) {
    }
}
