/*
 * Uploads a file attachment to a fixed API endpoint, sending the session cookie but not requiring
 * login. The item's file type and forum id are added to the common parameters when present. The
 * reply is parsed as a `MelvodexResponse`, and its `share_url` becomes the last `onSuccess`
 * argument. Error code 112 becomes an adult-content failure, and other failures use the server
 * description or `defaultError`.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import ads2.UploadItem;

public final class MelvodexFileUpload extends UploadTask {

    public MelvodexFileUpload(Context context, ForumStatus forumStatus, UploadItem item) {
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
        String forumId = item.forumId;
        // The item's `fileType` field, not its `type` field, is sent under the `type` key.
        String type = item.fileType;

        HashMap params = getCommonParams();

        if (!isEmpty(type)) params.put("type", type);
        if (!isEmpty(forumId)) params.put("fid", forumId);
        if (!isEmpty("")) params.put("room_id", "");
        return params;
    }

    @Override
    public final String fileFieldName() {
        return "file";
    }

    @Override
    public final String fileName() {
        String fileName = item.fileName;
        // Only a null name falls back to "uploadfromtaptalk" plus the current millis; an empty
        // name is sent unchanged.
        return null == fileName ? "uploadfromtaptalk" + System.currentTimeMillis() : fileName;
    }

    @Override
    public final UploadFeature.UploadTo uploadTarget() {
        return UploadFeature.UploadTo.MELVODEX_FILE;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final void handleResponse(Object obj) {
        MelvodexResponse response = MelvodexResponse.responseParser(obj);

        if (null != response && response.isStatus() && null != response.getData()) {
            JSONUtil jsonUtil = new JSONUtil(response.getData());
            // The share URL is the only value taken from the data.
            String url = jsonUtil.optString("share_url");
            // Unlike the avatar task, an empty share URL reports only `defaultError` and ignores
            // any server description.
            if (isEmpty(url)) {
                listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                return;
            }
            listener.onSuccess(null, null, null, url);
        } else if (response != null) {
            // Code 112 wins over any description and is reported as `ADULT_CONTENT`.
            if (response.getErrCode() == 112) {
                listener.onFailure(UploadManager.FailType.ADULT_CONTENT, context.getString(R.string.uploading_censorship_image_tip));
                return;
            }
            String description = response.getDescription();
            listener.onFailure(UploadManager.FailType.DEFAULT, isEmpty(description) ? defaultError : description);
        } else {
            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
        }
    }

    @Override
    public final String getUrl() {
        return "https://apis.melvodex.com/api/file/upload";
    }

}
