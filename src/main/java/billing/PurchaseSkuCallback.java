package billing;

import com.melvodex.iap.IAPException;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.iap.PurchaseListener;

import java.lang.ref.WeakReference;

import vip.VipPurchaseFlow;

/**
 * Result of the store purchase started by VipPurchaseFlow.purchaseSku. A bought subscription goes on
 * to server validation; a failure is passed to the flow's purchaseListener. The flow is held only
 * weakly, so a result that arrives after the flow is gone is dropped.
 */
public final class PurchaseSkuCallback implements PurchaseListener {
    public WeakReference ownerRef;

    @Override
    public void onSuccess(IAPPurchase purchase) {
        VipPurchaseFlow flow = ownerRef == null ? null : (VipPurchaseFlow) ownerRef.get();
        if (flow != null) {
            VipPurchaseFlow.validatePurchase(flow, purchase);
        }
    }

    @Override
    public void onFailed(IAPException exception) {
        VipPurchaseFlow flow = ownerRef == null ? null : (VipPurchaseFlow) ownerRef.get();
        if (flow != null && flow.purchaseListener != null) {
            flow.purchaseListener.onFailed(exception);
        }
    }
}
