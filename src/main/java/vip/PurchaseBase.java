/*
 * Shared base for purchase helpers. It holds their progress dialog and maps a SKU to the plan name
 * used in purchase tracking.
 */
package vip;

import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.iap.SkuId;

public abstract class PurchaseBase {
    public ProgressDialogUtil progressDialog;

    /**
     * Monthly SKUs map to one of three names. Any SKU in neither the monthly nor the yearly set is
     * reported as Lifetime.
     */
    public static String trackingNameFor(SkuId skuId) {
        SkuId.Companion companion = SkuId.Companion;
        if (companion.getMONTHLY_VIP_SKU_SET().contains(skuId)) {
            return SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE.equals(skuId) ? "MonthlySixFree" : SkuId.MONTHLY_VIP_FOR_PURCHASE_CANCEL_EXCLUDE_LIGHTHOUSE.equals(skuId) ? "MonthlyThreeFree" : "Monthly";
        } else {
            return companion.getYEARLY_VIP_SKU_SET().contains(skuId) ? "Yearly" : "Lifetime";
        }
    }
}
