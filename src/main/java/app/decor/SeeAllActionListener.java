package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives a card's "see all" action, its payload object and the card's order.
 */
public interface SeeAllActionListener {
    void onSeeAllAction(CardActionName actionName, Object data, int order);
}
