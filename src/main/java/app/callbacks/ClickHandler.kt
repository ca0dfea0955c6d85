package app.callbacks

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView

import analytics.AnalyticsUtils
import attachment.AttachmentDownloader
import attachment.AttachmentPresenterImp
import attachment.AttachmentView
import attachment.ContextHolder
import base.QuoordActionBarActivity
import app.card.LinkCardView
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.inmobi.media.A2
import com.inmobi.media.e9_2
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity
import com.syledor.tapatalkpro.ads.ui.FallbackAdsView
import com.syledor.tapatalkpro.forum.attachment.AttachmentViewImp
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate
import com.smaato.sdk.core.ui.WatermarkImageButton
import com.smaato.sdk.nativead.view.NativeAdRendererImpl
import com.smaato.sdk.nativead.view.RendererHelper
import com.smaato.sdk.richmedia.widget.ClosableView
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.network.engine.NetWorkBlockChecker
import com.melvodex.base.util.AppUtils
import com.melvodex.base.util.L
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ProgressDialogUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import com.melvodex.postlib.view.PostImageView
import app.conversation.InboxFragment
import app.conversation.UnreadMessageMarker
import app.dialog.ActionMenuAdapter
import app.dispatch.FileDownloader
import app.dispatch.ImageLoader
import app.download.DownloadTask
import app.account.entry.BaseTabFragment
import app.feed.ActionSubscriber
import login.ForumLoginFlowAlias
import net.pubnative.lite.sdk.models.NativeAd
import net.pubnative.lite.sdk.views.CloseableContainer
import app.feature.NotificationChannelHelper
import push.PushChannelLabels
import app.callbacks.ForumRefreshListener
import app.resources2.DrawableIds
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.search.TrendingGroupViewHolder
import app.forum.action.ChoiceDialogClickListener
import app.forum.action.SubforumFragment
import java.io.File
import java.util.ArrayList

/**
 * One listener type serves many click targets, and mode picks the branch. The target must have the
 * type that branch casts to, or the click throws ClassCastException.
 */
class ClickHandler(
    val target: Any,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> A2.a(target as A2, v)
            1 -> e9_2.a(target as e9_2, v)
            2 -> {
                val frag = target as SubforumFragment
                // When refreshing is true, a two-item choice dialog ("new_topic", "new_poll") is
                // shown. Otherwise the new-topic action runs directly.
                if (frag.refreshing) {
                    val hostActivity = frag.activity
                    val adapter = ActionMenuAdapter(0)
                    adapter.activity = hostActivity
                    val items = ArrayList<String>()
                    adapter.items = items
                    items.add("new_topic")
                    items.add("new_poll")
                    AlertDialog.Builder(frag.activity)
                        .setTitle(frag.subforum.name)
                        .setAdapter(
                            adapter,
                            ChoiceDialogClickListener(0, frag, adapter)
                        )
                        .create().show()
                } else {
                    frag.onNewTopicClicked()
                }
            }
            3 -> MaxNativeAdView.b(target as MaxNativeAd, v)
            4 -> WebDialog.c(target as WebDialog, v)
            5 -> DeviceAuthDialog.I(target as DeviceAuthDialog, v)
            6 -> ToolTipPopup.b(target as ToolTipPopup, v)
            7 -> {
                val picker = target as com.google.android.material.datepicker.s_2
                picker.A.setEnabled(picker.G().E())
                picker.y.toggle()
                // n flips between 1 and 0, and any value other than 1 becomes 1.
                picker.n = if (picker.n == 1) 0 else 1
                picker.K(picker.y)
                picker.J()
            }
            8 -> {
                val delegate = target as com.google.android.material.textfield.c_2
                val editText: EditText? = delegate.i
                // Nothing happens when i is null. q() runs only after the text has been cleared.
                if (editText != null) {
                    val text: Editable? = editText.text
                    text?.clear()
                    delegate.q()
                }
            }
            9 -> (target as com.google.android.material.textfield.h_2).u()
            10 -> {
                val delegate = target as com.google.android.material.textfield.q_2
                val field: TextView? = delegate.f
                if (field != null) {
                    // The cursor position is read before the masking changes and put back
                    // afterwards. A negative value is not restored.
                    val selectionEnd = field.selectionEnd
                    val current: TextView? = delegate.f
                    // This toggles masking: a masked field is unmasked, and any other state
                    // becomes masked.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.f.transformationMethod = null
                    } else {
                        delegate.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd)
                    }
                    delegate.q()
                }
            }
            11 -> SmaatoSdkViewDelegate.b(target as SmaatoSdkViewDelegate, v)
            12 -> WatermarkImageButton.a(target as WatermarkImageButton, v)
            13 -> NativeAdRendererImpl.b(target as NativeAdRendererImpl, v)
            14 -> RendererHelper.b(v, target as Runnable)
            15 -> ClosableView.a(target as ClosableView, v)
            16 -> NetWorkBlockChecker.dismissBlockDialog(target as NetWorkBlockChecker, v)
            17 -> PostImageView.previewImageOnClick(target as PostImageView, v)
            18 -> (target as AvatarPreviewActivity).finish()
            19 -> {
                val fragment = target as InboxFragment
                // A detached fragment or a finishing activity gets no dialog and no marking.
                if (fragment.activity != null && !fragment.activity.isFinishing) {
                    // The progress dialog is created on the first click and reused afterwards.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = ProgressDialogUtil(fragment.activity, R.string.processing)
                    }
                    fragment.progressDialog.showProgressDialog()
                    val task = UnreadMessageMarker(fragment)
                    // Each click starts a new background thread for the marking.
                    Thread(task).start()
                }
            }
            20 -> {
                val holder = target as TrendingGroupViewHolder
                // A null listener makes the click a no-op. Only the adapter position is passed on.
                holder.listener?.onCardActionTriggered(null, null, holder.adapterPosition)
            }
            21 -> {
                val activity = target as SlidingMenuActivity
                // The current tab fragment must be a BaseTabFragment. Tab indexes not listed here
                // do nothing.
                when ((activity.tabFragments[activity.currentTabIndex] as BaseTabFragment).tabIndex) {
                    2002, 7003, 1092 -> activity.trackNewTopic()
                    1093 -> activity.onInboxTabClicked()
                }
            }
            22 -> (target as NativeAd).onNativeClick(v)
            23 -> CloseableContainer.a(target as CloseableContainer, v)
            24 -> {
                val t = target as Context
                // Only an Activity is finished; any other Context is ignored.
                if (t is Activity) {
                    t.finish()
                }
            }
            25 -> (target as LinkCardView).openLink()
            26 -> {
                // The tracker records every click. The analytics event fires only when the host is
                // a QuoordActionBarActivity.
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("VIP", "Button")
                val adsView = target as FallbackAdsView
                if (adsView.context is QuoordActionBarActivity) {
                    AnalyticsUtils.onVipButtonClicked()
                }
            }
            27 -> {
                val presenter = (target as AttachmentViewImp).presenter as AttachmentPresenterImp
                // Nothing happens without a view or a host context. Once hasPermission is true,
                // every further click is ignored.
                val view = presenter.view as AttachmentView? ?: return
                if (view.hostContext == null || presenter.hasPermission) {
                    return
                }
                val attachment = presenter.attachment
                val st = presenter.forumStatus
                // The checks run in a fixed order: an image, then an already saved file, then a
                // viewable file to download, and otherwise the no-permission dialog.
                if (attachment.isImage) {
                    if (st.isLogin) {
                        presenter.showNoPermissionDialog()
                    } else {
                        ForumLoginFlowAlias(view.hostContext as Activity?)
                            .login(st, null)
                    }
                } else if (presenter.saved) {
                    val context = view.hostContext
                    // startActivity throws when no app can open the file. The error is logged and
                    // shown as a long toast.
                    try {
                        val intent = presenter.createOpenFileIntent(context)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        L.d(e)
                        ToastUtil.showToastForLong(
                            context as Activity?,
                            R.string.download_no_application_title
                        )
                    }
                } else if (attachment.isCanViewFullImage) {
                    // The download goes ahead only when this returns true. Otherwise the click
                    // ends here.
                    if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(
                            view.hostContext as Activity?
                        )
                    ) {
                        // The view and its context are read again. A null at this point stops the
                        // download before hasPermission is set.
                        val nView = presenter.view as AttachmentView? ?: return
                        if (nView.hostContext == null) {
                            return
                        }
                        // This is set before the download starts, so later clicks return early at
                        // the hasPermission check and do not start a second download.
                        presenter.hasPermission = true
                        val location = AppUtils.getDownloadLocation(nView.hostContext)
                        val f = File(location)
                        if (!f.exists()) f.mkdir()
                        var url = attachment.url
                        // Forums whose URL contains "rcgroups.com" get a different script name,
                        // and every occurrence is replaced. For example, ".../attachment.php?id=5"
                        // becomes ".../attachmentNew.php?id=5".
                        if (st.url.contains("rcgroups.com")) {
                            url = url.replace("attachment.php", "attachmentNew.php")
                        }
                        // Guests are sent to the login flow instead of downloading.
                        if (st.isLogin) {
                            // The system download manager is used when its download list can be opened
                            var useDefaultDownload = false
                            // Any exception in the lookup leaves useDefaultDownload false, so the
                            // in-app download path is taken.
                            try {
                                val context = nView.hostContext
                                if (context != null) {
                                    val intent = Intent(Intent.ACTION_MAIN)
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                    intent.setClassName(
                                        "com.android.providers.downloads.ui",
                                        "com.android.providers.downloads.ui.DownloadList"
                                    )
                                    val list = context.packageManager
                                        .queryIntentActivities(
                                            intent,
                                            PackageManager.MATCH_DEFAULT_ONLY
                                        )
                                    // A non-empty result means the system downloads list activity
                                    // can be resolved on this device.
                                    if (list.size > 0) {
                                        useDefaultDownload = true
                                    }
                                }
                            } catch (e: Exception) {
                                L.d(e)
                            }
                            if (useDefaultDownload) {
                                val context = nView.hostContext
                                val catchingDownloader = DownloadTask(context)
                                catchingDownloader.startDownload(
                                    url, presenter.fileName,
                                    presenter.filePath, st, ForumRefreshListener(presenter, 16)
                                )
                            } else {
                                // Download in-app and report the progress in a notification
                                val context = nView.hostContext
                                try {
                                    // Both objects are created together only when imageLoader is
                                    // null. The lines below rely on fileDownloader being non-null
                                    // whenever imageLoader is set.
                                    if (presenter.imageLoader == null) {
                                        presenter.imageLoader = ImageLoader(context)
                                        val channelId: String = PushChannel.DOWNLOAD.id()
                                        presenter.fileDownloader = FileDownloader(
                                            context,
                                            channelId
                                        )
                                    }
                                    presenter.fileDownloader.title =
                                        FileDownloader.titleFor(presenter.fileName)
                                    presenter.fileDownloader
                                        .setContentText(context.getString(R.string.downloading))
                                    presenter.fileDownloader.setContentIntent(null)
                                    // The progress bar starts at 0 out of 100.
                                    presenter.fileDownloader.max = 100
                                    presenter.fileDownloader.progress = 0
                                    presenter.fileDownloader
                                        .notification
                                        .icon =
                                        if (TKBaseApplication.getInstance().isByo) DrawableIds.byo_push_icon else DrawableIds.stat_sms
                                    presenter.fileDownloader.priority = 0
                                    // Notification channels exist only from API 26. The channel
                                    // must be created before the notification is posted, and
                                    // creating it again with the same id does not replace it.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        com.applovin.impl.sdk.z_2.A()
                                        val channel: PushChannel = PushChannel.DOWNLOAD
                                        val channelName = PushChannelLabels.getChannelLabel(
                                            context,
                                            channel
                                        )
                                        val notificationChannel: NotificationChannel =
                                            NotificationChannelHelper.createChannel(
                                                channel.id(),
                                                channelName
                                            )
                                        NotificationChannelHelper.register(notificationChannel)
                                        val notificationManager =
                                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                        notificationManager.createNotificationChannel(notificationChannel)
                                        presenter.fileDownloader.channelId = channel.id()
                                    }
                                    // A failure anywhere in the notification setup is only logged,
                                    // and the download below still starts.
                                    presenter.imageLoader
                                        .store(
                                            presenter.cacheKey,
                                            presenter.fileDownloader.build()
                                        )
                                } catch (e: Exception) {
                                    L.e(e)
                                }
                                val contextHolder = ContextHolder(context)
                                // BUFFER keeps every emission when the subscriber falls behind.
                                // The download runs on the io scheduler and results arrive on the
                                // main thread.
                                Observable.create(
                                    AttachmentDownloader(
                                        url, st, contextHolder, presenter.filePath, attachment.filesize
                                    ), Emitter.BackpressureMode.BUFFER
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        ActionSubscriber(
                                            15,
                                            presenter,
                                            context
                                        )
                                    )
                            }
                        } else {
                            val context = nView.hostContext
                            ForumLoginFlowAlias(context as Activity?)
                                .login(st, null)
                        }
                    }
                } else {
                    presenter.showNoPermissionDialog()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(
                    Uri.fromFile(File((target as PreviewImageActivity).image!!.path)),
                    target.image!!.mimeType
                )
                target.startActivity(Intent.createChooser(intent, null))
            }
        }
    }
}
