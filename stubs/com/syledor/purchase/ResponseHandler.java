// Stand-in for the Android Market in-app billing v2 sample's ResponseHandler: holds the observer that purchase answers would reach (none come, the service is gone).
package com.syledor.purchase;

public class ResponseHandler {
    private static DungeonsPurchaseObserver observer;

    public static synchronized void register(DungeonsPurchaseObserver purchaseObserver) {
        observer = purchaseObserver;
    }

    public static synchronized void unregister(DungeonsPurchaseObserver purchaseObserver) {
        if (observer == purchaseObserver)
            observer = null;
    }
}
