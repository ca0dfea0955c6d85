/*
 * Drives one attachment row. onAttach derives the display name and local path, fills the view's
 * name, icon and lock state, and for non-image files checks on an io thread whether the file is
 * already saved. That answer reaches showFileSize on the main thread, which stores it in saved and
 * writes the size text. createOpenFileIntent relies on the filePath set by onAttach.
 */
package attachment;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import app.feed.DismissClickListener;

import ads2.AttachmentViewFactory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.syledor.tapatalkpro.forum.attachment.AttachmentViewImp;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.mvp.view.MVPView;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class AttachmentPresenterImp extends BaseAttachmentPresenter {

    public NotificationManagerCompat imageLoader;
    public NotificationCompat.Builder fileDownloader;
    public boolean hasPermission;
    public String fileName;
    public String filePath;
    public boolean saved;
    public boolean downloading;

    public AttachmentPresenterImp(MVPView mvpView) {
        super(mvpView);
    }

    @Override
    public void onAttach() {
        // A missing view or host context ends setup early, leaving fileName and filePath unset.
        AttachmentView view = (AttachmentView) getView();
        if (view == null || view.getHostContext() == null) {
            return;
        }

        // Without a stored name, the URL hash gives a fallback: a hash of 42 yields
        // "Attachment-42". A stored name is UTF-8 decoded.
        fileName = StringUtil.isEmpty(attachment.getFileName()) ? ("Attachment-"
                + attachment.getUrl().hashCode()) : StringUtil.decodeAsUTF8(attachment.getFileName());
        // Keeps only the last path segment, so a name like "a/b/report.pdf" becomes "report.pdf".
        fileName = new File(fileName).getName();
        String downloadDir = AppUtils.getDownloadLocation(view.getHostContext()) + File.separator;
        String tempFileNamePrefix = "Melvodex-Download" + attachment.getUrl().hashCode();
        // The URL-hash prefix is passed to the builder only when the name does not already start
        // with it, so the prefix is not added twice.
        filePath = fileName.startsWith(tempFileNamePrefix) ? net.pubnative.lite.sdk.AppHelpers.newBuilder(downloadDir).append(fileName).toString()
                : net.pubnative.lite.sdk.AppHelpers.newBuilder(downloadDir, tempFileNamePrefix).append(fileName).toString();
        view.setAttachmentNameText(fileName);

        if (attachment.isImage()) {
            // Assumes the view is an AttachmentViewImp; any other AttachmentView implementation
            // makes this cast throw.
            AttachmentViewImp viewImp = (AttachmentViewImp) view;
            viewImp.lockIcon.setVisibility(View.VISIBLE);
            if (StringUtil.notEmpty(attachment.getThumbnail_url()) && attachment.isCanViewThumbnail()) {
                ForumImageTools.loadForumImage(forumStatus.getId(), attachment.getThumbnail_url(), 0, viewImp.logoIcon);
            } else {
                view.setFileTypeIcon(getFileTypeIcon());
            }
            // Images skip the on-disk check and always show the unsaved size text.
            showFileSize(false);
        } else {
            // set label lock icon
            if (forumStatus.isLogin() && attachment.isCanViewFullImage()) {
                ((AttachmentViewImp)view).lockIcon.setVisibility(View.GONE);
            } else {
                ((AttachmentViewImp)view).lockIcon.setVisibility(View.VISIBLE);
            }
            view.setFileTypeIcon(getFileTypeIcon());

            // fileExists runs on the io scheduler. Mode 1 receives the result on the main thread,
            // and mode 2 treats any error as not saved.
            Observable.just(fileName)
                    .map(new AttachmentLoadStep(this, 0)::fileExists)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AttachmentLoadStep(this, 1), new AttachmentLoadStep(this, 2)::call);
        }
    }

    public void showFileSize(boolean fileExist) {
        // Stored before the view check, so saved reflects the last result even when the view is
        // gone.
        saved = fileExist;
        AttachmentView view = (AttachmentView) getView();
        if (view == null || view.getHostContext() == null) {
            return;
        }
        if (fileExist) {
            // A size of zero or less shows as an empty string in both texts.
            view.setAttachmentDescription(view.getHostContext().getString(
                    R.string.saved_size, attachment.getFilesize() > 0 ? StringUtil.formatSize(attachment.getFilesize()) : ""));
        } else {
            view.setAttachmentDescription(attachment.getFilesize() > 0 ? StringUtil.formatSize(attachment.getFilesize()) : "");
        }
    }

    public int getFileTypeIcon() {
        int iconId;
        // Switching on a null content type throws NullPointerException; unmatched types fall back
        // to icon_unknown.
        switch (attachment.getContent_type()) {
            case "zip":
                iconId = com.melvodex.postlib.R.drawable.icon_zip;
                break;
            case "pdf":
                iconId = com.melvodex.postlib.R.drawable.icon_pdf;
                break;
            case "xml":
                iconId = com.melvodex.postlib.R.drawable.icon_xml;
                break;
            case "doc":
                iconId = com.melvodex.postlib.R.drawable.icon_doc;
                break;
            case "txt":
                iconId = com.melvodex.postlib.R.drawable.icon_txt;
                break;
            case "image":
                iconId = com.melvodex.postlib.R.drawable.icon_image;
                break;
            case "dropbox":
                iconId = com.melvodex.postlib.R.drawable.icon_dropbox;
                break;
            default:
                iconId = com.melvodex.postlib.R.drawable.icon_unknown;
                break;
        }
        return iconId;
    }

    public int getCacheKey() {
        // Hashes the file name followed by the URL, so the same URL under different names gives
        // different keys.
        return (fileName + attachment.getUrl()).hashCode();
    }

    public Intent createOpenFileIntent(Context context) {
        File file = new File(filePath);
        String name = file.getName();
        int dotIndex = name.lastIndexOf(".");
        String type = "*/*";
        if (dotIndex >= 0) {
            // extension including the leading dot
            String extension = name.substring(dotIndex).toLowerCase();
            if (!StringUtil.isEmpty(extension)) {
                String[][] mimeTypes = AttachmentViewFactory.mimeTypes;
                // The loop does not stop on a match, so the last row whose first column equals the
                // extension supplies the type.
                for (String[] mimeType : mimeTypes) {
                    if (extension.equals(mimeType[0])){
                        type = mimeType[1];
                    }
                }
            }
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared for the app and the file must lie under
        // its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.syledor.melvodexHD.fileProvider", file);
        intent.setDataAndType(uri, type);
        return intent;
    }

    public void showNoPermissionDialog() {
        AttachmentView view = (AttachmentView) getView();
        if (view == null || view.getHostContext() == null || hasPermission) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getHostContext());
        builder.setTitle(R.string.group_no_permission);
        builder.setMessage(R.string.group_no_permission_see_attachments);
        builder.setPositiveButton(R.string.ok, new DismissClickListener(12));
        builder.create().show();
    }

    @Override
    public void onDestroy() {

    }
}
