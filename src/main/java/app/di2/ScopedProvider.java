/*
 * Memoizes a delegate provider. The first get() computes the value under a lock, later calls read
 * the volatile field without locking, and the delegate reference is dropped once the value is
 * cached. UNINITIALIZED is a private sentinel, so a delegate that returns null is still cached.
 */
package app.di2;

import dagger.Lazy;

import javax.inject.Provider;

public final class ScopedProvider implements Provider, Lazy
{
	public static final Object UNINITIALIZED = new Object();

	public volatile Provider delegate;

	public volatile Object instance = UNINITIALIZED;

	public ScopedProvider(Provider delegate)
	{
		this.delegate = delegate;
	}

	public static Provider wrap(ObjectProvider delegate)
	{
		// Avoids wrapping a provider that already scopes its result.
		return (Object) delegate instanceof ScopedProvider ? delegate : new ScopedProvider(delegate);
	}

	@Override
	public final Object get()
	{
		Object value;
		if ((value = this.instance) == UNINITIALIZED)
		{
			synchronized (this)
			{
				if ((value = this.instance) == UNINITIALIZED)
				{
					value = this.delegate.get();
					Object obj;
					// The lock is reentrant, so a delegate that calls back into get() on the same
					// thread can set instance first. A differing second result is rejected as a
					// circular dependency.
					if ((obj = this.instance) != UNINITIALIZED && obj != value)
					{
						throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + value + ". This is likely due to a circular dependency.");
					}
					this.instance = value;
					this.delegate = null;
				}
			}
		}
		return value;
	}
}
