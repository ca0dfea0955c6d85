package ads2;

import android.net.Uri;

/**
 * One file picked for upload, with the forum, account and post it belongs to.
 */
public class UploadItem {
    public Uri uri;
    public String fileName;
    public String mimeType;
    /**
     * "pm" for a private-message attachment.
     */
    public String type;
    public String fileType;
    public String forumId;
    public String userId;
    public String userName;
    public String forumUsername;
    public String topicId;
    public String messageId;
    public String groupId;
    /**
     * How a large image is shrunk before upload: 0 as it is, 1 to fit 1024, 2 to half of that.
     */
    public int resizeMode;
}
