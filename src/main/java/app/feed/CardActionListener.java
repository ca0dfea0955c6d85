/*
 * Contract for reporting a named action on the card at a given index.
 */
package app.feed;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

public interface CardActionListener {
    void onCardAction(CardActionName actionName, int index);
}
