/*
 * Handles the two buttons of the lighthouse upgrade prompt, told apart by an action code. Code 0,
 * the positive button, starts a new purchase flow for the lighthouse monthly SKU with PurchaseView
 * as the tracking source. Any other code shows the empty purchase dialog. Both branches dismiss
 * the prompt first.
 */
package vip;

import android.content.DialogInterface;

import com.melvodex.iap.SkuId;

public final class VipDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final VipPurchaseController controller;

    public VipDialogClickListener(VipPurchaseController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                dialog.dismiss();

                VipPurchaseFlow flow = new VipPurchaseFlow();

                flow.activity = controller.activity;
                flow.trackingSource = "PurchaseView";
                flow.sku = SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE;
                flow.purchaseListener = null;
                flow.queryHistoryOrJoin();
                return;
            default:
                dialog.dismiss();
                controller.showEmptyPurchaseDialog();
        }

    }
}
