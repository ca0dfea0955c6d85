/*
 * Routes three kinds of asynchronous result (a page of blog items, an avatar image load, and an
 * in-app purchase outcome) to whatever object targetRef currently holds. Each callback casts the
 * referent to a different type: a BlogFeedFragment for feed results, an AvatarPreviewActivity for
 * image loads, and a VipPurchaseFlow for purchases. So one instance must hold the object that
 * matches the interface it was registered under, or the cast throws ClassCastException. Feed and
 * purchase callbacks skip work when targetRef is null, but the image callbacks use !! and need it
 * assigned first.
 */
package app.callback

import android.graphics.drawable.Drawable
import android.view.View
import app.feed.DismissClickListener
import app.forum.request.BlogResultCallback
import app.vip.VipPurchaseLauncher
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity
import com.syledor.tapatalkpro.activity.vip.TransitionLightHouseToVipActivity
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity
import com.syledor.tapatalkpro.bean.BlogListItem
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.image.TkImageListener
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.iap.IAPError
import com.melvodex.iap.IAPException
import com.melvodex.iap.IAPPurchase
import com.melvodex.iap.PurchaseListener
import com.melvodex.localization.R
import profile.LoadingViewHider
import java.lang.ref.WeakReference
import vip.PurchaseBase
import vip.VipPurchaseFlow

/**
 * Listener that reaches its target through a WeakReference, so a callback arriving after the
 * target has been collected does nothing.
 */
class WeakCallbackListener :
    BlogResultCallback, TkImageListener<Drawable>, PurchaseListener {
    /**
     * Must be set before the listener is handed out; the expected referent type depends on which
     * callback interface will fire.
     */
    var targetRef: WeakReference<Any?>? = null

    override fun callback(list: ArrayList<BlogListItem>?) {
        val ref = targetRef
        if (ref != null && ref.get() != null) {
            // A plain cast rather than a safe cast, so a live referent of any other type throws
            // instead of being ignored.
            val fragment = ref.get() as BlogFeedFragment
            // Loading state is cleared on every outcome, including a null or empty list, so the
            // spinner never stays up after a response.
            fragment.loadingMore = false
            fragment.loadingView.setVisibility(View.GONE)
            fragment.feedAdapter.removeMelvodexLoading()
            if (list != null && list.size > 0) {
                for (item in list) {
                    // A null or empty forumName is filled from the fragment's forum when it has
                    // one; otherwise it stays blank.
                    if (item.forumName == null || "" == item.forumName) {
                        val forum = fragment.forum
                        if (forum != null) item.forumName = forum.name
                    }
                    item.feedType = "seemore_blog"
                }
                // Copies into a list of nullable items so it can be appended to the adapter's item
                // list.
                val newItems = ArrayList<BlogListItem?>()
                newItems.addAll(list)
                fragment.feedAdapter.getItems().addAll(newItems)
                // The page counter advances only when items arrived, so an empty response leaves
                // the next request on the same page.
                fragment.page++
            } else if (fragment.page == 1 && CollectionUtil.isEmpty(fragment.feedAdapter.getItems())) {
                // Reached only when the first page came back empty and the adapter holds nothing;
                // an empty page 3 after earlier results shows no empty-state message.
                fragment.feedAdapter.setEmptyStateMessage("page_blog_tag")
            }
            // Runs on every branch so the removed loading row and any new items or empty state are
            // redrawn.
            fragment.feedAdapter.notifyDataSetChanged()
        }
    }

    override fun onAsyncFailed(url: String) {
        // A collected activity is skipped, but a null targetRef throws here because of !!.
        val avatarPreviewActivity = targetRef!!.get() as AvatarPreviewActivity?
        if (avatarPreviewActivity != null) {
            // The view change is posted with runOnUiThread because this callback may arrive off
            // the main thread.
            avatarPreviewActivity.runOnUiThread(LoadingViewHider(avatarPreviewActivity, 1))
        }
    }

    override fun onAsyncSuccess(resource: Drawable, url: String) {
        val avatarPreviewActivity = targetRef!!.get() as AvatarPreviewActivity?
        if (avatarPreviewActivity != null) {
            avatarPreviewActivity.runOnUiThread(LoadingViewHider(avatarPreviewActivity, 0))
        }
    }

    /**
     * Records analytics first, then picks the user-facing reaction from the error type.
     */
    override fun onFailed(exception: IAPException) {
        val ref = targetRef
        if (ref != null) {
            val purchaseFlow = ref.get() as VipPurchaseFlow?
            if (purchaseFlow != null) {
                if (purchaseFlow.trackingSource != null) {
                    // A pending payment is tracked as a completed purchase, not as a failure.
                    if (exception.error == IAPError.PENDING_PAYMENT) {
                        MelvodexTracker.getInstance().trackVipSubscriptionPurchaseDone(
                            PurchaseBase.trackingNameFor(purchaseFlow.sku),
                            purchaseFlow.trackingSource
                        )
                    } else {
                        MelvodexTracker.getInstance().trackVipSubscriptionPurchaseFailed(
                            PurchaseBase.trackingNameFor(purchaseFlow.sku),
                            purchaseFlow.trackingSource,
                            exception.error.value
                        )
                    }
                }
                val context = purchaseFlow.activity
                // Pending payment shows a dialog; any other error except user cancellation shows
                // the exception message as a long toast; cancellation reopens the VIP purchase
                // screen unless the user is already on one of the two VIP screens checked below.
                if (exception.error == IAPError.PENDING_PAYMENT) {
                    val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
                    dialogBuilder.setMessage(R.string.pending_payment_tip)
                    dialogBuilder.setPositiveButton(R.string.Okay, DismissClickListener(8))
                    dialogBuilder.show()
                } else if (exception.error != IAPError.USER_CANCELLED) {
                    ToastUtil.showToastForLong(context, exception.message)
                } else if (!(context is VipPurchaseActivity
                            || context is TransitionLightHouseToVipActivity)
                ) {
                    VipPurchaseLauncher.openVipPurchase(context, purchaseFlow.trackingSource)
                }
            }
        }
    }

    override fun onSuccess(purchase: IAPPurchase) {
        val ref = targetRef
        if (ref != null) {
            val purchaseFlow = ref.get() as VipPurchaseFlow?
            if (purchaseFlow != null) {
                // Tracking is skipped when there is no source, but validation still runs.
                if (purchaseFlow.trackingSource != null) {
                    MelvodexTracker.getInstance().trackVipSubscriptionPurchaseDone(
                        PurchaseBase.trackingNameFor(purchaseFlow.sku),
                        purchaseFlow.trackingSource
                    )
                }
                // Validation is handed the flow together with the purchase.
                VipPurchaseFlow.validatePurchase(purchaseFlow, purchase)
            }
        }
    }
}
