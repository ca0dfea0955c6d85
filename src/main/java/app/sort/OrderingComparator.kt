/*
 * Orders values by casting them to Comparable, in natural order or in reverse depending on a
 * direction flag fixed at construction.
 */
package app.sort

class OrderingComparator<T> : Comparator<T> {
    constructor(direction: Int) {
        this.direction = direction
    }

    val direction: Int
    override fun compare(o1: T, o2: T): Int {
        // Any direction other than 0 takes the swapped branch; elements that are not Comparable
        // throw ClassCastException.
        return if (direction == ascending) {
            (o1 as Comparable<Comparable<T>>).compareTo(o2 as Comparable<T>)
        } else {
            (o2 as Comparable<Comparable<T>>).compareTo(o1 as Comparable<T>)
        }
    }

    override fun reversed(): Comparator<T>? {
        // Returns one of two shared companion instances with the opposite direction instead of
        // building a new comparator.
        return if (direction == ascending) reverseOrder as Comparator<T> else orderingComparator as Comparator<T>
    }

    companion object {
        private const val ascending = 0
        private const val descending = 1
        private val orderingComparator: OrderingComparator<*> = OrderingComparator<Any?>(ascending)
        private val reverseOrder: OrderingComparator<*> = OrderingComparator<Any?>(descending)
    }
}
