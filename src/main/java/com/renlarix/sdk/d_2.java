package com.renlarix.sdk;

/**
 * Runnable bound to one AdmCacheMonitor. Types 0 and 1 pick a specific helper, and every other
 * value runs helper b.
 */
public final class d_2 implements Runnable {

    public final int a;
    public final AdmCacheMonitor b;

    @Override
    public final void run() {
        switch (a) {
            case 0:
                AdmCacheMonitor.c(this.b);
                break;
            case 1:
                AdmCacheMonitor.a(this.b);
                break;
            default:
                AdmCacheMonitor.b(this.b);
                break;
        }
    }

    public d_2(AdmCacheMonitor admCacheMonitor, int type) {
        this.a = type;
        this.b = admCacheMonitor;
    }
}
