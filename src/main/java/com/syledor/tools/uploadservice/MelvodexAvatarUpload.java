/*
 * Uploads a user avatar to the directory service's avatar URL with no login requirement and no
 * cookie. The reply is parsed as a `MelvodexResponse`. A successful reply must carry a non-empty
 * `avatar` URL, which is passed as the last `onSuccess` argument. Error code 112 maps to an
 * adult-content failure, and other failures use the server description or `defaultError`.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import androidx.fragment.app.StringAndMapHelpers;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.localization.R;

import java.util.HashMap;

import ads2.UploadItem;

public final class MelvodexAvatarUpload extends UploadTask {

    public MelvodexAvatarUpload(Context context, ForumStatus forumStatus, UploadItem item) {
        super(context, forumStatus, item);
    }

    @Override
    public final HashMap headers() {
        // The only header sent is `mobiquoid` with value "3"; unlike the file and image tasks, no
        // cookie is attached.
        return StringAndMapHelpers.mapOf("mobiquoid", "3");
    }

    @Override
    public final HashMap params() {
        // Only the common parameters from the base task are sent, with nothing item-specific.
        return getCommonParams();
    }

    @Override
    public final String fileFieldName() {
        return "avatar";
    }

    @Override
    public final String fileName() {
        String fileName = item.fileName;
        // A null item name becomes "avatar" followed by the current millis; an empty name is kept.
        return null == fileName ? "avatar" + System.currentTimeMillis() : fileName;
    }

    @Override
    public final UploadFeature.UploadTo uploadTarget() {
        return UploadFeature.UploadTo.MELVODEX_AVATAR;
    }

    @Override
    public final boolean requiresLogin() {
        return false;
    }

    @Override
    public final void handleResponse(Object obj) {
        MelvodexResponse response = MelvodexResponse.responseParser(obj);

        // Success needs all three: a parsed response, a true status and non-null data.
        if (null != response && response.isStatus() && null != response.getData()) {
            JSONUtil jsonUtil = new JSONUtil(response.getData());
            String avatar = jsonUtil.optString("avatar");
            // A successful status without an avatar url still fails, using the server's
            // description, or the default error when the server gave none.
            if (isEmpty(avatar)) {
                listener.onFailure(UploadManager.FailType.DEFAULT, isEmpty(response.getDescription()) ? defaultError : response.getDescription());
                return;
            }
            listener.onSuccess(null, null, null, avatar);
        } else if (response != null) {
            // Error code 112 is checked before the description, so it always yields
            // `ADULT_CONTENT` with the localized tip, whatever the server wrote.
            if (response.getErrCode() == 112) {
                listener.onFailure(UploadManager.FailType.ADULT_CONTENT, context.getString(R.string.uploading_censorship_image_tip));
                return;
            }
            String description = response.getDescription();
            listener.onFailure(UploadManager.FailType.DEFAULT, isEmpty(description) ? defaultError : description);
        } else {
            // A null parse result, for instance from an unreadable body, falls back to the default
            // error.
            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
        }
    }

    @Override
    public final String getUrl() {
        return DirectoryUrlUtil.getUploadAvatarUrl(context);
    }

}
