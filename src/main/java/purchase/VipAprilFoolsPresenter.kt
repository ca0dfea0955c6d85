/*
 * Fills an April Fools purchase screen and starts a purchase for a chosen SKU. onAttach picks the
 * monthly SKU, formats the subscription statement with two prices and two HTML links, and hands
 * the text to the view with a LinkTouchMethod of kind 0. purchase starts a VipPurchaseFlow on the
 * host activity.
 */
package purchase

import android.content.Context
import android.text.Html
import com.syledor.tapatalkpro.activity.vip.view.VipAprilFoolsPurchaseActivity
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.model.Profile
import com.melvodex.iap.SkuId
import com.melvodex.localization.R
import app.base.BaseActivity
import app.callback.WeakCallbackListener
import profile.mvp.LinkTextView
import profile.mvp.PurchasePresenter
import vip.VipPurchaseFlow
import java.lang.ref.WeakReference

class VipAprilFoolsPresenter(activity: VipAprilFoolsPurchaseActivity) :
    PurchasePresenter(activity) {
   /**
    * LinkTouchMethod kind 0 compares tapped URLs against this value.
    */
   val action="RESTORE"
    override fun onAttach() {
        // Returns without drawing anything when there is no view or its host context is null.
        val ac: Context = (view as LinkTextView?)?.hostContext as BaseActivity? ?: return
        var skuId: SkuId
        var des: String
        // When isLightHouse is set, the monthly SKU and its description differ; both feed the
        // statement and showConfirm.
        if (MelvodexId.getInstance().isLightHouse){
            skuId= SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE
            des=ac.getString(R.string.lighthouse_vip_month_des)
        } else {
            skuId= SkuId.MONTHLY_VIP_99_CENTS
            des=ac.getString(R.string.vip_month_des)
        }
        // Arguments fill the format string in order: monthly price, yearly special price, privacy
        // link, terms link.
        val text = ac
            .getString(
                R.string.vipSubscriptionStatementContent1, skuId.price,
                SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR.price,
                "<font color='#0089FD'><a href='https://www.forum-app.example/privacy_policy?from=app'>"
                        + ac.getString(R.string.privacy_policy) + "</a></font>",
                "<font color='#0089FD'><a href='https://www.forum-app.example/terms_of_use'>"
                        + ac.getString(R.string.terms_of_use) + "</a></font>"
            )
        (view as LinkTextView?)?.apply {

            showLabel(Profile.getInstance(ac).avatar)

            setLinkText(
                Html.fromHtml(text)
                , LinkTouchMethod(this@VipAprilFoolsPresenter, 0))

            showConfirm(skuId.price,des)
            showDialog(SkuId.YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR.price,ac.getString(R.string.bestValueForForumEnthusiasts))
            showStatus(SkuId.LIFETIME_VIP_30_DOLLAR.price,ac.getString(R.string.yourCommitmentToOnlineForums))

            showToast("Special offer")
        }

    }

    override fun purchase(skuId: SkuId) {
        val ac: BaseActivity = (view as LinkTextView?)?.hostContext as BaseActivity? ?: return
        VipPurchaseFlow().apply {
            activity=ac
            trackingSource="PurchaseView"
            sku=skuId
            // Inside also, this is the VipPurchaseFlow, so the listener reaches the flow only
            // through a weak reference.
            purchaseListener=WeakCallbackListener().also { it.targetRef = WeakReference(this) }
        }.queryHistoryOrJoin()
    }

    override fun onDestroy() {
    }
}
