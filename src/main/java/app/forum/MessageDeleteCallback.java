/*
 * Handles the response to a private-message delete. It forwards the response to the caller's
 * callback, then removes the stored copy of the message and posts a message-list update event.
 */
package app.forum;

import android.app.Activity;

import adapter.MessageFinder;

import pm.PmRequestCallBack;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;

public final class MessageDeleteCallback extends SimpleTryTwiceCallBack {
    public final PmActionHelper owner;
    public final PmRequestCallBack userCallback;
    public final String messageId;

    public MessageDeleteCallback(final PmActionHelper owner,
                          final PmRequestCallBack userCallback,
                          final Activity activity, final String messageId) {
        this.owner = owner;
        this.userCallback = userCallback;
        this.messageId = messageId;
    }

    @Override
    public final void callBack(EngineResponse message) {
        try {
            // The caller is told first and may be null. The local delete below runs whatever the
            // response contains.
            final PmRequestCallBack pmRequestCallBack = this.userCallback;
            if (pmRequestCallBack != null) {
                pmRequestCallBack.callBack(message);
            }

            final Message deletedMessage = (new MessageFinder(owner.forumStatus)).findMessage(this.messageId);
            // If no stored message has this id, nothing is deleted or posted.
            if (deletedMessage != null) {
                TkForumDaoCore.getMessageDao().delete(deletedMessage);
                final EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|update_message_list");
                eventBusItem.put("message", deletedMessage);
                eventBusItem.put("message_list_update_type", 0);
                BaseEventBusUtil.post(eventBusItem);
            }
        } catch (Exception e) {
            // ignore it
        }
    }
}
