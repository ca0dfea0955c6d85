/*
 * Runs a VIP purchase for one SKU from a given activity. queryHistoryOrJoin sends a signed-in,
 * non-silent user's history query to a subscriber, and sends everyone else to the join screen.
 * purchaseSku logs the start of a subscription purchase under the plan name and source, then
 * starts the store purchase with a weakly held callback. validatePurchase shows a progress dialog
 * and sends the purchase for validation, and PurchaseCallback closes the dialog when the result
 * arrives.
 */
package vip;

import android.app.Activity;

import app.base.BaseActivity;
import billing.PurchaseSkuCallback;
import app.base.ResultSubscriber;
import com.melvodex.iap.PurchaseListener;
import app.vip2.PurchaseValidator;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.iap.IAPManager;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.iap.SkuId;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;

public final class VipPurchaseFlow extends PurchaseBase {
    public BaseActivity activity;
    public PurchaseListener purchaseListener;
    public SkuId sku;
    /**
     * Source label sent with the purchase start event. When it is null, purchaseSku skips the
     * tracking but still makes the purchase.
     */
    public String trackingSource;

    /**
     * Follows the same steps as the controller's validatePurchase, but reports to
     * PurchaseCallback. That callback finishes the activity only on the two purchase screens.
     */
    public static void validatePurchase(VipPurchaseFlow vipPurchaseFlow, IAPPurchase purchase) {
        int i = R.string.validating;
        PurchaseCallback listener = new PurchaseCallback();
        listener.ownerRef = new WeakReference(vipPurchaseFlow);

        Activity activity = vipPurchaseFlow.activity;
        if (!activity.isFinishing()) {
            if (vipPurchaseFlow.progressDialog != null) {
                vipPurchaseFlow.progressDialog.closeProgressDialog();
            }

            vipPurchaseFlow.progressDialog = new ProgressDialogUtil(activity, i);
            vipPurchaseFlow.progressDialog.showProgressDialog();
        }

        new PurchaseValidator(activity, listener).validatePurchase(purchase);
    }

    public final void queryHistoryOrJoin() {
        // Only a logged-in, non-silent Melvodex ID queries purchase history. Everyone else is sent
        // to the join screen instead.
        if (!MelvodexId.getInstance().isSilentUser() && MelvodexId.getInstance().isMelvodexIdLogin()) {
            IAPManager.Companion.getSingleton().rxAsyncQueryPurchaseVipHistoryList(this.activity)
                    .compose(this.activity.bindToLifecycle())
                    .subscribe(new ResultSubscriber(this, 28));
        } else {
            ObJoinActivity.launch(activity, "data_from_purchase_activity", null);
        }
    }

    /**
     * activity and sku must be set first, because the SKU is read both for the tracking name and
     * for the purchase. Example: if MONTHLY_VIP_FOR_LIGHTHOUSE is in the monthly set, a purchase
     * from PurchaseView is tracked as MonthlySixFree.
     */
    public final void purchaseSku() {
        String source;
        if ((source = this.trackingSource) != null) {
            MelvodexTracker.getInstance().trackBeginVipSubscriptionPurchase(PurchaseBase.trackingNameFor(this.sku), source);
        }

        IAPManager.Companion companion = IAPManager.Companion;
        IAPManager singleton = companion.getSingleton();
        Activity activity = this.activity;
        SkuId skuId = this.sku;
        PurchaseSkuCallback callback = new PurchaseSkuCallback();
        callback.ownerRef = new WeakReference(this);
        singleton.purchaseSku(activity, skuId, callback);
    }
}
