/*
 * Callback that reports an action on a card, with an object and an int.
 */
package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public interface CardActionListener {
    void onCardAction(CardActionName cardActionName, Object object, int i);
}
