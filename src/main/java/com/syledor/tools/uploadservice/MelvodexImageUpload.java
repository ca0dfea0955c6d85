/*
 * Uploads a forum image to a fixed API endpoint, sending the session cookie but not requiring
 * login. The item's forum, user, topic, username and message ids are added to the common
 * parameters when present. The reply is parsed as a `MelvodexResponse`. On success, only the
 * returned `url` is copied into an `UploadedImage`, which is passed as the third `onSuccess`
 * argument. Server error codes 112, 300 and 501 map to their own failure types, and every other
 * failure uses the description or `defaultError`.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import ads2.UploadItem;

public final class MelvodexImageUpload extends UploadTask {

    public MelvodexImageUpload(Context context, ForumStatus forumStatus, UploadItem item) {
        super(context, forumStatus, item);
    }

    @Override
    public final HashMap headers() {
        HashMap header = new HashMap();
        header.put("Cookie", getCookie());
        return header;
    }

    @Override
    public final HashMap params() {
        // Copies the item into a local so that all five ids are read from the same object.
        UploadItem item = this.item;
        String forumId = item.forumId;
        String userId = item.userId;
        String topicId = item.topicId;
        String forumUsername = item.forumUsername;
        String postId = item.messageId;

        // Each id joins the common parameters only when non-empty, so missing ids are omitted
        // rather than sent as blanks.
        HashMap params = getCommonParams();
        if (!isEmpty(forumId)) params.put("fid", forumId);
        if (!isEmpty(userId)) params.put("uid", userId);
        if (!isEmpty(topicId)) params.put("tid", topicId);
        if (!isEmpty("")) params.put("topic_title", "");
        if (!isEmpty(forumUsername)) params.put("forum_username", forumUsername);
        if (!isEmpty("")) params.put("room_id", "");
        if (!isEmpty("")) params.put("room_type", "");
        if (!isEmpty(postId)) params.put("message_id", postId);
        return params;
    }

    @Override
    public final String fileFieldName() {
        return "image";
    }

    @Override
    public final String fileName() {
        String mimeType = item.mimeType;
        // The name depends only on the MIME type. "image/gif" gives a .gif name, and anything
        // else, including null, gives .jpg.
        return "image/gif".equals(mimeType)? "uploadfromtapatalk.gif" : "uploadfromtapatalk.jpg";
    }

    @Override
    public final UploadFeature.UploadTo uploadTarget() {
        return UploadFeature.UploadTo.MELVODEX_IMAGE;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final void handleResponse(Object obj) {
        MelvodexResponse response = MelvodexResponse.responseParser(obj);

        if (null != response && response.isStatus() && null != response.getData()) {
            // Only `url` is set on this result before it goes to the listener.
            com.android.billingclient.api.UploadedImage result = new com.android.billingclient.api.UploadedImage();
            JSONUtil jsonUtil = new JSONUtil(response.getData());

            // status
            boolean status = response.isStatus();
            String description = response.getDescription();

            // id
            String id = jsonUtil.optString("id");

            // url
            result.url = jsonUtil.optString("url");

            // image id/video id
            String imageId = jsonUtil.optString("dynamo_image_id");
            String videoId = jsonUtil.optString("dynamo_video_id");

            // thumb_url/thumbnail_url
            String thumbnailUrl = jsonUtil.optString("thumbnail_url");
            String thumbUrl = jsonUtil.optString("thumb_url");

            // thumb width/height, read only when the thumb url carries no size
            if (!thumbUrl.matches(".*\\?w=\\d+&h=\\d+")) {
                int width = jsonUtil.optInteger("thumb_width", 0);
                int height = jsonUtil.optInteger("thumb_height", 0);
            }

            // A reply that reports success but has an empty url is still treated as a failure.
            if (isEmpty(result.url)) {
                listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                return;
            }

            // The image result travels in the third argument, unlike the file and avatar tasks,
            // which use the fourth.
            listener.onSuccess(null, null, result, null);

        } else if (response != null) {
            if (response.getErrCode() == 112) {
                listener.onFailure(UploadManager.FailType.ADULT_CONTENT, context.getString(R.string.uploading_censorship_image_tip));
                return;
            }
            // Code 300 maps to `EXCEED_LIMITATION` but carries the plain default message.
            if (response.getErrCode() == 300) {
                listener.onFailure(UploadManager.FailType.EXCEED_LIMITATION, defaultError);
                return;
            }
            if (response.getErrCode() == 501) {
                // Assigning the field changes this task's `defaultError` for every later failure
                // it reports, not just this one.
                defaultError = context.getString(R.string.fileSizeTooBig);
                listener.onFailure(UploadManager.FailType.FILE_SIZE_BIG, defaultError);
                return;
            }
            String description = response.getDescription();
            listener.onFailure(UploadManager.FailType.DEFAULT, isEmpty(description) ? defaultError : description);
        } else {
            // Reached when the reply could not be parsed at all.
            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
        }
    }

    @Override
    public final String getUrl() {
        return "https://apis.melvodex.com/api/forum_image/upload";
    }

}
