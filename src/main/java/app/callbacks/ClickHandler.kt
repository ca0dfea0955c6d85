/*
 * Routes one click listener to one of several unrelated actions, picked by the integer mode given
 * at construction, with target cast to the type that mode expects. Several modes make a single
 * call on the target, such as closing a screen, opening a link or starting a new topic. Others
 * pick an action from the current tab or record analytics events. Mode 27 takes the longest path:
 * it reads the attachment presenter's state, then asks for login, opens a saved file, or starts a
 * download through the system download list or through an in-app Rx download whose progress shows
 * in a notification. Any unmatched mode treats target as an image preview screen and offers the
 * image to other apps.
 */
package app.callbacks

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import analytics.AnalyticsUtils
import attachment.AttachmentDownloader
import attachment.AttachmentPresenterImp
import attachment.AttachmentView
import attachment.ContextHolder
import app.base.BaseActivity
import app.card.LinkCardView
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity
import com.syledor.tapatalkpro.ads.ui.FallbackAdsView
import com.syledor.tapatalkpro.forum.attachment.AttachmentViewImp
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity
import com.syledor.tapatalkpro.push.PushChannel
import com.melvodex.base.analytics.MelvodexTracker
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.util.AppUtils
import com.melvodex.base.util.L
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ProgressDialogUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import app.conversation.InboxFragment
import app.conversation.UnreadMessageMarker
import app.dialog.ActionMenuAdapter
import app.download.DownloadTask
import app.account.entry.BaseTabFragment
import app.feed.ActionSubscriber
import app.login.ForumLoginFlow
import push.PushChannelManager
import app.callbacks.ForumRefreshListener
import app.resources2.DrawableIds
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.search.TrendingGroupViewHolder
import app.forum.action.ChoiceDialogClickListener
import app.forum.action.SubforumFragment
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Target has no fixed type and every branch casts it, so pairing a mode with the wrong target
 * throws ClassCastException on click. The handled modes are 2, 18 to 21 and 24 to 27; every other
 * value falls to the image-chooser branch.
 */
class ClickHandler(
    val target: Any,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            2 -> {
                val frag = target as SubforumFragment
                // When refreshing is true the user chooses between two entries in a dialog;
                // otherwise the new-topic path starts at once with no dialog.
                if (frag.refreshing) {
                    val hostActivity = frag.activity
                    val adapter = ActionMenuAdapter(0)
                    adapter.activity = hostActivity
                    val items = ArrayList<String>()
                    adapter.items = items
                    items.add("new_topic")
                    items.add("new_poll")
                    // The dialog is titled with the subforum name, and a tap on an entry goes to
                    // ChoiceDialogClickListener built with mode 0, the fragment and this same
                    // adapter.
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
            18 -> (target as AvatarPreviewActivity).finish()
            19 -> {
                val fragment = target as InboxFragment
                // Nothing happens once the fragment has no activity or its activity is finishing,
                // so no dialog is shown on a closing window.
                if (fragment.activity != null && !fragment.activity.isFinishing) {
                    // The progress dialog is created on the first click and reused on later ones.
                    if (fragment.progressDialog == null) {
                        fragment.progressDialog = ProgressDialogUtil(fragment.activity, R.string.processing)
                    }
                    fragment.progressDialog.showProgressDialog()
                    val task = UnreadMessageMarker()
                    // The worker holds the fragment only through a WeakReference, so a slow mark
                    // does not keep a closed fragment from being collected.
                    task.presenterRef = WeakReference(fragment)
                    // A new plain thread is started on each click that passes the check above.
                    Thread(task).start()
                }
            }
            20 -> {
                val holder = target as TrendingGroupViewHolder
                // Nothing happens when no listener is set; the two null arguments are passed as
                // they are, and only the adapter position identifies the card.
                holder.listener?.onCardActionTriggered(null, null, holder.adapterPosition)
            }
            21 -> {
                val activity = target as SlidingMenuActivity
                // The current tab fragment must be a BaseTabFragment; tabIndex 2002, 7003 or 1092
                // calls trackNewTopic, 1093 calls onInboxTabClicked, and any other value does
                // nothing.
                when ((activity.tabFragments[activity.currentTabIndex] as BaseTabFragment).tabIndex) {
                    2002, 7003, 1092 -> activity.trackNewTopic()
                    1093 -> activity.onInboxTabClicked()
                }
            }
            24 -> {
                val t = target as Context
                // Only an Activity can be finished; for any other Context the click is ignored.
                if (t is Activity) {
                    t.finish()
                }
            }
            25 -> (target as LinkCardView).openLink()
            26 -> {
                // The feed event is recorded on every click, while the analytics call below needs
                // the view's context to be a BaseActivity.
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("VIP", "Button")
                val adsView = target as FallbackAdsView
                if (adsView.context is BaseActivity) {
                    AnalyticsUtils.onVipButtonClicked()
                }
            }
            27 -> {
                val presenter = (target as AttachmentViewImp).presenter as AttachmentPresenterImp
                // The click ends here when the presenter has no view.
                val view = presenter.view as AttachmentView? ?: return
                // HasPermission is set true further down just before a download begins, so after
                // that point further clicks return here; a view with no host context also ends the
                // click.
                if (view.hostContext == null || presenter.hasPermission) {
                    return
                }
                val attachment = presenter.attachment
                val st = presenter.forumStatus
                // Image attachments are not downloaded from here: a logged-in user gets the
                // no-permission dialog and a guest is sent to log in.
                if (attachment.isImage) {
                    if (st.isLogin) {
                        presenter.showNoPermissionDialog()
                    } else {
                        ForumLoginFlow(view.hostContext as Activity?)
                            .login(st, null)
                    }
                } else if (presenter.saved) {
                    val context = view.hostContext
                    // A saved file is opened with whatever app handles it; when none resolves,
                    // startActivity throws and a long toast is shown instead.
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
                    // The download continues only when this call returns true; on false the click
                    // ends.
                    if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(
                            view.hostContext as Activity?
                        )
                    ) {
                        // The view is read again and the click dropped if it, or its host context,
                        // is gone by now.
                        val nView = presenter.view as AttachmentView? ?: return
                        if (nView.hostContext == null) {
                            return
                        }
                        presenter.hasPermission = true
                        val location = AppUtils.getDownloadLocation(nView.hostContext)
                        val f = File(location)
                        // Mkdir creates only the last directory level, so the parent of the
                        // download location must already exist.
                        if (!f.exists()) f.mkdir()
                        var url = attachment.url
                        // For one forum host the attachment script name in the URL is swapped
                        // before downloading; the forum's own url decides the case, not the
                        // attachment url.
                        if (st.url.contains("rcgroups.com")) {
                            url = url.replace("attachment.php", "attachmentNew.php")
                        }
                        if (st.isLogin) {
                            // The system download manager is used when its download list can be opened
                            var useDefaultDownload = false
                            try {
                                val context = nView.hostContext
                                if (context != null) {
                                    val intent = Intent(Intent.ACTION_MAIN)
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                    intent.setClassName(
                                        "com.android.providers.downloads.ui",
                                        "com.android.providers.downloads.ui.DownloadList"
                                    )
                                    // MATCH_DEFAULT_ONLY limits the match to activities that
                                    // accept a default-category launch; an empty list or any
                                    // exception leaves the in-app path in use.
                                    val list = context.packageManager
                                        .queryIntentActivities(
                                            intent,
                                            PackageManager.MATCH_DEFAULT_ONLY
                                        )
                                    if (list.size > 0) {
                                        useDefaultDownload = true
                                    }
                                }
                            } catch (e: Exception) {
                                L.d(e)
                            }
                            if (useDefaultDownload) {
                                val context = nView.hostContext
                                val catchingDownloader = DownloadTask()
                                catchingDownloader.context = context
                                // DownloadTask gets the URL, the presenter's file name and path,
                                // the forum status and a ForumRefreshListener in mode 16 wrapping
                                // the presenter.
                                catchingDownloader.startDownload(
                                    url, presenter.fileName,
                                    presenter.filePath, st, ForumRefreshListener(presenter, 16)
                                )
                            } else {
                                // Download in-app and report the progress in a notification
                                val context = nView.hostContext
                                try {
                                    // The notification manager and builder are created together on
                                    // the first in-app download and kept on the presenter as
                                    // imageLoader and fileDownloader; later downloads reuse the
                                    // same builder and reset its fields below.
                                    if (presenter.imageLoader == null) {
                                        presenter.imageLoader = NotificationManagerCompat.from(context)
                                        val channelId: String = PushChannel.DOWNLOAD.id()
                                        presenter.fileDownloader = NotificationCompat.Builder(
                                            context,
                                            channelId
                                        )
                                    }
                                    presenter.fileDownloader.setContentTitle(presenter.fileName)
                                    presenter.fileDownloader
                                        .setContentText(context.getString(R.string.downloading))
                                    // Clearing the content intent means a tap on the notification
                                    // opens nothing while downloading; progress then starts at 0
                                    // of 100, determinate.
                                    presenter.fileDownloader.setContentIntent(null)
                                    presenter.fileDownloader.setProgress(100, 0, false)
                                    // The small icon depends on whether the application reports
                                    // isByo.
                                    presenter.fileDownloader.setSmallIcon(
                                        if (TKBaseApplication.getInstance().isByo) DrawableIds.byo_push_icon else DrawableIds.stat_sms)
                                    presenter.fileDownloader.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                    // From Android O a notification needs a channel, so the
                                    // download channel is created and set on the builder first.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        val channel: PushChannel = PushChannel.DOWNLOAD
                                        val notificationManager =
                                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                                        PushChannelManager.createChannel(context, notificationManager, channel)
                                        presenter.fileDownloader.setChannelId(channel.id())
                                    }
                                    // CacheKey is the notification id, so a later notify with the
                                    // same key replaces this notification instead of adding a
                                    // second one.
                                    presenter.imageLoader
                                        .notify(
                                            presenter.cacheKey,
                                            presenter.fileDownloader.build()
                                        )
                                } catch (e: Exception) {
                                    // A failure while building or posting the notification is only
                                    // logged; the download below still starts.
                                    L.e(e)
                                }
                                val contextHolder = ContextHolder(context)
                                // AttachmentDownloader runs on the io scheduler, its emissions are
                                // buffered and delivered on the main thread to ActionSubscriber in
                                // mode 15 with the presenter and context.
                                Observable.create(
                                    AttachmentDownloader(
                                        url, st, contextHolder, presenter.filePath, attachment.filesize.toLong()
                                    ) as Action1<Emitter<Any?>>, Emitter.BackpressureMode.BUFFER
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
                            // A guest is sent to log in instead of downloading; hasPermission was
                            // already set true above, so later clicks return early.
                            ForumLoginFlow(context as Activity?)
                                .login(st, null)
                        }
                    }
                } else {
                    // Attachments that are not images, not saved and not viewable in full get the
                    // no-permission dialog.
                    presenter.showNoPermissionDialog()
                }
            }
            else -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // The file URI comes from the preview image's path and is typed with its mimeType;
                // image must be non-null or the !! throws.
                intent.setDataAndType(
                    Uri.fromFile(File((target as PreviewImageActivity).image!!.path)),
                    target.image!!.mimeType
                )
                // CreateChooser with a null title makes the user pick a viewer on each click.
                target.startActivity(Intent.createChooser(intent, null))
            }
        }
    }
}
