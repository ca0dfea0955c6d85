/*
 * Holds an int id with its name; both are fixed at construction.
 */
package ads2;

// Immutable id-name pair.
public final class IdNamePair {
    public final int id;

    public final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
