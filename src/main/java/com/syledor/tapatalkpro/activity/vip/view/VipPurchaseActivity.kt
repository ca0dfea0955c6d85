/*
 * Shows three VIP plans as selectable containers, keeps the chosen SKU in selectSku and hands it
 * to the presenter when the join button is tapped. The presenter is attached in onCreate and fills
 * the screen back through the LinkTextView callbacks; each callback writes one plan's price and
 * description, the statement text, the discount line or the avatar. The yearly SKU is picked once
 * per creation and switches to the promo SKU when the function config enables promos.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.resources2.LayoutResources
import app.resources2.ResourceIds
import app.resources2.ViewIds
import com.melvodex.base.R
import com.melvodex.base.config.FunctionConfig
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.iap.SkuId
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import purchase.VipPurchasePresenter
import com.melvodex.base.config.MelvodexId

/**
 * The VIP offer: monthly, yearly and lifetime options filled in by VipPurchasePresenter. "Join"
 * buys the chosen option through the presenter's billing flow; this screen grants nothing itself.
 */
class VipPurchaseActivity : BaseActivity(), LinkTextView, View.OnClickListener {
    private var presenter: PurchasePresenter? = null
    /**
     * Computed when the activity object is built, and matched by the monthly container that
     * onCreate marks as selected. Tapping join with no other choice therefore buys the monthly
     * plan.
     */
    private var selectSku: SkuId = monthlySku()
    private var yearlySku: SkuId = SkuId.YEARLY_VIP_10_DOLLAR

    companion object {
        @JvmStatic
        fun start(activity: Activity, from: String?) {
            val intent = Intent(activity, VipPurchaseActivity::class.java)
            intent.putExtra("from", from)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_layout_vip_purchase)
        setToolbar(findViewById(ViewIds.toolbar))
        title = ""
        // Decided before the presenter is attached; later taps on the yearly container use
        // whichever SKU this leaves in yearlySku.
        if (FunctionConfig.getFunctionConfig(this).isPromoEnabled()) {
            yearlySku = SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR
        }
        val purchasePresenter = VipPurchasePresenter(this)
        presenter = purchasePresenter
        purchasePresenter.onAttach()
        findViewById<View>(ViewIds.monthlyContainer).setOnClickListener(this)
        findViewById<View>(ViewIds.yearlyContainer).setOnClickListener(this)
        findViewById<View>(ViewIds.lifetimeContainer).setOnClickListener(this)
        findViewById<View>(ViewIds.joinNow).setOnClickListener(this)
        findViewById<View>(ViewIds.monthlyContainer).isSelected = true
    }

    /** The monthly option the presenter prices: the Lighthouse one for Lighthouse users. */
    private fun monthlySku(): SkuId =
        if (MelvodexId.getInstance().isLightHouse) SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE else SkuId.MONTHLY_VIP_99_CENTS

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told after the activity's own teardown, and a null presenter is
        // skipped.
        presenter?.onDestroy()
    }

    override fun setTheme(resId: Int) {
        // Whatever resId is requested, the VIP screen's own theme is applied.
        super.setTheme(ResourceIds.VipPurchaseScreen)
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.monthlyContainer -> choose(v, monthlySku())
            ViewIds.yearlyContainer -> choose(v, yearlySku)
            ViewIds.lifetimeContainer -> choose(v, SkuId.LIFETIME_VIP_30_DOLLAR)
            // Joining sends the last chosen SKU; with a null presenter the tap does nothing.
            ViewIds.joinNow -> presenter?.purchase(selectSku)
        }
    }

    private fun choose(option: View, sku: SkuId) {
        // All three containers are cleared before the tapped one is selected, so exactly one plan
        // stays highlighted and it matches selectSku.
        selectSku = sku
        findViewById<View>(ViewIds.monthlyContainer).isSelected = false
        findViewById<View>(ViewIds.yearlyContainer).isSelected = false
        findViewById<View>(ViewIds.lifetimeContainer).isSelected = false
        option.isSelected = true
    }

    override fun setLinkText(text: Spanned?, method: LinkMovementMethod?) {
        val statement = findViewById<TextView>(ViewIds.statementContent)
        statement.text = text
        statement.movementMethod = method
    }

    override fun showToast(message: String?) {
        // The message goes into the discount line rather than a toast.
        findViewById<TextView>(ViewIds.discountText).text = message
    }

    /** Monthly option. */
    override fun showConfirm(price: String?, detail: String?) {
        findViewById<TextView>(ViewIds.monthlyPrice).text = price
        findViewById<TextView>(ViewIds.monthlyDescription).text = detail
    }

    /** Yearly option. */
    override fun showDialog(price: String?, detail: String?) {
        findViewById<TextView>(ViewIds.yearlyPrice).text = price
        findViewById<TextView>(ViewIds.yearlyDescription).text = detail
    }

    /** Lifetime option. */
    override fun showStatus(price: String?, detail: String?) {
        findViewById<TextView>(ViewIds.lifetimePrice).text = price
        findViewById<TextView>(ViewIds.lifetimeDescription).text = detail
    }

    override fun showLabel(avatarUrl: String?) {
        // Draws the avatar URL as a circle in the avatar view and hands the default avatar
        // drawable to the image tool.
        DirectoryImageTools.displayCircleImage(this, findViewById<ImageView>(ViewIds.avatar), avatarUrl, R.drawable.default_avatar)
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // The cast accepts null; any presenter that is not a PurchasePresenter throws
        // ClassCastException.
        this.presenter = presenter as PurchasePresenter?
    }

    override fun getHostContext(): Context {
        return this
    }
}
