package ads2;

import android.content.Context;
import android.view.View;
import android.webkit.MimeTypeMap;

import attachment.AttachmentPresenterImp;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.postlib.model.Attachment;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.view.PostImageView;
import com.syledor.tapatalkpro.forum.attachment.AttachmentViewImp;

/**
 * Builds the row of a post's attachment and knows the mime type of each file extension.
 */
public final class AttachmentViewFactory {

    /** File extensions, with their leading dot, and the mime type each opens as. */
    public static final String[][] mimeTypes = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".avi", "video/x-msvideo"},
            {".bmp", "image/bmp"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".gz", "application/x-gzip"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".m4a", "audio/mp4a-latm"},
            {".mov", "video/quicktime"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".mpeg", "video/mpeg"},
            {".ogg", "audio/ogg"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".rtf", "application/rtf"},
            {".tar", "application/x-tar"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".webp", "image/webp"},
            {".wmv", "video/x-ms-wmv"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
    };

    private AttachmentViewFactory() {
    }

    /**
     * The mime type of an extension given with or without its dot; an unknown extension accepts
     * any type.
     */
    public static String getMimeTypeFromExtension(String extension) {
        String ext = extension.trim().toLowerCase();
        if (!ext.startsWith(".")) {
            ext = "." + ext;
        }
        for (String[] mimeType : mimeTypes) {
            if (mimeType[0].equals(ext)) {
                return mimeType[1];
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
        return type != null ? type : "*/*";
    }

    /**
     * An image the member may view shows inline and opens the gallery on a tap, as an [img] image
     * does; any other attachment is a row whose presenter fills it in once the row is attached.
     */
    public static View createView(Context context, ForumStatus forumStatus, Attachment attachment, PostData postData) {
        if (attachment.isImage() && attachment.isCanViewFullImage()) {
            PostImageView image = new PostImageView(context, forumStatus.getId(), null, attachment, postData);
            image.post(image::showImage);
            return image;
        }
        AttachmentViewImp view = new AttachmentViewImp(context, null, 0);
        AttachmentPresenterImp presenter = new AttachmentPresenterImp(view);
        presenter.attachment = attachment;
        presenter.forumStatus = forumStatus;
        view.setPresenter(presenter);
        return view;
    }
}
