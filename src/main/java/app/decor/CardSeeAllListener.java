package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives a card action with the affected item and its position.
 */
public interface CardSeeAllListener {
    void onCardSeeAll(CardActionName action, Object item, int position);
}
