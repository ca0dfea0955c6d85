/*
 * TrackingPool casts the returned verifier to ReleasableVerifier to flag release.
 */
package app.pool;

public interface Poolable {
    PoolVerifier getVerifier();
}
