/*
 * Provider that calls its delegate's get at most once and caches the result in a volatile field.
 * The unlocked check skips the lock once a value exists, and the recheck under the lock keeps two
 * racing threads from both calling the delegate.
 */
package app.di;

import app.listener.Provider;

public final class DoubleCheckProvider implements Provider {
    public static final Object UNINITIALIZED;
    public volatile Object instance;
    public volatile Provider delegate;

    static {
        UNINITIALIZED = new Object();
    }

    public DoubleCheckProvider(final Provider _delegate) {
        instance = DoubleCheckProvider.UNINITIALIZED;
        delegate = _delegate;
    }

    @Override
    public final Object get() {
        final Object instance = this.instance;
        if (instance == DoubleCheckProvider.UNINITIALIZED) {
            synchronized (this) {
                final Object result = this.instance;
                if (result == DoubleCheckProvider.UNINITIALIZED) {
                    this.instance = this.delegate.get();
                    // The delegate is not needed again once the value is cached.
                    this.delegate = null;
                }
            }
        }
        return this.instance;
    }
}
