/*
 * Provider that forwards get to a volatile delegate which starts as the DEFERRED stub, and lets
 * listeners ask to be handed the real provider. addConsumer first reads the delegate without
 * locking and dispatches at once if it is already set. Otherwise it rechecks under the lock and,
 * while still deferred, chains the listener onto consumer through a ListenerDispatcher.
 */
package app.di;

import app.listener.Listener;
import app.listener.Provider;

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
        if (delegate != deferred) {
            listener.dispatch(delegate);
            return;
        }
        Provider available = null;
        final Provider current;
        synchronized (this) {
            current = this.delegate;
            if (current == deferred) {
                // Each waiting listener wraps the previous consumer, so the chain grows by one per
                // call.
                this.consumer = new ListenerDispatcher(0, this.consumer, listener);
            }
            else {
                available = current;
            }
        }
        // The listener is notified outside the lock once the delegate is available.
        if (available != null) {
            listener.dispatch(current);
        }
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }
}
