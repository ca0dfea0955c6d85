package app.di;

import app.listener.Listener;
import app.listener.Provider;

/**
 * While delegate is the DEFERRED stub, added listeners are chained into consumer instead of being
 * called.
 */
public final class DeferredProvider implements Provider {
    public static final StubProvider DEFERRED = new StubProvider(1);
    /** The consumer to start with: does nothing. */
    public static final Listener INITIAL_CAPACITY = provider -> { };
    public volatile Provider delegate;
    public Listener consumer;

    public DeferredProvider(final Listener consumer, final Provider delegate) {
        this.consumer = consumer;
        this.delegate = delegate;
    }

    public final void addConsumer(final Listener listener) {
        final Provider delegate = this.delegate;
        final StubProvider deferred = DeferredProvider.DEFERRED;
        // Fast path without the lock once a real delegate is in place.
        if (delegate != deferred) {
            listener.dispatch(delegate);
            return;
        }
        Provider delegate2 = null;
        final Provider delegate3;
        synchronized (this) {
            delegate3 = this.delegate;
            // Read again under the lock, because the delegate may be replaced between the first
            // read and here.
            if (delegate3 == deferred) {
                // The previous consumer and the new listener are wrapped together.
                this.consumer = new ListenerDispatcher(0, this.consumer, listener);
            }
            else {
                delegate2 = delegate3;
            }
        }
        // The listener is notified outside the lock once the delegate is available.
        if (delegate2 != null) {
            listener.dispatch(delegate3);
        }
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
