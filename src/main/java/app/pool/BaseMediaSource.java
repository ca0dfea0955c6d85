package app.pool;

/**
 * Creates a new instance when a pool built by FactoryPools is empty.
 */
public interface BaseMediaSource {
    Object create();
}
