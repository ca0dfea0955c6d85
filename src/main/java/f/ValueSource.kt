package f

/**
 * Provides a value.
 *
 * @param T the type of the value.
 */
public interface ValueSource<out T> {

    /**
     * The provided value.
     */
    public val value: T
}
