/*
 * Sends a store purchase to the directory server for validation and applies the JSON reply to the
 * local VIP state. validatePurchase builds the request URL, logs a trimmed copy and posts it
 * through MelvodexAjaxAction. Then exactly one of two callbacks runs, and when a listener is set
 * each ends by handing a message and a success flag to it as a ValidationListener. On a parsed
 * reply the VIP fields are saved and an event is posted. On failure the token, plan type and time
 * are written to Prefs for later use.
 */
package com.syledor.tapatalkpro.action.directory;

import android.content.Context;

import app.vip2.ValidationListener;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.localization.R;

import okhttp3.Call;

import org.json.JSONObject;

public class PurchaseValidateAction {
    public Context context;
    public ResultListener resultListener;

    public PurchaseValidateAction(Context context, ResultListener resultListener) {
        // Only the application context is kept, so the asynchronous callback holds no reference to
        // a caller's activity.
        this.context = context.getApplicationContext();
        this.resultListener = resultListener;
    }

    public void validatePurchase(final String purchaseToken, final VipProductType productType, final String productKey) {
        MelvodexInternalLog.log("VIP-Tracking", "begin to validate", 'd');
        final Context applicationContext = this.context;
        // A null plan type sends a null value in the request.
        final String productValue = productType != null ? productType.getValue() : null;
        // The parameters are appended to the URL with '&' without encoding.
        final String postBody = DirectoryUrlUtil.getPurchaseValidateUrl(applicationContext, purchaseToken, productValue, productKey);
        // Only the part before the token is logged.
        L.v("VIP-Tracking", "validate - url:" + postBody.substring(0, postBody.indexOf("&purchase_token=")));
        new MelvodexAjaxAction(this.context).getJsonObjectAction(postBody, new MelvodexAjaxAction.ActionCallBack<JSONObject>() {
            @Override
            public void actionCallBack(JSONObject o) {
                // This message stays as the result when the reply is missing or cannot be parsed;
                // a parsed reply with a false status switches it to the failure message.
                String strTitle = PurchaseValidateAction.this.context.getString(R.string.vip_server_hangs_on);
                MelvodexInternalLog.log("VIP-Tracking", "validate finished", 'd');
                boolean success = false;
                MelvodexResponse response = MelvodexResponse.responseParser(o);
                // Both the raw JSON and the parsed response must be present; otherwise success
                // stays false and nothing is saved.
                if (o != null && response != null) {
                    if (!response.isStatus()) {
                        strTitle = PurchaseValidateAction.this.context.getString(R.string.upgrade_vip_status_failed);
                    }

                    // The check time is updated for every parsed reply, including those whose
                    // status is false.
                    Prefs.updateLastCheckReceiptTimeMills(PurchaseValidateAction.this.context);
                    JSONObject object = response.getData();
                    JSONUtil tkAjaxResponse = new JSONUtil(object);
                    // Missing keys default to not validated and status 0.
                    success = tkAjaxResponse.optBoolean("validate_success", Boolean.FALSE);
                    int vipStatus = tkAjaxResponse.optInteger("vip_status", 0);

                    // Both conditions must hold: for example, vip_status 2 with validate_success
                    // false saves nothing and posts no event.
                    if (vipStatus > 0 && success) {
                        MelvodexId.getInstance().saveMelvodexIdData("vip_status", vipStatus);
                        BaseEventBusUtil.post(new EventBusItem("purchase_vip_successfully"));
                    }

                    // These flags are written only when the key is present, so an absent key
                    // leaves the stored value unchanged.
                    if (tkAjaxResponse.has("vip_lh")) {
                        MelvodexId.getInstance().saveMelvodexIdData("vip_lh", tkAjaxResponse.optBoolean("vip_lh", Boolean.FALSE).booleanValue());
                    }
                    if (tkAjaxResponse.has("vip_plus")) {
                        MelvodexId.getInstance().saveMelvodexIdData("vip_plus", tkAjaxResponse.optBoolean("vip_plus", Boolean.FALSE).booleanValue());
                    }
                    MelvodexInternalLog.log("VIP-Tracking", "validate finished-description:" + object.optString("description", ""), 'd');
                }
                MelvodexInternalLog.log("VIP-Tracking", "validate finished:-" + success, 'd');
                if (!success) {
                    MelvodexInternalLog.log("VIP-Tracking", "validate finished purchase type:-" + (productType == null ? "null type" : productType.getValue()), 'd');
                    MelvodexInternalLog.log("VIP-Tracking", "validate finished purchase token:-" + (purchaseToken == null ? "null" : "***"), 'd');
                }
                // Failure here also covers a missing or unparseable reply. The details are kept
                // only when both the plan type and the product key are known.
                if (!success && productType != null && productKey != null) {
                    Context context = PurchaseValidateAction.this.context;
                    Prefs.saveVipPurchaseFailedToken(context, purchaseToken);
                    Prefs.saveVipPurchaseFailedType(context, productType.getValue());
                    Prefs.saveVipPurchaseFailedSku(context, productKey);
                    Prefs.saveLastVipPurchaseTimeMills(context);
                }
                // The listener is called after the Prefs and VIP writes, so it sees the updated
                // state.
                ResultListener resultListener = PurchaseValidateAction.this.resultListener;
                // The listener must also implement ValidationListener. Any other implementation
                // fails the cast with ClassCastException.
                if (resultListener != null) {
                    ((ValidationListener) resultListener).onValidationResult(strTitle, success);
                }
            }

            @Override
            public void actionErrorBack(Call call, Exception exc) {
                super.actionErrorBack(call, exc);
                MelvodexInternalLog.log("VIP-Tracking", "action error back", 'd');
                if (exc != null) {
                    MelvodexInternalLog.log("VIP-Tracking", "Exception:\n" + exc.toString(), 'd');
                }
                MelvodexInternalLog.log("VIP-Tracking", "validate finished purchase type:-" + (productType == null ? "Null type" : productType.getValue()), 'd');
                MelvodexInternalLog.log("VIP-Tracking", "validate finished purchase token:-" + (purchaseToken == null ? "null" : "***"), 'd');
                ResultListener resultListener = PurchaseValidateAction.this.resultListener;
                if (resultListener != null) {
                    ((ValidationListener) resultListener).onValidationResult(PurchaseValidateAction.this.context.getString(R.string.vip_server_hangs_on), false);
                    // These failure details are saved only when a listener is set and the type is
                    // known. Unlike the success path, the product key is not stored here.
                    if (productType != null) {
                        Context context = PurchaseValidateAction.this.context;
                        Prefs.saveVipPurchaseFailedToken(context, purchaseToken);
                        Prefs.saveVipPurchaseFailedType(context, productType.getValue());
                        Prefs.saveLastVipPurchaseTimeMills(context);
                    }
                }
            }
        });
    }

    /**
     * Each constant's value is the plan string sent to the server and written to Prefs.
     */
    public enum VipProductType {
        Monthly("monthly"),
        Yearly("yearly"),
        LifeTime("lifetime");
        
        public String value;

        private VipProductType(String str) {
            this.value = str;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Enum constants are shared across the process, so this changes the value for every later
         * caller of that constant.
         */
        public void setType(String str) {
            this.value = str;
        }
    }

    /**
     * Carries no methods. Results are delivered by casting to app.vip2.ValidationListener, so
     * implementations must provide that interface too.
     */
    public interface ResultListener {
    }
}
