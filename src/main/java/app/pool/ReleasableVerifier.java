/*
 * Release flag for a pooled object; checkNotReleased throws once it is set, and volatile makes
 * writes visible across threads.
 */
package app.pool;

public final class ReleasableVerifier extends PoolVerifier {
    public volatile boolean released;

    @Override
    public final void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
