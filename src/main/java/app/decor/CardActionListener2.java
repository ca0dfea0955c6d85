package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives a card action with the affected item and its position.
 */
public interface CardActionListener2 {
    void onCardAction2(CardActionName action, Object item, int position);
}
