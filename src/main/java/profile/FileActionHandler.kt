/*
 * Handles a File delivered to the avatar preview screen: kind 0 opens it in an image viewer, and
 * any other kind shares it. Opening builds a VIEW intent, shows an app chooser and then toasts the
 * saved path. Sharing builds a SEND intent with a FileProvider content URI and, when the
 * activity's forum has a known status, first fires a GET request to a share URL built from the
 * forum and user. A null file does nothing, and invoke always returns Unit.
 */
package profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import callback.UnaryCallback
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.network.action.BaseGetAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.base.util.ForumStatusFactory
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import java.io.File

class FileActionHandler(
    @JvmField val activity: AvatarPreviewActivity,
    @JvmField val kind: Int,
) : UnaryCallback {
    /**
     * The argument is cast to File?, so a non-File value throws ClassCastException, while null
     * falls through both branches untouched.
     */
    override fun invoke(file: Any?): Any {
        file as File?
        when (kind) {
            0 -> {
                if (file != null) {
                    val intent: Intent = Intent("android.intent.action.VIEW")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // setFlags replaces all existing flags, so the read grant is the only flag
                        // on this intent.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val uri: Uri = FileProvider.getUriForFile(
                            TKBaseApplication.getInstance().getApplicationContext(),
                            "com.syledor.melvodexHD.fileProvider",
                            file
                        )
                        val name: String? = file.getName()
                        intent.setDataAndType(
                            uri,
                            if (name!!.contains(".gif")) "image/gif" else "image/*"
                        )
                    } else {
                        intent.setDataAndType(
                            Uri.fromFile(file),
                            if (file.getName().contains(".gif")) "image/gif" else "image/*"
                        )
                        // NEW_TASK is set only on the pre-N path.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            activity.getString(R.string.open_with)
                        )
                    )
                    val application: TKBaseApplication =
                        TKBaseApplication.getInstance()
                    // The toast uses the application context and shows the file's absolute path
                    // after the chooser is launched.
                    ToastUtil.showToastForLong(
                        application.getApplicationContext(),
                        activity.getString(R.string.saved_in_path, file.getAbsolutePath())
                    )
                }
            }

            else -> {
                if (file != null) {
                    val uri: Uri = FileProvider.getUriForFile(
                        TKBaseApplication.getInstance().getApplicationContext(),
                        "com.syledor.melvodexHD.fileProvider",
                        file
                    )
                    // A null MIME type from getMimeType throws here because of !!, and the share
                    // is not started.
                    val mimeType: String = TkImageUtil.getMimeType(file)!!
                    val intent: Intent = Intent("android.intent.action.SEND")
                    intent.setType(mimeType)
                    intent.putExtra("android.intent.extra.STREAM", uri)
                    val forumStatus: ForumStatus? =
                        ForumStatusFactory.getInstance().getForumStatus(activity.melvodexForumId)
                    // The share request goes out only when a status exists for melvodexForumId;
                    // the share chooser opens either way.
                    if (forumStatus != null) {
                        val applicationContext: Context? =
                            activity.getApplicationContext()
                        val forumId: String = forumStatus.getForumId()
                        val userId: String? = forumStatus.melvodexForum.getUserId()
                        // The name is empty unless logged in, and it is UTF-8 encoded only when
                        // non-empty, so an empty value is passed through as-is.
                        val userNameOrDisplayName: String =
                            if (forumStatus.isLogin) forumStatus.melvodexForum.getUserNameOrDisplayName() else ""
                        BaseGetAction.doAction(
                            applicationContext,
                            DirectoryUrlUtil.getShareTopicUrl(
                                applicationContext,
                                forumId,
                                userId,
                                if (!StringUtil.isEmpty(userNameOrDisplayName)) StringUtil.encodeUTF8(
                                    userNameOrDisplayName
                                ) else userNameOrDisplayName
                            )
                        )
                    }

                    // The chooser title is a fixed English string rather than a localized
                    // resource.
                    activity.startActivity(Intent.createChooser(intent, "Share Image"))
                }
            }
        }
        return Unit
    }
}
