/*
 * Rx subscriber that acts on a File emitted by a save or share task, with the behaviour chosen by
 * the mode passed at construction. Mode 1 opens a chooser to view the saved file and shows a long
 * toast with its absolute path; every other mode, 0 included, passes the file to the activity's
 * static shareImageFile. A null file is ignored in every mode. Completion and error signals do
 * nothing, so all work happens per emitted item in onNext.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.syledor.tools.SyledorGalleryActivity;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import java.io.File;

import rx.Subscriber;

public final class SaveSubscriber extends Subscriber {
    public final SyledorGalleryActivity activity;
    public final int mode;

    public SaveSubscriber(SyledorGalleryActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * Nothing to finish here; each file was already handled in onNext.
     */
    @Override
    public final void onCompleted() {
    }

    /**
     * Errors are not reported to the user by this subscriber.
     */
    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onNext(Object obj) {
        SyledorGalleryActivity galleryActivity = this.activity;
        switch (this.mode) {
            case 0: {
                File file = (File) obj;
                if (file != null) {
                    SyledorGalleryActivity.shareImageFile(galleryActivity, file);
                    return;
                }
                return;
            }
            case 1: {
                File savedFile = (File) obj;
                if (savedFile != null) {
                    int i = SyledorGalleryActivity.NO_ACTION;
                    galleryActivity.getClass();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // From API 24 the intent only carries a read grant on the URI; below it,
                    // setFlags replaces the flags with FLAG_ACTIVITY_NEW_TASK instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(Uri.fromFile(savedFile), savedFile.getName().endsWith(".gif") ? "image/gif" : "image/*");
                    } else {
                        // Below API 24 the image MIME type is used as well.
                        intent.setDataAndType(Uri.fromFile(savedFile), savedFile.getName().endsWith(".gif") ? "image/gif" : "image/*");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The chooser, titled with open_with, lets the user pick which app views the
                    // file.
                    galleryActivity.startActivity(Intent.createChooser(intent, galleryActivity.getString(R.string.open_with)));
                    // The toast uses the application context and the saved_in_path string, filled
                    // with the file's absolute path.
                    ToastUtil.showToastForLong(TKBaseApplication.getInstance().getApplicationContext(), galleryActivity.getString(R.string.saved_in_path, savedFile.getAbsolutePath()));
                    return;
                }
                return;
            }
            default: {
                File file = (File) obj;
                if (file != null) {
                    SyledorGalleryActivity.shareImageFile(galleryActivity, file);
                    return;
                }
                return;
            }
        }
    }
}
