/*
 * View contract for upload presenters: results, errors and progress keyed by id, plus newly added
 * image URIs.
 */
package upload.presenter;

import android.net.Uri;

import com.melvodex.base.mvp.view.BaseView;

public interface UploadView extends BaseView {

    void showUploadResult(int requestId, String result);

    void showUploadError(int requestId, String error);

    void addImageUri(Uri uri, int mode);

    void updateProgress(float percent, int uploadId);
}
