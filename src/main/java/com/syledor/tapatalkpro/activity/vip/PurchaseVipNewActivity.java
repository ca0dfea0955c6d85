/*
 * VIP upgrade screen: onCreate inflates the layout and initViews wires the buttons, description
 * texts and collapsing title. Every click goes through onClick, which first sends non-normal users
 * to a registration prompt and then dispatches to close, buy the default SKU, consume a lifetime
 * purchase or restore purchases. onEvent rebuilds the texts when the SKU type changes, and the
 * static launchVipActivity filters callers before opening a purchase page.
 */
package com.syledor.tapatalkpro.activity.vip;

import analytics.AnalyticsUtils;
import app.base.BaseActivity;
import app.vip.VipPurchaseLauncher;
import vip.VipPurchaseController;
import vip.VipPurchaseFlow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.iap.IAPManager;
import com.melvodex.iap.IAPPurchase;
import com.melvodex.iap.SkuId;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PurchaseVipNewActivity extends BaseActivity implements View.OnClickListener {
    public AppBarLayout appBar;
    public ImageView closeButton;
    public ImageView closeLifetimeButton;
    public TextView longDescription;
    public TextView restoreButton;
    public TextView selectedShow;
    public TextView upgradeButton;
    public TextView barTitle;

    /**
     * Static entry that only forwards to loadInventory on the given activity.
     */
    public static void requestInventory(PurchaseVipNewActivity activity) {
        activity.loadInventory();
    }

    public void initViews() {
        TextView textView = (TextView) findViewById(R.id.vip_restore_tv);
        this.restoreButton = textView;
        // The restore label is wrapped in u tags so Html.fromHtml renders it underlined.
        StringBuilder sb = new StringBuilder("<u>");
        sb.append(getResources().getString(R.string.vip_restore_txt));
        sb.append("</u>");
        textView.setText(Html.fromHtml(sb.toString()));
        this.restoreButton.setOnClickListener(this);
        TextView textView2 = (TextView) findViewById(R.id.upgrade_btn);
        this.upgradeButton = textView2;
        textView2.setOnClickListener(this);
        this.closeButton = (ImageView) findViewById(R.id.close_btn);
        this.longDescription = (TextView) findViewById(R.id.vip_long_des);
        this.appBar = (AppBarLayout) findViewById(R.id.account_home_appbar);
        this.barTitle = (TextView) findViewById(R.id.bar_title_tv);
        this.closeLifetimeButton = (ImageView) findViewById(R.id.close_lifetime_btn);
        // The lifetime close button starts hidden.
        this.closeLifetimeButton.setVisibility(View.GONE);
        this.selectedShow = (TextView) findViewById(R.id.selected_show);
        this.selectedShow.setText(MelvodexId.getInstance().isLightHouse() ? R.string.lighthouse_vip_month_des : R.string.vip_month_des);
        this.closeButton.setOnClickListener(this);
        setupTexts();
        // Lets links in the description text respond to taps.
        this.longDescription.setMovementMethod(LinkMovementMethod.getInstance());
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        // Opaque white for both title states.
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        this.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means fully expanded, so both titles are hidden. A magnitude at or
                // beyond the scroll range means fully collapsed: with a range of 300, offset -300
                // shows the title, while -150 falls to the last branch and hides it.
                if (i == 0) {
                    collapsingToolbar.setTitleEnabled(false);
                    PurchaseVipNewActivity.this.barTitle.setVisibility(View.GONE);
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    collapsingToolbar.setTitleEnabled(true);
                    PurchaseVipNewActivity.this.barTitle.setVisibility(View.VISIBLE);
                    collapsingToolbar.setTitle(PurchaseVipNewActivity.this.getString(R.string.vip_upgrade_title));
                } else {
                    PurchaseVipNewActivity.this.barTitle.setVisibility(View.GONE);
                    collapsingToolbar.setTitleEnabled(false);
                }
            }
        });
    }

    /**
     * Also called from onEvent, so the links and description must be safe to set again.
     */
    public void setupTexts() {
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenWebViewUtil.openNormalWeb(PurchaseVipNewActivity.this, "https://www.app-vendor.example/privacy_policy?from=app");
            }
        });
        findViewById(R.id.terms_of_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenWebViewUtil.openNormalWeb(PurchaseVipNewActivity.this, "https://www.app-vendor.example/terms_of_use");
            }
        });
        this.longDescription.setText(getString(MelvodexId.getInstance().isLightHouse() ? R.string.lighthouse_vip_new_des : R.string.vip_new_des));
    }

    public void startPurchase(SkuId product) {
        // The press time is stored before the flow starts, so it is recorded even if the purchase
        // is cancelled.
        Prefs.get(this).edit().putLong("last_press_vip_purchase_button_time_mills", System.currentTimeMillis()).apply();
        // Only a purchase that the server validates makes the user VIP (VipPurchaseFlow).
        VipPurchaseFlow flow = new VipPurchaseFlow();
        flow.activity = this;
        flow.sku = product;
        // Marks this screen as the source of the purchase for tracking.
        flow.trackingSource = "PurchaseView";
        flow.purchaseSku();
    }

    @Override
    public void onClick(View v) {
        // The gate comes before the switch, so it covers every button: a non-normal user tapping
        // close gets the dialog instead of leaving.
        if (!MelvodexId.getInstance().isNormalUser()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.vip_sign_tip));
            // A null listener just dismisses the dialog.
            builder.setNegativeButton(getString(R.string.compose_not_now), null);
            builder.setPositiveButton(getString(R.string.sso_status_action_register_for_melvodex), new DialogInterface.OnClickListener() {
                @Override 
                public void onClick(DialogInterface dialog, int which) {
                    ObJoinActivity.launch(PurchaseVipNewActivity.this, "data_from_purchase_activity", null);
                }
            });
            builder.create().show();
            return;
        }
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                return;
            case R.id.upgrade_btn:
                // The upgrade button always buys the SKU given by AnalyticsUtils.getDefaultSku.
                startPurchase(AnalyticsUtils.getDefaultSku());
                return;
            case R.id.close_lifetime_btn:
                // IAPManager connects to the Play Store first when it is not connected yet.
                loadInventory();
                return;
            case R.id.vip_restore_tv:
                // Restores through the account's purchase history, as the statement's restore link does.
                VipPurchaseController controller = new VipPurchaseController();
                controller.activity = this;
                controller.queryPurchaseHistory();
                return;
            default:
                return;
        }
    }

    /**
     * The lifetime purchase is consumed only when the account's purchases hold it. A failed query
     * shows nothing.
     */
    public final void loadInventory() {
        final IAPManager manager = IAPManager.Companion.getSingleton();
        manager.rxAsyncQueryPurchaseVipHistoryList(this)
                .flatMap((List<IAPPurchase> purchases) -> {
                    for (IAPPurchase purchase : purchases) {
                        if (SkuId.Companion.getLIFETIME_VIP_SKU_SET().contains(purchase.getSkuId())) {
                            return manager.rxConsumeLifeTime(purchase);
                        }
                    }
                    // With no lifetime purchase, false is emitted and the "Failed" toast is shown.
                    return Observable.just(false);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumed -> {
                    if (consumed) {
                        Toast.makeText(PurchaseVipNewActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PurchaseVipNewActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_vip_layout_new);
        initViews();
    }

    @Override
    public void onEvent(EventBusItem event) {
        String eventName = event.getEventName();
        // c acts as a match flag, and 65535 means no match. The hash and the string must both
        // match before setupTexts runs, as in a string switch.
        char c = 65535;
        int iHashCode = eventName.hashCode();
        if (iHashCode == 656750328 && eventName.equals("vip_purchase_sku_type")) {
            c = 0;
        }
        if (c == 0) {
            setupTexts();
        }
    }

    public static void launchVipActivity(Activity activity, String str) {
        // Opening nothing from a VIP screen avoids stacking purchase pages.
        if (activity instanceof PurchaseVipNewActivity || activity instanceof VipPurchaseActivity) {
            return;
        }
        // Non-normal users are sent to registration instead of the purchase page.
        if (!MelvodexId.getInstance().isNormalUser()) {
            ObJoinActivity.launch(activity, "data_from_entry_profile", null);
            return;
        }
        // Null and "Unknown" sources are not tracked. The app's VIP page is VipPurchaseActivity.
        VipPurchaseLauncher.openVipPurchase(activity, str != null ? str : "Unknown");
    }
}
