/*
 * Builds a VIP purchase screen and serves as the view for a VipAprilFoolsPresenter. onCreate
 * inflates the layout, checks that each expected child exists, packs the used ones into a
 * ViewHolder and shows the root. The presenter fills prices and texts through the show and
 * setLinkText callbacks. Taps on the three option containers change selectSku and the highlight,
 * and joinNow passes selectSku to presenter.purchase. The presenter is attached at the end of
 * onCreate and destroyed in onDestroy.
 */
package com.syledor.tapatalkpro.activity.vip.view

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import app.base.BaseActivity
import app.resources2.DrawableIds
import app.resources2.LayoutResources
import app.resources2.ResourceIds
import app.resources2.ViewIds
import analytics.AnalyticsUtils
import app.view.ViewHolder
import com.melvodex.base.R
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.util.ResUtil
import com.melvodex.iap.SkuId
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import purchase.VipAprilFoolsPresenter

class VipAprilFoolsPurchaseActivity : BaseActivity(), LinkTextView, View.OnClickListener {

    /**
     * Always applies VipPurchaseScreen and ignores whatever resid is requested.
     */
    override fun setTheme(resid: Int) {
        super.setTheme(ResourceIds.VipPurchaseScreen)
    }

    /**
     * Assigned once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding : ViewHolder
    /**
     * Starts as the default SKU and is changed only by option taps; joinNow purchases whatever it
     * holds.
     */
    lateinit var selectSku: SkuId
    /**
     * Can be replaced through setPresenter, where the cast throws ClassCastException for any
     * presenter that is not a PurchasePresenter.
     */
    private var presenter: PurchasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no parent the root's own layout params are not applied; setContentView gives it a
        // place later.
        val view =
            layoutInflater.inflate(LayoutResources.activity_layout_aprilfools_purchase, null, false)

        // every view of the layout must be present, the first missing one is reported
        fun requireView(id: Int): View =
            AnalyticsUtils.findChildViewById(id, view)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val avatar = requireView(ViewIds.avatar) as ImageView
        // Views whose result is dropped are still checked. A missing one throws, and one of the
        // wrong type fails its cast, so onCreate stops before anything is shown.
        requireView(ViewIds.avatarContainer) as CardView
        val discountText = requireView(ViewIds.discountText) as TextView
        val divider = requireView(ViewIds.divider)
        requireView(ViewIds.exclusiveVipBadge) as VipPrivilegeView
        requireView(ViewIds.fullImagePrivilege) as VipPrivilegeView
        requireView(ViewIds.gifAnimationSharing) as VipPrivilegeView
        requireView(ViewIds.imageUploadPrivilege) as VipPrivilegeView
        val joinNow = requireView(ViewIds.joinNow) as Button
        requireView(ViewIds.lifetime) as CardView
        val lifetimeContainer = requireView(ViewIds.lifetimeContainer) as LinearLayout
        val lifetimeDescription = requireView(ViewIds.lifetimeDescription) as TextView
        val lifetimeName = requireView(ViewIds.lifetimeName) as TextView
        val lifetimePrice = requireView(ViewIds.lifetimePrice) as TextView
        requireView(ViewIds.monthly) as CardView
        val monthlyContainer = requireView(ViewIds.monthlyContainer) as LinearLayout
        val monthlyDescription = requireView(ViewIds.monthlyDescription) as TextView
        val monthlyName = requireView(ViewIds.monthlyName) as TextView
        val monthlyPrice = requireView(ViewIds.monthlyPrice) as TextView
        requireView(ViewIds.noAdsPrivilege) as VipPrivilegeView
        val statementContent = requireView(ViewIds.statementContent) as TextView
        requireView(ViewIds.statementTitle) as TextView
        requireView(ViewIds.title) as TextView
        requireView(ViewIds.toolbar) as Toolbar
        requireView(ViewIds.unlimitedAttachDownload) as VipPrivilegeView
        requireView(ViewIds.vipBadge) as ImageView
        requireView(ViewIds.yearly) as CardView
        val yearlyContainer = requireView(ViewIds.yearlyContainer) as LinearLayout
        val yearlyDescription = requireView(ViewIds.yearlyDescription) as TextView
        val yearlyName = requireView(ViewIds.yearlyName) as TextView
        val yearlyPrice = requireView(ViewIds.yearlyPrice) as TextView

        // The layout root must be a LinearLayout, or this cast throws.
        val root = view as LinearLayout
        // The arguments are positional, so their order must follow ViewHolder's constructor; views
        // left out here were only checked.
        binding = ViewHolder(
            root, avatar, discountText, divider, joinNow, lifetimeContainer,
            lifetimeDescription, lifetimeName, lifetimePrice, monthlyContainer, monthlyDescription,
            monthlyName, monthlyPrice, statementContent, yearlyContainer, yearlyDescription,
            yearlyName, yearlyPrice
        )

        setContentView(root)
        // This lookup works only after setContentView, which has just installed root.
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        title = ""
        // The default SKU and the chosen styling on footerLayout set the same state the
        // monthlyContainer tap sets.
        selectSku = AnalyticsUtils.getDefaultSku()
        binding.footerLayout.background = ResUtil.getDrawable(this, DrawableIds.vip_option_chosen_bg)
        binding.footerSubtitleView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))
        binding.footerTimeView.setTextColor(ResUtil.getColor(this, R.color.vipPurchaseOptionChosenTextColor))

        // The presenter is attached only after binding and the default selection exist, because
        // its callbacks write into binding's views.
        presenter = VipAprilFoolsPresenter(this)

        presenter!!.onAttach()

        // The four views all go to onClick, which matches the tapped view's id.
        binding.footerLayout.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.headerLayout.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
    }

    override fun showLabel(url: String?) {
        // url may be null; what is drawn then is left to displayCircleImage.
        DirectoryImageTools.displayCircleImage(
            this, binding.iconView,
            url, R.drawable.default_avatar
        )
    }

    override fun showDialog(price: String, content: String?) {
        // TextView shows a null text as empty, so a null content clears the view.
        binding.detailTwoView2.text = price
        binding.detailOneView.text = content
    }

    override fun showConfirm(price: String, toastMessage: String?) {
        binding.footerTimeView.text = price
        binding.footerTitleView.text = toastMessage
    }

    override fun showStatus(price: String, toastMessage: String?) {
        binding.timeView.text = price
        binding.nameView.text = toastMessage
    }

    override fun showToast(message: String?) {
        binding.titleView.text = message
    }

    override fun getHostContext(): Context {
        return this
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // The cast accepts null, leaving presenter null and turning later purchase and onDestroy
        // calls into no-ops.
        this.presenter = presenter as PurchasePresenter?
    }

    override fun setLinkText(link: Spanned?, method: LinkMovementMethod?) {
        binding.footerDetailView.text = link
        // The movement method is needed for clickable spans in link to react to taps.
        binding.footerDetailView.movementMethod = method
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter reference stays set after onDestroy.
        presenter?.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Each option branch sets the SKU, clears all three options and then highlights one,
            // so only one option looks chosen.
            ViewIds.monthlyContainer -> {
                selectSku = AnalyticsUtils.getDefaultSku()
                resetOptions()
                highlightOption(binding.footerLayout, binding.footerSubtitleView, binding.footerTimeView)
            }
            ViewIds.yearlyContainer -> {
                // For example, a yearlyContainer tap sets YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR,
                // clears all three options and marks contentLayout as chosen.
                selectSku = SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR
                resetOptions()
                highlightOption(binding.contentLayout, binding.detailTwoView, binding.detailTwoView2)
            }
            ViewIds.lifetimeContainer -> {
                selectSku = SkuId.LIFETIME_VIP_30_DOLLAR
                resetOptions()
                highlightOption(binding.headerLayout, binding.summaryView, binding.timeView)
            }
            ViewIds.joinNow -> {
                // With no option tapped, this purchases the default SKU set in onCreate.
                presenter?.purchase(selectSku)
            }
        }
    }

    /**
     * Only paints the given option and does not clear the others, so callers run resetOptions
     * first.
     */
    fun highlightOption(option: View, nameView: TextView, priceView: TextView) {
        option.background = ResUtil.getDrawable(this, DrawableIds.vip_option_chosen_bg)
        nameView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionChosenTextColor
            )
        )
        priceView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionChosenTextColor
            )
        )
    }

    /**
     * Removes the background and applies the unchosen colour for all three option groups, undoing
     * any highlightOption.
     */
    fun resetOptions() {
        binding.footerLayout.background = null
        binding.footerSubtitleView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )
        binding.footerTimeView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )

        binding.contentLayout.background = null
        binding.detailTwoView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )
        binding.detailTwoView2.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )

        binding.headerLayout.background = null
        binding.summaryView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )
        binding.timeView.setTextColor(
            ResUtil.getColor(
                this,
                R.color.vipPurchaseOptionUnChosenTextColor
            )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in onCreate closes the screen; other items go to the base
            // class.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
