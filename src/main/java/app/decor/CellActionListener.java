package app.decor;

/**
 * The forum feed's name for CardCellListener: an action on one cell of a card, its payload
 * object and the card's position.
 */
public interface CellActionListener extends CardCellListener {
}
