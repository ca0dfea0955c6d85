package app.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Callback for feed card actions.
 */
public interface CardActionListener2 {
    void onCardAction(CardActionName actionName, Object data, int position);
}
