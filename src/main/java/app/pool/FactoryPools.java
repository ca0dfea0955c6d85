package app.pool;

import media.subtitle.BannerFactory;

public abstract class FactoryPools
{
    /**
     * One shared resetter, used by every pool this class creates.
     */
    public static final BannerFactory POOL = new BannerFactory(24);

    public static TrackingPool create(int size, BaseMediaSource factory)
    {
        androidx.core.util.f_2 pool = new androidx.core.util.f_2(size);
        BannerFactory resetter = POOL;
        return new TrackingPool(pool, factory, resetter);
    }
}
