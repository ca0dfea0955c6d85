/*
 * Copies a collection's elements into an array, trusting the iterator over the reported size. `a`
 * returns a new object array or the shared empty one. `b` fills the caller's array when it is
 * large enough, or else a new array of the same component type. Both grow by about half when the
 * iterator outlasts the size, and trim when it ends early.
 */
@file:JvmName("e")

package kotlin.jvm.internal

@JvmField
val a: Array<Any?> = emptyArray<Any?>()

fun Collection<*>.a(): Array<Any?> {
    val size = size
    // A zero size or an already exhausted iterator returns the shared empty array without
    // allocating.
    if (size == 0) return a
    val iterator = iterator()
    if (!iterator.hasNext()) return a
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        val count = index + 1
        result[index] = iterator.next()
        if (count >= result.size) {
            if (!iterator.hasNext()) return result
            // The collection yielded more elements than its size reported: grow by about half
            var newSize = count * 3 + 1 ushr 1
            // For count 4, (4*3+1) ushr 1 gives 6; if the product overflows, the result can fall
            // to count or less and is then capped.
            if (newSize <= count) {
                newSize = Int.MAX_VALUE - 2
                if (count >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return result.copyOf(count)
        }
        index = count
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.b(array: Array<T>): Array<T> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) {
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    var result: Array<Any?> = if (size <= array.size) {
        array as Array<Any?>
    } else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        val count = index + 1
        result[index] = iterator.next()
        if (count >= result.size) {
            if (!iterator.hasNext()) return result as Array<T>
            // The collection yielded more elements than its size reported: grow by about half
            var newSize = count * 3 + 1 ushr 1
            if (newSize <= count) {
                newSize = Int.MAX_VALUE - 2
                if (count >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                (array as Array<Any?>)[count] = null
                return array
            }
            return result.copyOf(count) as Array<T>
        }
        index = count
    }
}
