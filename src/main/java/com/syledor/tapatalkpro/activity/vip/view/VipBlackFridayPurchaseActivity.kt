/*
 * Shows three VIP purchase options (monthly, yearly, lifetime), keeps the chosen SKU in selectSku
 * and passes it to a PurchasePresenter when the join button is clicked. The presenter is created
 * and attached in onCreate and writes text into the option views through the LinkTextView
 * callbacks below. Each option click resets all three options to the unchosen style before
 * highlighting one, so only one option looks chosen at a time.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.ViewIds
import app.view.ViewHolder
import com.melvodex.base.R
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.util.ResUtil
import com.melvodex.iap.SkuId
import analytics.AnalyticsUtils
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import purchase.VipBlackFridayPresenter

class VipBlackFridayPurchaseActivity: BaseActivity(), LinkTextView, View.OnClickListener {
    private lateinit var binding: ViewHolder
    /**
     * Assigned in onCreate before any click listener is registered, so the joinNow branch never
     * reads it uninitialized.
     */
    private lateinit var selectSku: SkuId
    /**
     * Nullable so clicks and onDestroy work with no presenter set; setPresenter can replace it.
     */
    private var presenter: PurchasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and not attached; setContentView then attaches the root view.
        binding = ViewHolder.inflate(layoutInflater, null, false)
        setContentView(binding.rootView)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        // An empty title leaves only the up arrow in the toolbar.
        setTitle("")

        // The monthly option is selected by default
        selectSku = AnalyticsUtils.getMonthlySku()
        // Applies the same styling as highlightOption(footerLayout, footerSubtitleView,
        // footerTimeView), so the first screen matches the monthly click branch.
        binding.footerLayout.background = ResUtil.getDrawable(this, DrawableIds.vip_option_chosen_bg)
        binding.footerSubtitleView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
        binding.footerTimeView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))

        // Created and attached only after binding is set, so a callback into the show methods
        // finds the views ready.
        val purchasePresenter = VipBlackFridayPresenter(this)
        presenter = purchasePresenter
        purchasePresenter.onAttach()

        // All four views share this activity's onClick, which chooses a branch by view id.
        binding.footerLayout.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.headerLayout.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the activity's own teardown; it is not set to null here.
        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * These callbacks fill option text rather than dialogs: this one sets the yearly option's
     * price (detailTwoView2), matching the views that highlightOption styles for yearly.
     */
    override fun showDialog(price: String, detail: String?) {
        binding.detailTwoView2.text = price
        binding.detailOneView.text = detail
    }

    /**
     * Without the movement method, links in the spanned text would not respond to taps.
     */
    override fun setLinkText(text: Spanned?, method: LinkMovementMethod?) {
        binding.footerDetailView.text = text
        binding.footerDetailView.movementMethod = method
    }

    /**
     * The message goes into the discount text (titleView) as on-screen text, not a toast.
     */
    override fun showToast(message: String?) {
        binding.titleView.text = message
    }

    /**
     * Fills the monthly option: footerTimeView is the price view that the monthly click branch
     * highlights.
     */
    override fun showConfirm(price: String, detail: String?) {
        binding.footerTimeView.text = price
        binding.footerTitleView.text = detail
    }

    /**
     * Fills the lifetime option: timeView is the price view that the lifetime click branch
     * highlights.
     */
    override fun showStatus(price: String, detail: String?) {
        binding.timeView.text = price
        binding.nameView.text = detail
    }

    override fun showLabel(avatarUrl: String?) {
        DirectoryImageTools.displayCircleImage(this, binding.iconView, avatarUrl, R.drawable.default_avatar)
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // A null argument clears the presenter; a presenter of any other type makes this cast
        // throw.
        this.presenter = (presenter as PurchasePresenter?)
    }

    override fun getHostContext(): Context {
        return this
    }

    // Always applies the VIP purchase theme, whatever theme is requested
    override fun setTheme(resId: Int) {
        super.setTheme(ResourceIds.VipPurchaseScreen)
    }

    /**
     * Each option branch sets the SKU, clears all styles, then highlights its own container, title
     * and price. For example, a click on lifetimeContainer selects LIFETIME_VIP_30_DOLLAR and
     * styles headerLayout, summaryView and timeView. joinNow buys whatever SKU was chosen last, or
     * the monthly SKU if no option was clicked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.monthlyContainer -> {
                selectSku = AnalyticsUtils.getMonthlySku()
                resetOptionStyles()
                highlightOption(binding.footerLayout, binding.footerSubtitleView, binding.footerTimeView)
            }
            ViewIds.yearlyContainer -> {
                selectSku = SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR
                resetOptionStyles()
                highlightOption(binding.contentLayout, binding.detailTwoView, binding.detailTwoView2)
            }
            ViewIds.lifetimeContainer -> {
                selectSku = SkuId.LIFETIME_VIP_30_DOLLAR
                resetOptionStyles()
                highlightOption(binding.headerLayout, binding.summaryView, binding.timeView)
            }
            ViewIds.joinNow -> {
                presenter?.purchase(selectSku)
            }
            else -> {}
        }
    }

    /**
     * Gives the container the chosen background and both text views the chosen text color.
     */
    fun highlightOption(container: View, title: TextView, price: TextView) {
        container.background = ResUtil.getDrawable(this, DrawableIds.vip_option_chosen_bg)
        title.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
        price.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
    }

    /**
     * Clears the background of all three option containers and sets their title and price texts to
     * the unchosen color; highlightOption then restyles just one of them.
     */
    fun resetOptionStyles() {
        binding.footerLayout.background = null
        binding.footerSubtitleView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))
        binding.footerTimeView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))

        binding.contentLayout.background = null
        binding.detailTwoView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))
        binding.detailTwoView2.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))

        binding.headerLayout.background = null
        binding.summaryView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))
        binding.timeView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionUnChosenTextColor))
    }
}
