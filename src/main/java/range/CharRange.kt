/*
 * An inclusive range of chars in which every empty range, where first is greater than last, counts
 * as one value. All empty ranges are equal, hash to -1, and match EMPTY, which is built as
 * Char(1)..Char(0).
 */
package range

public class CharRange internal constructor(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    public override fun equals(other: Any?): Boolean {
        if (other !is CharRange) {
            return false
        }
        // Two empty ranges are equal whatever their bounds, so 'b'..'a' equals 'z'..'y'.
        if (this.first.compareTo(this.last) > 0 && other.first.compareTo(other.last) > 0) {
            return true
        }
        return this.first == other.first && this.last == other.last
    }

    public override fun hashCode(): Int {
        if (this.first.compareTo(this.last) > 0) {
            return -1
        }

        return 31 * this.first.hashCode() + this.last.hashCode()
    }

    public override fun toString(): String = "$first..$last"

    public companion object {
        public val EMPTY: CharRange = CharRange(Char(1), Char(0))
    }
}
