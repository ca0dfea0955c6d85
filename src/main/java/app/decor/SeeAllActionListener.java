package app.decor;

/**
 * The forum feed's name for CardSeeAllListener: a card's "see all" action, its payload object and
 * the card's order.
 */
public interface SeeAllActionListener extends CardSeeAllListener {
}
