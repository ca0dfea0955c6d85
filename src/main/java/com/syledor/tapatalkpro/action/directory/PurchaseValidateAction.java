package com.syledor.tapatalkpro.action.directory;

import common.support.text.helper.CommonHelper;
import common.app.feature.vip.purchase.VipPurchaseHelper;
import common.base.core.manager.billing.VipStatusManager;
import common.base.core.prefs.AppSettings;
import common.base.core.helper.TkHelper;
import common.base.core.network.action.AjaxAction;
import common.base.core.network.response.ActionResponse;
import common.base.core.util.TkEvent;
import common.base.core.util.TrackLog;
import common.base.core.util.JsonHelper;
import common.base.core.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syledor.melvodexHD.R;
import com.melvodex.base.network.action.OkTkAjaxAction;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Sends a purchase token for server validation, stores the returned VIP flags in preferences and
 * reports the outcome to resultListener.
 */
public class PurchaseValidateAction {
    public Context context;
    public ResultListener resultListener;

    public PurchaseValidateAction(Context context, ResultListener resultListener) {
        // The application context is kept so the pending request does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.resultListener = resultListener;
    }

    public void validatePurchase(final String purchaseToken, final VipProductType productType, final String productKey) {
        TrackLog.log("VIP-Tracking", "begin to validate", 'd');
        final Context applicationContext = this.context;
        final String productValue = productType != null ? productType.getValue() : null;
        String apiUrl = TkHelper.buildUrl(applicationContext, "https://sso.app-vendor.example/api/vip/purchase/validate/google");
        // The request string starts with the built URL, and each parameter is appended with '&'
        // without encoding.
        StringBuilder postBodyBuilder = new StringBuilder(apiUrl);
        postBodyBuilder.append("&purchase_token=").append(purchaseToken);
        if (productValue != null) {
            postBodyBuilder.append("&products=").append(productValue);
        }
        if (productKey != null) {
            postBodyBuilder.append("&product_key=").append(productKey);
        }
        final String postBody = postBodyBuilder.toString();
        LogUtil.print(2, "VIP-Tracking", "validate - url:" + apiUrl);
        new OkTkAjaxAction(this.context).request(postBody, new AjaxAction.Callback() {
            @Override
            public void onSuccess(Object o) {
                // Default message. It is replaced only when a response parses and its status is
                // false.
                String strTitle = PurchaseValidateAction.this.context.getString(R.string.vip_server_hangs_on);
                TrackLog.log("VIP-Tracking", "validate finished", 'd');
                boolean success = false;
                ActionResponse response = ActionResponse.from(o);
                if (o != null && response != null) {
                    if (!response.status) {
                        strTitle = PurchaseValidateAction.this.context.getString(R.string.upgrade_vip_status_failed);
                    }

                    // The check time is recorded for every parsed response, including failed ones.
                    CommonHelper.putTime(PreferenceManager.getDefaultSharedPreferences(PurchaseValidateAction.this.context).edit(), "vip_last_check_receipt_time_mills_v1");
                    JSONObject object = response.json;
                    JsonHelper tkAjaxResponse = new JsonHelper(object);
                    success = tkAjaxResponse.getBoolean("validate_success", JsonHelper.DEFAULT_BOOLEAN);
                    int vipStatus = tkAjaxResponse.getInt("vip_status", JsonHelper.DEFAULT_INT);

                    // vip_status is stored only when validation succeeded and the status is
                    // positive. Otherwise the previously stored value is kept.
                    if (vipStatus > 0 && success) {
                        AppSettings appSettings = AppSettings.getInstance();
                        SharedPreferences.Editor edit = appSettings.preferences.edit();
                        edit.putInt("vip_status", vipStatus);
                        edit.commit();
                        TkHelper.postEvent(new TkEvent("purchase_vip_successfully"));
                    }

                    boolean hasVipPlus = false;
                    JSONObject lhJson = tkAjaxResponse.json;
                    // vip_lh, like vip_plus below, is written whenever the key is present,
                    // whatever the validation result.
                    if (lhJson == null ? false : lhJson.has("vip_lh")) {
                        AppSettings appSettings = AppSettings.getInstance();
                        boolean vipLh = tkAjaxResponse.getBoolean("vip_lh", false);
                        SharedPreferences.Editor edit = appSettings.preferences.edit();
                        edit.putBoolean("vip_lh", vipLh);
                        edit.commit();
                    }

                    JSONObject plusJson = tkAjaxResponse.json;
                    if (plusJson != null) {
                        hasVipPlus = plusJson.has("vip_plus");
                    }
                    if (hasVipPlus) {
                        AppSettings appSettings = AppSettings.getInstance();
                        boolean vipPlus = tkAjaxResponse.getBoolean("vip_plus", false);
                        SharedPreferences.Editor edit = appSettings.preferences.edit();
                        edit.putBoolean("vip_plus", vipPlus);
                        edit.commit();
                    }
                    TrackLog.log("VIP-Tracking", CommonHelper.newBuilder("validate finished-description:").append(object.optString("description", "")).toString(), 'd');
                }
                TrackLog.log("VIP-Tracking", "validate finished:-" + success, 'd');
                if (!success) {
                    TrackLog.log("VIP-Tracking", CommonHelper.newBuilder("validate finished purchase type:-").append(productType == null ? "null type" : productType.getValue()).toString(), 'd');
                    // The token itself is never logged, only whether it was null.
                    TrackLog.log("VIP-Tracking", "validate finished purchase token:-" + (purchaseToken == null ? "null" : "***"), 'd');
                }
                // Failed purchase details are saved only when both type and key are known.
                // Otherwise nothing is stored.
                if (!success && productType != null && productKey != null) {
                    Context context = PurchaseValidateAction.this.context;
                    String value = purchaseToken;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("vip_purchase_failed_token", value).apply();
                    Context context2 = PurchaseValidateAction.this.context;
                    String value2 = productType.getValue();
                    PreferenceManager.getDefaultSharedPreferences(context2).edit().putString("vip_purchase_failed_type", value2).apply();
                    Context context3 = PurchaseValidateAction.this.context;
                    String value3 = productKey;
                    PreferenceManager.getDefaultSharedPreferences(context3).edit().putString("vip_purchase_failed_sku", value3).apply();
                    VipStatusManager.onValidateFailed(PurchaseValidateAction.this.context);
                }
                ResultListener resultListener = PurchaseValidateAction.this.resultListener;
                // The listener must also implement VipPurchaseHelper.ValidateCallback. Any other
                // implementation fails the cast with ClassCastException.
                if (resultListener != null) {
                    ((VipPurchaseHelper.ValidateCallback) resultListener).onValidated(success, strTitle);
                }
            }

            @Override
            public void onFailure(Call call, Exception exc) {
                onSuccess(null);
                TrackLog.log("VIP-Tracking", "action error back", 'd');
                // The exception may be null, so it is logged only when present.
                if (exc != null) {
                    TrackLog.log("VIP-Tracking", CommonHelper.newBuilder("Exception:\n").append(exc.toString()).toString(), 'd');
                }
                TrackLog.log("VIP-Tracking", CommonHelper.newBuilder("validate finished purchase type:-").append(productType == null ? "Null type" : productType.getValue()).toString(), 'd');
                TrackLog.log("VIP-Tracking", "validate finished purchase token:-" + (purchaseToken == null ? "null" : "***"), 'd');
                ResultListener resultListener = PurchaseValidateAction.this.resultListener;
                if (resultListener != null) {
                    ((VipPurchaseHelper.ValidateCallback) resultListener).onValidated(false, PurchaseValidateAction.this.context.getString(R.string.vip_server_hangs_on));
                    if (productType != null) {
                        Context context = PurchaseValidateAction.this.context;
                        String value = purchaseToken;
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("vip_purchase_failed_token", value).apply();
                        Context context2 = PurchaseValidateAction.this.context;
                        String value2 = productType.getValue();
                        PreferenceManager.getDefaultSharedPreferences(context2).edit().putString("vip_purchase_failed_type", value2).apply();
                        VipStatusManager.onValidateFailed(PurchaseValidateAction.this.context);
                    }
                }
            }
        });
    }

    /**
     * value is sent as the products parameter and saved as the failed purchase type.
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

        public void setType(String str) {
            this.value = str;
        }
    }

    /**
     * Carries no methods. Results are delivered by casting to VipPurchaseHelper.ValidateCallback,
     * so implementations must provide that interface too.
     */
    public interface ResultListener {
    }
}
