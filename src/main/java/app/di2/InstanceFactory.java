/*
 * Provider and Lazy that always hands back the one instance it was built with. of() rejects null,
 * while the public constructor accepts it unchecked.
 */
package app.di2;

import dagger.Lazy;

public final class InstanceFactory implements ObjectProvider, Lazy
{
	public final Object instance;

	public InstanceFactory(Object instance)
	{
		this.instance = instance;
	}

	public static InstanceFactory of(Object instance)
	{
		if (instance == null)
			throw new NullPointerException("instance cannot be null");
		return new InstanceFactory(instance);
	}

	@Override
	public final Object get()
	{
		return this.instance;
	}
}
