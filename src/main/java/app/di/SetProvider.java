package app.di;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Collections;
import java.util.Set;

import app.listener.Provider;

/**
 * Provider that returns a set of instances.
 *
 * The first call to {@link #get()} retrieves all contributions and adds them to a set which is
 * made immutable by wrapping in {@code DesugarCollections#unmodifiableSet}.
 */
public final class SetProvider implements Provider {
    public volatile Set contributors;
    public volatile Set<Object> set;

    /**
     * Must run only once, under the lock from get(): contributors is null afterwards.
     */
    public final synchronized void populate() {
        // Backed by a concurrent map; equal values from different contributors
        // collapse into one entry.
        final Set<Object> filled = Collections.newSetFromMap(new ConcurrentHashMap<>());
        for (final Provider provider : (Set<Provider>) contributors) {
            filled.add(provider.get());
        }
        this.set = filled;
        this.contributors = null;
    }

    @Override
    public final Object get() {
        if (set == null) {
            synchronized (this) {
                if (set == null) {
                    // The set is published only once it is completely filled.
                    populate();
                }
            }
        }
        // A fresh read-only view is returned each time, so callers cannot add to the shared set.
        return Collections.unmodifiableSet(set);
    }
}
