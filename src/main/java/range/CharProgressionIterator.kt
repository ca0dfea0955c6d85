package range

/**
 * An iterator over a progression of values of type `Char`.
 * @property step the number by which the value is incremented on each step.
 */
class CharProgressionIterator(first: Char, last: Char, private val step: Int) :
    Iterator<Char> {
    private val finalElement = last.code
    /**
     * Empty when step direction and end order disagree.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else last.code

    override fun hasNext(): Boolean = hasNext

    /**
     * Returns next Char in the progression.
     * @throws kotlin.NoSuchElementException if no more elements are available.
     */
    override fun next(): Char {
        val value = next
        // Ends only on an exact match, so last must be reachable by whole steps: 'a'..'e' by 2
        // yields a, c, e.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
