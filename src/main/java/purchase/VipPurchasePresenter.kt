/*
 * Fills a VIP purchase screen on attach and starts a purchase flow for a chosen SKU. The attach
 * step picks a promo layout when the promo function is enabled and a standard layout otherwise.
 * Each layout shows the profile avatar, a monthly offer, a yearly and a lifetime price, and a
 * statement with links. The monthly SKU and its description depend on the isLightHouse flag. When
 * the view has no host activity, neither the attach step nor purchase does anything.
 */
package purchase

import android.text.Html
import android.text.Spanned
import app.base.BaseActivity
import app.callback.WeakCallbackListener
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity
import com.melvodex.base.config.FunctionConfig
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.model.Profile
import com.melvodex.iap.SkuId
import com.melvodex.localization.R
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import vip.VipPurchaseFlow
import java.lang.ref.WeakReference

class VipPurchasePresenter(activity: VipPurchaseActivity) : PurchasePresenter(activity) {

    /**
     * Casts the base view, so it is null when no view is attached and throws if the view is not a
     * LinkTextView.
     */
    private val purchaseView: LinkTextView?
        get() = view as LinkTextView?

    val mode = "RESTORE"

    override fun onAttach() {
        val context: BaseActivity? = purchaseView?.hostContext as BaseActivity?
        if (context != null && FunctionConfig.getFunctionConfig(purchaseView?.hostContext as BaseActivity?).isPromoEnabled()) {
            purchaseView?.showLabel(Profile.getInstance(context).avatar)

            val statement: Spanned
            val sku: SkuId
            val description: String
            if (MelvodexId.getInstance().isLightHouse) {
                sku = SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE
                description = context.getString(R.string.lighthouse_vip_month_des)
            } else {
                sku = SkuId.MONTHLY_VIP_99_CENTS
                description = context.getString(R.string.vip_month_des)
            }
            // The statement string takes the monthly price, the special-day yearly price and two
            // font-wrapped anchors. Html.fromHtml then turns the anchors into spans that the link
            // handler can act on.
            statement = Html.fromHtml(
                context.getString(
                    R.string.vipSubscriptionStatementContent1,
                    sku.price,
                    SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR.price,
                    androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.wrap("<font color='#0089FD'><a href='https://www.forumhub.example/privacy_policy?from=app'>", context.getString(R.string.privacy_policy), "</a></font>"),
                    androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.wrap("<font color='#0089FD'><a href='https://www.forumhub.example/terms_of_use'>", context.getString(R.string.terms_of_use), "</a></font>")
                )
            )
            // Touches on links in the statement go to a LinkTouchMethod built from this presenter
            // and the value 2.
            purchaseView?.setLinkText(statement, LinkTouchMethod(this, 2))

            purchaseView?.showConfirm(sku.price, description)
            purchaseView?.showDialog(SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR.price, context.getString(R.string.bestValueForForumEnthusiasts))
            purchaseView?.showStatus(SkuId.LIFETIME_VIP_30_DOLLAR.price, context.getString(R.string.yourCommitmentToOnlineForums))
            // This toast uses a fixed literal rather than a localized resource.
            purchaseView?.showToast("Special offer")
        } else if (context != null) {
            purchaseView?.showLabel(Profile.getInstance(context).avatar)

            val statement: Spanned
            val sku: SkuId
            val description: String
            if (MelvodexId.getInstance().isLightHouse) {
                sku = SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE
                description = context.getString(R.string.lighthouse_vip_month_des)
            } else {
                sku = SkuId.MONTHLY_VIP_99_CENTS
                description = context.getString(R.string.vip_month_des)
            }
            // Unlike the promo statement, this one uses YEARLY_VIP_10_DOLLAR and adds a fifth
            // argument: an anchor whose href is the `mode` value, labelled with the restore text.
            statement = Html.fromHtml(
                context.getString(
                    R.string.vipSubscriptionStatementContent,
                    sku.price,
                    SkuId.YEARLY_VIP_10_DOLLAR.price,
                    androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.wrap("<font color='#0089FD'><a href='https://www.forumhub.example/privacy_policy?from=app'>", context.getString(R.string.privacy_policy), "</a></font>"),
                    androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.wrap("<font color='#0089FD'><a href='https://www.forumhub.example/terms_of_use'>", context.getString(R.string.terms_of_use), "</a></font>"),
                    net.pubnative.lite.sdk.AppHelpers.appendFourToString(StringBuilder("<font color='#0089FD'><a href='"), mode, "'>", context.getString(R.string.clickHereToRestore), "</a></font>")
                )
            )
            purchaseView?.setLinkText(statement, LinkTouchMethod(this, 2))
            purchaseView?.showConfirm(sku.price, description)
            purchaseView?.showDialog(SkuId.YEARLY_VIP_10_DOLLAR.price, context.getString(R.string.bestValueForForumEnthusiasts))
            purchaseView?.showStatus(SkuId.LIFETIME_VIP_30_DOLLAR.price, context.getString(R.string.yourCommitmentToOnlineForums))
            // The discount text is formatted with the literal "20%".
            purchaseView?.showToast(context.getString(R.string.vip_year_20off, "20%"))
        }
    }

    override fun onDestroy() {
    }

    override fun purchase(skuId: SkuId) {
        // Returns at once when the view or its host activity is missing, so no flow is created.
        val context = purchaseView?.hostContext as BaseActivity? ?: return

        // Activity, tracking source, SKU and listener are all set before queryHistoryOrJoin runs.
        // The listener holds only a weak reference to the flow itself, because `this` inside apply
        // is the flow.
        VipPurchaseFlow().apply {
            this.activity = context
            this.trackingSource = "PurchaseView"
            sku = skuId
            purchaseListener = WeakCallbackListener().also { it.targetRef = WeakReference(this) }
        }.queryHistoryOrJoin()
    }

}
