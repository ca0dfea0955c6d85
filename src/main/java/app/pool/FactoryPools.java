/*
 * create wraps a synchronized pool of the given size in a TrackingPool, and every pool made this
 * way shares the static POOL as its resetter.
 */
package app.pool;

import media.subtitle.BannerFactory;

public abstract class FactoryPools
{
    public static final BannerFactory POOL = new BannerFactory(24);

    public static TrackingPool create(int size, BaseMediaSource factory)
    {
        androidx.core.util.Pools.SynchronizedPool pool = new androidx.core.util.Pools.SynchronizedPool(size);
        BannerFactory resetter = POOL;
        return new TrackingPool(pool, factory, resetter);
    }
}
