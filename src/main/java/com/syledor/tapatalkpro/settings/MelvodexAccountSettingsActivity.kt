/*
 * Shows the account settings list as five fixed rows and sends the results of screens it starts,
 * and of permission requests, back to its presenter. onCreate builds the list, then creates and
 * attaches a SettingsPresenter. onActivityResult and onRequestPermissionsResult later read that
 * presenter through the presenter field, and both return early when it has no view or its host
 * context is not a BaseActivity. A chosen-avatar result is read as an Image and streamed to an
 * avatar upload whose callback holds the presenter. onDestroy clears the presenter's upload
 * listener.
 */
package com.syledor.tapatalkpro.settings

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar2.AvatarUploadCallback
import app.avatar2.ForumComposeAction
import app.avatar2.ImageFileAction
import app.avatar2.SettingsPresenter
import app.base.BaseActivity
import app.download.PermissionPromptDialog
import app.download.ThemeUtils
import app.mvp2.AppMvpView
import app.mvp2.BaseViewPresenter
import app.prefs.AccountSettingsAdapter
import app.prefs.SettingsDividerDecoration
import app.resources2.LayoutResources
import app.resources2.ViewIds
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.syledor.tools.uploadservice.MelvodexAvatarUpload
import com.melvodex.base.mvp.presenter.BasePresenter
import com.melvodex.base.util.PermissionUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import ads2.UploadItem
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

class MelvodexAccountSettingsActivity : BaseActivity(), AppMvpView {
    /**
     * Set to this in onCreate before the adapter reads it as its host, and used as the context of
     * the progress dialog.
     */
    @JvmField var activity: MelvodexAccountSettingsActivity? = null
    @JvmField var adapter: AccountSettingsAdapter? = null

    @JvmField var presenter: BaseViewPresenter? = null
    @JvmField var pageIndex = 0
    @JvmField var pageSize = 0
    @JvmField var pageCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the layout set below is inflated with
        // it.
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        activity = this
        setContentView(LayoutResources.activity_base_recyclerview_and_toolbar)
        setToolbar(findViewById(ViewIds.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle(R.string.Settings)
        }
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerview)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SettingsDividerDecoration(this))
        adapter = AccountSettingsAdapter(0).apply {
            host = activity
            settingsActivity = this@MelvodexAccountSettingsActivity
        }
        // These five keys fix the order of the rows from top to bottom, and the adapter is given
        // its own copy of the list.
        val testData: MutableList<String> = ArrayList()
        testData.add("profile_picture")
        testData.add("username")
        testData.add("birth")
        testData.add("password")
        testData.add("email")
        testData.let { adapter!!.items = ArrayList(it) }
        recyclerView.adapter = adapter
        val prograssBar = ProgressDialog(activity)
        prograssBar.setMessage(activity?.getString(R.string.tapatalkid_progressbar))
        presenter = SettingsPresenter(this)
        (presenter as SettingsPresenter).onAttach()
    }

    public override fun onDestroy() {
        super.onDestroy()
        (presenter as SettingsPresenter?)?.setOnUploadAvatarListener(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 10001 is handled here alone. On RESULT_OK this activity passes DEFAULT_RESULT to
        // its own caller and closes, and on any other result it just returns, so the presenter
        // never sees this code.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                setResult(DEFAULT_RESULT)
                finish()
            }
            return
        }
        val presenter = presenter as SettingsPresenter?
        if (presenter != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == presenter.getTakeAvatarCode()) {
                val view = presenter.view ?: return
                val context = view.hostContext as BaseActivity? ?: return
                // ImageFileAction with 0 emits the images on the io scheduler, and
                // ForumComposeAction receives each one on the main thread. ImageFileAction with 1
                // receives any error, and the stream is composed with the host's bindToLifecycle
                // transformer.
                Observable.create(
                    ImageFileAction(0, context, presenter) as Action1<Emitter<Image>>,
                    Emitter.BackpressureMode.BUFFER
                )
                    .subscribeOn(Schedulers.io())
                    .compose(context.bindToLifecycle<Image>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { ForumComposeAction(view, 0, presenter, context).invoke(it) },
                        ImageFileAction(1, context, presenter) as Action1<Throwable>
                    )
            } else if (resultCode == Activity.RESULT_OK && requestCode == presenter.getOnAvatarCode() && data != null) {
                val view = presenter.view ?: return
                val context = view.hostContext as BaseActivity? ?: return
                // This result intent must carry an Image under the "image" extra, and its path
                // names the file that is uploaded.
                val image = data.getSerializableExtra("image") as Image
                val views = presenter.view ?: return
                val hostContext = views.hostContext as BaseActivity? ?: return
                // The file is opened here and handed to the upload as a stream, with the
                // application context and a callback that holds the presenter. A missing file or
                // any other exception thrown in this block is shown as a toast with its message.
                try {
                    val appContext = hostContext.applicationContext
                    LinkedHashSet<Any>()
                    val callback = AvatarUploadCallback(presenter)
                    val fileUpload = File(image.path)
                    val item: UploadItem = UploadItem()
                    item.fileName = fileUpload.getName()
                    val upload = MelvodexAvatarUpload(appContext, null, item)
                    upload.listener = callback
                    upload.uploadStream(FileInputStream(fileUpload), 0)
                } catch (e: java.lang.Exception) {
                    ToastUtil.showToast(e.message)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val presenter = presenter as SettingsPresenter?
        if (presenter != null) {
            // Without an attached view or a BaseActivity host, the permission result is ignored.
            val view = presenter.view ?: return
            val hostContext = view.hostContext as BaseActivity? ?: return
            // The write-storage request is the photo permission. When it is granted the presenter
            // fetches the photo. Otherwise a prompt is shown for the same code.
            when (requestCode) {
                PermissionUtil.REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION -> {
                    // An empty result is treated as denied
                    val allowed = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (allowed) {
                        presenter.getPhoto()
                    } else {
                        PermissionPromptDialog(
                            hostContext,
                            2
                        ).show()
                    }
                }
            }
        }
    }

    override fun setPresenter(presenter: BasePresenter<*>?) {
        // This replaces the presenter that onActivityResult, onRequestPermissionsResult and
        // onDestroy cast to SettingsPresenter.
        this.presenter = presenter as BaseViewPresenter?
    }

    override fun getHostContext(): Context {
        return this
    }

    companion object {
        private const val DEFAULT_RESULT = 62057

        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            // The caller picks the request code. It gets DEFAULT_RESULT back as the result code
            // when this screen finishes after a successful request 10001.
            activity.startActivityForResult(Intent(activity, MelvodexAccountSettingsActivity::class.java), requestCode)
        }
    }
}
