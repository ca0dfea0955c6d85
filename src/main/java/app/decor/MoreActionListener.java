package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives a card's "more" action, its payload object and the card's order.
 */
public interface MoreActionListener {
    void onMoreAction(CardActionName actionName, Object data, int order);
}
