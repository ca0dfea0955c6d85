/*
 * Handles the server reply to a topic delete. On success it shows a short toast and posts an event
 * bus item carrying the topic id and the delete type given at construction, so other screens can
 * react. On failure it shows the server's result_txt text, if there is any, as a long toast.
 */
package app.forum.action;

import android.widget.Toast;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import app.forum.request.ResponseCallback;

public final class DeleteTopicCallback implements ResponseCallback {
    public final TopicModerator owner;
    public final int type;

    public DeleteTopicCallback(TopicModerator topicModerator, int i) {
        this.owner = topicModerator;
        this.type = i;
    }

    @Override
    public final void onResponse(EngineResponse engineResponse) {
        if (engineResponse.isSuccess()) {
            ToastUtil.showToastForShort(this.owner.activity, this.owner.activity.getString(R.string.delete_successful_msg));
            String id = this.owner.topic.getId();
            EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|moderate_delete");
            eventBusItem.put("topicid", id);
            eventBusItem.put("type", this.type);
            BaseEventBusUtil.post(eventBusItem);
        } else if (engineResponse.getResponse() == null || !(engineResponse.getResponse() instanceof HashMap)) {
        } else {
            // Failure replies that are null or are not a HashMap give no feedback. A missing or
            // empty result_txt also shows nothing.
            String optString = new HashUtil((HashMap) engineResponse.getResponse()).optString("result_txt");
            if (!StringUtil.isEmpty(optString)) {
                Toast.makeText(this.owner.activity, optString, Toast.LENGTH_LONG).show();
            }
        }
    }
}
