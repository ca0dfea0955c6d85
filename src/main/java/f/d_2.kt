package f

/**
 * A type with only one value.
 */
public object d_2 {
    /**
     * There is only one instance, so the text is fixed to the Unit name.
     */
    override fun toString() = "kotlin.Unit"
}
