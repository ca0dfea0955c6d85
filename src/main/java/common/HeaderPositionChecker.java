package common;

/**
 * Tells whether a list position holds a header row rather than an item.
 */
public interface HeaderPositionChecker {

    boolean isHeader(int position);
}
