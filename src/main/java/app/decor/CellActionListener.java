package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives an action on one cell of a card, its payload object and the card's position.
 */
public interface CellActionListener {
    void onCellAction(CardActionName actionName, Object data, int position);
}
