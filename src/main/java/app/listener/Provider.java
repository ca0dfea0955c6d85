package app.listener;

/**
 * Supplies a component instance on demand (the component registry's providers: direct, lazy
 * double-checked, deferred and set providers).
 */
public interface Provider<T> {
    T get();
}
