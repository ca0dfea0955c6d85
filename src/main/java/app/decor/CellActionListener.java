package app.decor;

/**
 * The forum feed's name for CardActionListener3: an action on one cell of a card, its payload
 * object and the card's position.
 */
public interface CellActionListener extends CardActionListener3 {
}
