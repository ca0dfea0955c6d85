package app.pool;

/**
 * Checks that a pooled instance is not used after it was handed back to its pool.
 */
public abstract class PoolVerifier {
    public abstract void checkNotReleased();
}
