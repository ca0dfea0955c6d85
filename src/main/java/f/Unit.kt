package f

/**
 * A type with only one value.
 */
public object Unit {
    /**
     * There is only one instance, so the text is fixed to the Unit name.
     */
    override fun toString() = "kotlin.Unit"
}
