package app.decor;

/**
 * The forum feed's name for CardActionListener2: a card's "see all" action, its payload object and
 * the card's order.
 */
public interface SeeAllActionListener extends CardActionListener2 {
}
