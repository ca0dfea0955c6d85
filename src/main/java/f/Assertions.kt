package f

/**
 * Reads the assertion status once, when the class is initialised.
 */
public object Assertions {
    /**
     * Whether assertions are enabled for this class.
     */
    @JvmField
    val ENABLED: Boolean = Assertions::class.java.desiredAssertionStatus()
}
