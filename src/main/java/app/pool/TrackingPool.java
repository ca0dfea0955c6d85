package app.pool;

import app.emailinvite.InviteEmailSubscriber;

import android.util.Log;

import java.net.URL;

/**
 * Tracks release state on Poolable instances: release sets the flag, acquire clears it, so
 * checkNotReleased fails for an instance used after it was handed back.
 */
public final class TrackingPool implements androidx.core.util.Pools.Pool
{
    public final Object delegate;
    public final Object factory;
    public final Object resetter;

    public TrackingPool(androidx.core.util.Pools.SynchronizedPool delegate, BaseMediaSource factory, Resettable resetter)
    {
        this.delegate = delegate;
        this.factory = factory;
        this.resetter = resetter;
    }

    // Marks the instance as released, resets it and hands it back to the underlying pool
    @Override
    public boolean release(Object instance)
    {
        if (instance instanceof Poolable)
        {
            ((ReleasableVerifier) ((Poolable) instance).getVerifier()).released = true;
        }
        ((Resettable) this.resetter).reset(instance);
        return ((androidx.core.util.Pools.SynchronizedPool) this.delegate).release(instance);
    }

    // Takes an instance from the underlying pool, creating a new one when the pool is empty
    @Override
    public Object acquire()
    {
        Object instance = ((androidx.core.util.Pools.SynchronizedPool) this.delegate).acquire();
        if (instance == null)
        {
            instance = ((BaseMediaSource) this.factory).create();
            // Only reached for a freshly created instance.
            if (Log.isLoggable("FactoryPools", Log.VERBOSE))
            {
                instance.getClass().toString();
            }
        }

        if (instance instanceof Poolable)
        {
            ((ReleasableVerifier) ((Poolable) instance).getVerifier()).released = false;
        }

        return instance;
    }

    /**
     * a and b cast these fields to pool types, so they only work on instances built by the first
     * constructor.
     */
    public TrackingPool(URL url, InviteEmailSubscriber inviteEmailSubscriber, String str) {
        this.factory = url;
        this.resetter = inviteEmailSubscriber;
        this.delegate = str;
    }
}
