/*
 * Bundles several unrelated one-argument callbacks in one class. The constructor fixes the tag and
 * two captured values, and invoke casts first, second and p1 to the types its branch expects. The
 * branches cover purchase acknowledgement, image preview, avatar-removal results, mutex release
 * and handler cleanup. A tag paired with values of other types fails with ClassCastException.
 * Every branch except tag 0 returns Unit.
 */
package com.melvodex.iap

import android.content.Context
import app.avatar.AvatarPresenter
import app.base.BaseForumActivity
import callback.UnaryCallback
import com.syledor.tapatalkpro.photo_selector.PreviewImageLauncher
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.util.ProgressDialogUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.SyledorFragment
import com.melvodex.localization.R
import handler.HandlerDispatcher
import profile.ProfileFragment

// Runs one of several single-argument callbacks, selected by tag.
class IAPActionDispatcher(
    @JvmField val tag: Int,
    @JvmField val first: Any?, @JvmField val second: Any?): UnaryCallback {
    override fun invoke(p1: Any?): Any? {
        when (tag) {
            0 -> {
                // Returns whatever acknowledgeIfAvailable returns, with p1 passed as its Boolean
                // flag.
                return IAPManager.acknowledgeIfAvailable(first as IAPPurchase, second as IAPManager, p1 as Boolean)
            }
            1 -> {
                // first must be the fragment. second must be an AvatarPresenter, whose permission
                // request code is passed on.
                PreviewImageLauncher.start(
                    first as SyledorFragment, p1 as Image,
                    (second as AvatarPresenter).permissionRequestCode, true)
                return Unit
            }
            2 -> {
                (first as AvatarPresenter).let {
                    // The progress dialog is closed on both outcomes, before either toast is
                    // shown.
                    val progressDialog: ProgressDialogUtil? = it.progressDialog
                    progressDialog?.closeProgressDialog()
                    val success = p1 as Boolean
                    val context: Context = second as BaseForumActivity
                    if (success) {
                        ToastUtil.showToast(context.getString(R.string.remove_avatar_success))
                        val view = it.view
                        // The profile is updated only when the presenter has a view, and that view
                        // must be a ProfileFragment; clearing the icon URL and avatar URL and then
                        // notifying the adapter redraws the profile without the removed avatar.
                        if (view != null) {
                            (view as ProfileFragment)
                                .run {
                                    forumUser?.iconUrl = null
                                    avatarUrl = null
                                    profileAdapter.notifyDataSetChanged()
                                }
                        }
                    } else {
                        ToastUtil.showToast(context.getString(R.string.remove_avatar_failed))
                    }
                }
                return Unit
            }
            // Releases the Mutex with no owner check; the mutex must be locked at this point, or
            // unlock throws.
            3 -> {
                (first as kotlinx.coroutines.sync.Mutex).unlock(null)
                return Unit
            }
            else -> {
                (first as HandlerDispatcher)
                    .handler.removeCallbacks(second as Runnable)
                // Any tag other than 0 to 3 lands in the else branch above, which removes pending
                // posts of the Runnable second from the HandlerDispatcher's handler.
                return Unit
            }
        }
    }
}
