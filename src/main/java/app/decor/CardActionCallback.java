package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * 可处理Card按钮激活事件
 */
public interface CardActionCallback {

    /**
     * 处理Card按钮触发的事件
     * @param actionName {@link CardActionName}
     * @param data
     */
    void onCardActionTriggered(CardActionName actionName, Object data, int pos);
}
