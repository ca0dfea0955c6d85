package app.inject;

import provider.ValueProvider;

/** Provider type that {@link ScopedProvider} wraps and caches. */
public interface LazyProvider extends ValueProvider {}
