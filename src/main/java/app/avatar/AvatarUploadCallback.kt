/*
 * Reacts to avatar upload events for an AvatarPresenter. On start it shows the presenter's
 * progress dialog, and it ignores progress updates. On success it fetches the current user's info
 * again and routes the result and any error through MultiCallback wrappers. On failure it closes
 * the dialog and shows a toast with the given message or a generic network error. Every handler
 * first resolves the presenter's view and host activity and returns silently if either is missing.
 */
package app.avatar

import android.content.Context

import com.android.billingclient.api.UploadedImage
import com.renlarix.sdk.ProfileAndWalletCallbacks
import com.syledor.tools.uploadservice.UploadListener
import com.syledor.tools.uploadservice.UploadManager
import com.melvodex.base.network.action.ForumUserAction
import com.melvodex.base.util.ToastUtil
import com.melvodex.base.view.TKBaseActivity
import com.melvodex.localization.R

import app.instanceid.MultiCallback

import app.base.BaseForumActivity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import app.mvp.FragmentContract

class AvatarUploadCallback(
    @JvmField val presenter: AvatarPresenter,
) : UploadListener() {

    override fun onUploadStart() {
        val v = presenter.view as FragmentContract? ?: return
        val activity = v.hostActivity as BaseForumActivity? ?: return
        // A finishing activity gets no dialog, so none is shown over a window being torn down.
        if (activity.isFinishing) return
        // The dialog is null outside the presenter's onAttach to onDestroy window, and in that
        // case nothing is shown.
        val dialog = presenter.progressDialog ?: return
        dialog.showProgressDialog()
    }

    override fun onUploadProgress(percent: Float) = Unit

    override fun onUploadSuccess(
        actualUrl: String?,
        thumbnailUrl: String?,
        avatarInfo: UploadedImage?,
        uploadId: String?,
    ) {
        val v = presenter.view as FragmentContract? ?: return
        val act: TKBaseActivity = v.hostActivity as BaseForumActivity? ?: return
        val user = presenter.forumStatus
        val reqAction = ForumUserAction(act, user)
        // The request runs on the io scheduler and delivers on the main thread, and
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        val userInfo = reqAction.getUserInfo(user.userName, user.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(act.bindToLifecycle())
        // onUserInfo handles the emitted value (tag 10), and onError handles errors via the presenter (tag 11).
        val onUserInfo = MultiCallback<Any?>(ProfileAndWalletCallbacks(presenter, 1), 10)
        val onError = MultiCallback<Throwable>(presenter, 11)
        userInfo.subscribe(onUserInfo, onError)
    }

    override fun onUploadFailed(failType: UploadManager.FailType, message: String?) {
        val v = presenter.view as FragmentContract? ?: return
        // This handler needs only a Context for the string lookup, so any host type is accepted
        // here.
        val act = v.hostActivity as Context? ?: return
        presenter.progressDialog?.closeProgressDialog()
        // A null message falls back to the localized network_error string.
        if (message != null) {
            ToastUtil.showToast(message)
        } else {
            ToastUtil.showToast(
                act.getString(R.string.network_error),
            )
        }
    }
}
