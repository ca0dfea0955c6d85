/*
 * Clears a pooled object's state; TrackingPool calls it before giving the object back.
 */
package app.pool;

public interface Resettable {
    void reset(Object instance);
}
