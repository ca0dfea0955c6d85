/*
 * Receives the validation result for a purchase started through VipPurchaseController. It holds
 * the controller weakly, so a result that arrives after the controller is gone is ignored. On
 * either outcome the progress dialog is closed first. Failure shows a long toast. Success finishes
 * the activity, posts a purchase success event on the event bus and shows the already-VIP tip.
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

public final class DialogPurchaseCallback implements ValidationListener {
    /**
     * Set by VipPurchaseController.validatePurchase right after construction. While it is null,
     * results are dropped.
     */
    public WeakReference ownerRef;

    @Override
    public final void onValidationResult(String message, boolean success) {
        WeakReference weakReference = this.ownerRef;
        if (weakReference != null) {
            VipPurchaseController controller = (VipPurchaseController) weakReference.get();
            if (controller != null) {
                if (controller.progressDialog != null) {
                    controller.progressDialog.closeProgressDialog();
                }
                BaseActivity activity2 = controller.activity;
                if (!success) {
                    // A non-empty message from the validator is shown as it is. Otherwise the
                    // generic purchase-failed text is used.
                    if (StringUtil.notEmpty(message)) {
                        ToastUtil.showToastForLong(activity2, message);
                    } else {
                        ToastUtil.showToastForLong(activity2, activity2.getString(R.string.vip_purchase_failed));
                    }
                } else {
                    activity2.finish();
                    BaseEventBusUtil.post(new EventBusItem("purchase_vip_successfully"));
                    ToastUtil.showToastForLong(activity2, R.string.already_vip_tip);
                    if (activity2 instanceof VipPurchaseActivity || activity2 instanceof TransitionLightHouseToVipActivity) {
                        activity2.finish();
                    }
                }
            }
        }
    }
}
