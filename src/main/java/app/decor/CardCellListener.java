package app.decor;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Receives a card action, one extra argument and the adapter position of the card.
 */
public interface CardCellListener {

    void onCardEvent(CardActionName actionName, Object arg0, int position);

}
