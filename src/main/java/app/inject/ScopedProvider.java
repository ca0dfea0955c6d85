/*
 * Caches the value of a wrapped provider so that every get after the first returns the same
 * object. It uses double-checked locking on volatile fields and drops the delegate once the value
 * is stored.
 */
package app.inject;

import provider.ValueProvider;

/**
 * Wraps a {@link LazyProvider} and caches the value it returns the first time it is called.
 */
public final class ScopedProvider implements ValueProvider {

    /**
     * A unique sentinel, so a null result from the delegate is also cached and not fetched again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile LazyProvider delegateProvider;
    public volatile Object instance;

    public static ValueProvider of(LazyProvider delegateProvider) {
        // A provider that is already scoped is returned as it is, so no provider is wrapped twice.
        if ((Object) delegateProvider instanceof ScopedProvider) {
            return delegateProvider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegateProvider = delegateProvider;
        return scopedProvider;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegateProvider.get();
                    // If delegateProvider.get() calls back into this get, the inner call may
                    // already have stored a value; a different outer result then fails the check,
                    // while the same object is accepted.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + currentInstance
                                        + " & "
                                        + result
                                        + ". This is likely due to a circular dependency.");
                    }
                    instance = result;
                    // Dropping the delegate after the first call releases it for garbage
                    // collection; get never uses it again because instance is no longer the
                    // sentinel.
                    delegateProvider = null;
                }
            }
        }
        return result;
    }
}
