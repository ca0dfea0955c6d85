package com.renlarix.sdk;

/**
 * Runnable bound to one AdmCacheMonitor. Types 0 and 1 pick a specific helper, and every other
 * value runs helper b.
 */
public final class AdmCacheMonitorTask implements Runnable {

    public final int type;
    public final AdmCacheMonitor admCacheMonitor;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AdmCacheMonitor.c(this.admCacheMonitor);
                break;
            case 1:
                AdmCacheMonitor.a(this.admCacheMonitor);
                break;
            default:
                AdmCacheMonitor.b(this.admCacheMonitor);
                break;
        }
    }

    public AdmCacheMonitorTask(AdmCacheMonitor admCacheMonitor, int type) {
        this.type = type;
        this.admCacheMonitor = admCacheMonitor;
    }
}
