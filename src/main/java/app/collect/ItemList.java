/*
 * Empty abstract base that only marks subclasses as raw Iterable collections.
 */
package app.collect;

public abstract class ItemList implements Iterable {
}
