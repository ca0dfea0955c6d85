package f

/**
 * Provides a value.
 *
 * @param T the type of the value.
 */
public interface b<out T> {

    /**
     * The provided value.
     */
    public val value: T
}
