/*
 * Handles the server's reply to a purchase validation. A parsed reply stamps the receipt-check
 * time and reads `validate_success` and `vip_status`. Only success with a positive status
 * acknowledges or consumes the store purchase, saves the status and posts a purchase event. The
 * `vip_lh` and `vip_plus` flags are copied whenever the reply carries them. Both the reply path
 * and the error path end by giving the listener a message and a success flag.
 */
package app.vip2;

import app.feed.ActionCallback;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.iap.IAPManager;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.localization.R;

import okhttp3.Call;

import org.json.JSONObject;

public final class ValidationCallback extends MelvodexAjaxAction.ActionCallBack {
    public final PurchaseValidator controller;
    public final IAPPurchase purchase;
    public final String type;
    public final String token;
    public final String value;

    public ValidationCallback(PurchaseValidator controller, IAPPurchase purchase,
            String type, String token, String value) {
        super();
        this.controller = controller;
        this.purchase = purchase;
        this.type = type;
        this.token = token;
        this.value = value;
    }

    @Override
    public final void actionCallBack(Object obj) {
        MelvodexInternalLog.d("VIP-Tracking", "validate finished");
        boolean isSucess = false;
        // The message changes only when the reply's status is false. It keeps this text when the
        // reply is missing, and also when the status is true, even if validation succeeds.
        String msg = controller.context.getString(R.string.vip_server_hangs_on);
        MelvodexResponse response = MelvodexResponse.responseParser(obj);
        // A null or unparseable reply skips all processing, so the listener gets failure with the
        // default message.
        if (obj != null && response != null) {
            if (!response.isStatus()) {
                msg = controller.context.getString(R.string.upgrade_vip_status_failed);
            }
            // The check time is stamped for every parsed reply, including replies whose status is
            // false.
            Prefs.updateLastCheckReceiptTimeMills(controller.context);
            JSONObject resultObj = response.getData();
            JSONUtil jsonUtil = new JSONUtil(resultObj);
            isSucess = jsonUtil.optBoolean("validate_success");

            int vipStatus = jsonUtil.optInteger("vip_status");
            // Both conditions are needed; for example `vip_status` 0 with `validate_success` true
            // saves and posts nothing.
            if (vipStatus > 0 && isSucess) {
                // No-receipt validation has no purchase to finish, but still saves the status and
                // posts the event.
                if (purchase != null) {
                    IAPManager.Companion companion = IAPManager.Companion;
                    // Subscriptions are acknowledged, other purchases are consumed.
                    (companion.isSubscription(purchase.getSkuId())
                            ? companion.getSingleton().rxAsyncAcknowledgePurchase(controller.context, purchase)
                            : companion.getSingleton().rxConsumeLifeTime(purchase))
                            .subscribe(new ActionCallback(18));
                }
                MelvodexId.getInstance().saveMelvodexIdData("vip_status", vipStatus);
                BaseEventBusUtil.post(new EventBusItem("purchase_vip_successfully"));
            }
            // The `has` checks leave stored flags unchanged when the server omits them, instead of
            // resetting them to false.
            if (jsonUtil.has("vip_lh")) {
                MelvodexId.getInstance()
                        .saveMelvodexIdData("vip_lh", jsonUtil.optBoolean("vip_lh", Boolean.FALSE).booleanValue());
            }
            if (jsonUtil.has("vip_plus")) {
                MelvodexId.getInstance()
                        .saveMelvodexIdData("vip_plus", jsonUtil.optBoolean("vip_plus", Boolean.FALSE).booleanValue());
            }

            MelvodexInternalLog.d("VIP-Tracking",
                    "validate finished-description:" + resultObj.optString("description", ""));
        }
        MelvodexInternalLog.d("VIP-Tracking", "validate finished:-" + isSucess);
        String current = type;
        if (!isSucess) {
            // The token itself is never logged, only whether it was present.
            MelvodexInternalLog.d("VIP-Tracking", "validate finished purchase type:-" +
                    (current == null ? "null type" : current));
            MelvodexInternalLog.d("VIP-Tracking", "validate finished purchase token:-" +
                    (token == null ? "null" : "<hidden>"));
        }
        // Only a failed validation of a real store purchase, where `type` and `value` are set,
        // records the purchase time; no-receipt runs have both null.
        if (!isSucess && current != null && value != null) {
            Prefs.saveLastVipPurchaseTimeMills(controller.context);
        }

        // Without a listener the result is not reported anywhere.
        ValidationListener callback = controller.listener;
        if (callback != null) {
            callback.onValidationResult(msg, isSucess);
        }
    }

    @Override
    public final void actionErrorBack(Call call, Exception exception) {
        // Calls the base handler first, then logs the failure.
        super.actionErrorBack(call, exception);
        MelvodexInternalLog.d("VIP-Tracking", "action error back");
        if (exception != null) {
            MelvodexInternalLog.d("VIP-Tracking", "Exception:\n" + exception.toString());
        }
        MelvodexInternalLog.d("VIP-Tracking", "validate finished purchase type:-" +
                (type == null ? "Null type" : type));
        MelvodexInternalLog.d("VIP-Tracking", "validate finished purchase token:-" +
                (token == null ? "null" : "<hidden>"));
        ValidationListener callback = controller.listener;
        // The failure report and the purchase-time save both sit under the listener check, so with
        // no listener neither happens.
        if (callback != null) {
            String string = controller.context.getString(R.string.vip_server_hangs_on);
            callback.onValidationResult(string, false);
            // A non-null `type` marks a real store purchase rather than a no-receipt check.
            if (type != null) {
                Prefs.saveLastVipPurchaseTimeMills(controller.context);
            }
        }
    }
}
