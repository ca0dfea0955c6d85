package f

/**
 * Reads the assertion status once, when the class is initialised.
 */
public object e_2 {
    /**
     * Whether assertions are enabled for this class.
     */
    @JvmField
    val a: Boolean = e_2::class.java.desiredAssertionStatus()
}
