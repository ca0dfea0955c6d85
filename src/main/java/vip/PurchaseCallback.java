/*
 * Receives the validation result for a purchase started through VipPurchaseFlow. The flow is held
 * weakly, so a late result after the flow is gone is ignored. The progress dialog is closed on
 * either outcome. Failure shows the validator's message or a generic failure text. Success posts a
 * purchase success event, shows the already-VIP tip, and finishes the activity only when it is one
 * of the two purchase screens.
 */
package vip;

import com.syledor.tapatalkpro.activity.vip.TransitionLightHouseToVipActivity;
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.base.BaseActivity;
import app.vip2.ValidationListener;

import java.lang.ref.WeakReference;

public final class PurchaseCallback implements ValidationListener {
    /**
     * Set by VipPurchaseFlow.validatePurchase right after construction. While it is null, results
     * are dropped.
     */
    public WeakReference ownerRef;

    @Override
    public final void onValidationResult(String message, boolean success) {
        WeakReference weakReference = this.ownerRef;
        if (weakReference != null) {
            VipPurchaseFlow controller = (VipPurchaseFlow) weakReference.get();
            if (controller != null) {
                if (controller.progressDialog != null) {
                    controller.progressDialog.closeProgressDialog();
                }
                BaseActivity activity2 = controller.activity;
                if (!success) {
                    if (StringUtil.notEmpty(message)) {
                        ToastUtil.showToastForLong(activity2, message);
                    } else {
                        ToastUtil.showToastForLong(activity2, activity2.getString(R.string.vip_purchase_failed));
                    }
                    // Failure stops here, so no event is posted and no activity is finished.
                    return;
                }
                BaseEventBusUtil.post(new EventBusItem("purchase_vip_successfully"));
                ToastUtil.showToastForLong(activity2, R.string.already_vip_tip);
                if (activity2 instanceof TransitionLightHouseToVipActivity || activity2 instanceof VipPurchaseActivity) {
                    activity2.finish();
                }
            }
        }
    }
}
