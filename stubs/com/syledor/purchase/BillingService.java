// Stand-in for the Android Market in-app billing v2 service (sample BillingService): that service no longer exists, so nothing is bought and every request answers unsupported (unpaid).
package com.syledor.purchase;

import android.content.Context;

public class BillingService {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /** No billing v2 service can be bound: the request is not sent. */
    public boolean requestPurchase(String productId, String itemType, String developerPayload) {
        return false;
    }

    /** No purchases are known to restore. */
    public boolean restoreTransactions() {
        return false;
    }

    public void unbind() {
        context = null;
    }
}
