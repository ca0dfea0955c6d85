/*
 * Restores and validates VIP purchases for an activity. Purchase history is queried
 * asynchronously, and the result goes to a subscriber on the main thread. handlePurchase takes a
 * single purchase and either acknowledges it, sends it for validation, or warns that it belongs to
 * another account. Validation shows a progress dialog, which DialogPurchaseCallback closes when
 * the result arrives. promptLighthouseUpgrade chooses between offering the lighthouse upgrade and
 * reporting that no purchase was found.
 */
package vip;

import android.app.Activity;

import app.base.BaseActivity;
import app.feed.ActionSubscriber;
import app.feed.DismissClickListener;
import app.base.ResultSubscriber;
import app.vip2.PurchaseValidator;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.activity.vip.TransitionLightHouseToVipActivity;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.iap.IAPManager;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.localization.R;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

public final class VipPurchaseController extends PurchaseBase {
    /**
     * Must be set before any instance method runs. Every instance method uses it as the context
     * for dialogs and requests.
     */
    public BaseActivity activity;

    /**
     * The upgrade prompt appears only when the account is both a pro user and a lighthouse user
     * and the host is the lighthouse-to-VIP transition screen. If any of these fails, the empty
     * purchase dialog is shown instead.
     */
    public static void promptLighthouseUpgrade(VipPurchaseController controller) {
        if (MelvodexId.getInstance().isAlsoProUser() && MelvodexId.getInstance().isLightHouse() && (controller.activity instanceof TransitionLightHouseToVipActivity)) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(controller.activity);
            builder.setMessage(R.string.vip_status_pro_lighthouse_tip);
            builder.setPositiveButton(R.string.ok, new VipDialogClickListener(controller, 0));
            builder.setNegativeButton(R.string.cancel, new VipDialogClickListener(controller, 1));
            builder.create().show();
        } else {
            controller.showEmptyPurchaseDialog();
        }
    }

    public static TaskDispatcher createHistoryTask(BaseActivity activity) {
        TaskDispatcher task = new TaskDispatcher(18, false);
        task.target = activity;
        return task;
    }

    public final void queryPurchaseHistory() {
        // The query is bound to the activity's lifecycle, and its result is observed on the main
        // thread, so the subscriber runs on the UI thread.
        IAPManager.Companion.getSingleton().rxAsyncQueryPurchaseVipHistoryList(this.activity)
                .compose(this.activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(this, 29));
    }

    public final void showEmptyPurchaseDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
        builder.setMessage(R.string.vip_empty_purchase_tip);
        builder.setPositiveButton(R.string.ok, new DismissClickListener(9));
        builder.create().show();
    }

    /**
     * There are three outcomes. With no payload the purchase is only acknowledged. A payload that
     * verifies goes to server validation. Any other payload means the purchase is tied to another
     * Melvodex ID, and the user is told which one.
     */
    public final void handlePurchase(IAPPurchase purchase) {
        if (StringUtil.isEmpty(purchase.getPayload())) {
            IAPManager.Companion.getSingleton().rxAsyncAcknowledgePurchase(this.activity, purchase)
                    .compose(this.activity.bindToLifecycle())
                    .subscribe(new ActionSubscriber(11, this, purchase));
        } else if (IAPManager.Companion.verifyDeveloperPayload(purchase)) {
            validatePurchase(purchase);
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
            // The message names the account ID that the purchase is subscribed to, read from the
            // purchase and formatted into the string resource.
            String string = this.activity.getString(R.string.vip_status_tied_to_another_ttid, new Object[]{IAPManager.Companion.getSubscribedTid(purchase)});
            builder.setMessage(string);
            builder.setPositiveButton(R.string.ok, new DismissClickListener(10));
            builder.create().show();
        }
    }
    public final void validatePurchase(IAPPurchase purchase) {
        DialogPurchaseCallback listener = new DialogPurchaseCallback();
        // The callback holds this controller only weakly, so a pending validation does not keep
        // the controller reachable. The callback closes the progress dialog opened below.
        listener.ownerRef = new WeakReference(this);

        Activity activity = this.activity;
        // No dialog is shown while the activity is finishing, but validation still runs. A dialog
        // left from an earlier validation is closed before the new one replaces it in this field.
        if (!activity.isFinishing()) {
            if (this.progressDialog != null) {
                this.progressDialog.closeProgressDialog();
            }

            this.progressDialog = new ProgressDialogUtil(activity, R.string.validating);
            this.progressDialog.showProgressDialog();
        }

        new PurchaseValidator(activity, listener).validatePurchase(purchase);
    }
}
