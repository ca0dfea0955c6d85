/*
 * Sends a store purchase, or the lack of one, to the server's validation URL and hands the JSON
 * reply to a `ValidationCallback`, which reports back to the listener.
 */
package app.vip2;

import android.content.Context;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.iap.IAPPurchase;

public final class PurchaseValidator {
    public final Context context;
    public final ValidationListener listener;

    public PurchaseValidator(Context context, ValidationListener listener) {
        // Keeping the application context stops an activity from being held alive while the
        // request is in flight.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Validate a purchase with the server
     * @param purchase The purchase to validate, or null for no-receipt validation
     */
    public final void validatePurchase(IAPPurchase purchase) {
        MelvodexInternalLog.d("VIP-Tracking", "begin to validate");
        // With a null purchase the path stays `no_receipt` and `type` and `value` stay null. The
        // callback relies on this to skip consuming the purchase and saving the purchase time.
        String path = "no_receipt";
        String type = null;
        String value = null;
        if (purchase != null) {
            path = purchase.getToken();
            type = purchase.getSkuId().getProductType().getType();
            value = purchase.getSkuId().getValue();
        }
        Context context = this.context;
        String url = DirectoryUrlUtil.getPurchaseValidateUrl(context, path, type, value);
        L.d("VIP-Tracking", "validate - url:" + url);
        // The token travels as the path argument and becomes the callback's `token` field; the
        // other arguments match the constructor order.
        new MelvodexAjaxAction(context).getJsonObjectAction(url,
                new ValidationCallback(this, purchase, type, path, value));
    }
}
