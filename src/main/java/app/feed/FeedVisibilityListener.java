package app.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives the shortcut and "view all" actions of the feed's own cards.
 */
public interface FeedVisibilityListener {
    void onCardAction3(CardActionName card, Object data, int position);
}
