/*
 * Serves as one Rx Action1 for two cases chosen by kind. Kind 0 emits an Image built from the file
 * at the presenter's imagePath. Any other kind handles an error by closing the progress dialog and
 * showing a removal-failed toast.
 */
package app.avatar2

import android.net.Uri
import app.base.BaseActivity
import com.syledor.tapatalkpro.photo_selector.bean.Image
import com.melvodex.base.util.TkImageUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import java.io.File
import rx.Emitter
import rx.functions.Action1

class ImageFileAction(
    val kind: Int,
    val activity: BaseActivity,
    val holder: SettingsPresenter
) : Action1<Any?> {
    override fun call(t: Any?) {
        when (kind) {
            0 -> {
                val emitter = t as Emitter<Image>
                val c = File(holder.imagePath)
                val fileExist = c.exists()
                if (fileExist) {
                    val imagePath: String = c.path
                    val imageName: String = c.name
                    // The date is the current time, not the file's modification time.
                    val date = System.currentTimeMillis()
                    // The content resolver's MIME type is tried first; when it returns null, the
                    // type is worked out from the file itself.
                    var type: String? = activity.contentResolver.getType(Uri.fromFile(c))
                    if (type == null) {
                        type = TkImageUtil.getMimeType(c)
                    }
                    val image = Image(imagePath, imageName, date, type)
                    emitter.onNext(image)
                    emitter.onCompleted()
                } else {
                    // A missing file throws instead of emitting, so neither onNext nor onCompleted
                    // runs.
                    throw RuntimeException("file not found!")
                }
            }
            else -> {
                val throwable = t as Throwable
                holder.progressDialog?.closeProgressDialog()
                ToastUtil.showToast(activity.getString(R.string.remove_avatar_failed))
            }
        }
    }
}
