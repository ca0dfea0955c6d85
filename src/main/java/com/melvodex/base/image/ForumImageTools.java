/*
 * Static Glide helpers for forum avatars and forum images, where each ImageModel pairs the URL
 * with a forum id. When no avatar URL is supplied, one is built from the forum's base URL, folder
 * and extension plus the user id, using the ForumStatus cached by ForumStatusFactory. When no
 * status is cached, the MelvodexForum overloads fall back to the TTG builder for TTG forums. An
 * avatar URL that is still empty shows the default resource instead of starting a load.
 */
package com.melvodex.base.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.melvodex.base.GlideApp;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.ImageSize;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.imageloader.ImageModel;

public class ForumImageTools {

    public static void displayAvatarImage(int forumId, int userId, String url, int defResId,
                                          int errResId, ImageView imageView, final TkImageListener<Drawable> tkImageListener) {
        // The URL is built only when it is empty, both ids are non-zero and a status is cached.
        // Otherwise the given URL is loaded as is, and errResId covers a failed load.
        if (StringUtil.isEmpty(url) && forumId != 0 && userId != 0) {
            ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
            if(forumStatus != null) url = getForumAvatarUrlById(forumStatus, String.valueOf(userId));
        }
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(url, forumId))
                .placeholder(defResId)
                .error(errResId)
                .listener(new RequestListenerWrapper<>(tkImageListener))
                .into(imageView);
    }

    public static void displayImage(Context context, final int forumId, final String url, final ImageSize imageSize, final TkImageListener<Drawable> tkImageListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        GlideApp.with(context)
                .load(new ImageModel(url, forumId))
                .listener(new RequestListenerWrapper<>(tkImageListener))
                .submit(imageSize.getWidth(), imageSize.getHeight());
    }

    /**
     * Returns "" for a null status, a forum without avatar support or an empty base URL. Base
     * "site/forum", folder "f" and extension "x" with user 42 give
     * "site/forum/f/avatar.x?user_id=42". The user id is appended without encoding.
     */
    public static String getForumAvatarUrlById(ForumStatus forumStatus, String userId) {
        if (forumStatus == null) return "";
        if (!forumStatus.isSupportAvatar()) {
            return "";
        }
        String forumUrl = forumStatus.melvodexForum.getUrl();
        if (StringUtil.isEmpty(forumUrl)){
            return "";
        }
        // A slash is added only when the base lacks one, so the folder never follows a double
        // slash.
        StringBuilder url = new StringBuilder(forumUrl.endsWith("/") ? forumUrl : forumUrl + "/")
                .append(forumStatus.melvodexForum.getFolder()).append("/").append("avatar.")
                .append(forumStatus.melvodexForum.getExt()).append("?").append("user_id=").append(userId);
        return url.toString();
    }

    /**
     * Same URL shape, but without the avatar support check. melvodexForum must not be null.
     */
    public static String getTTGAvatarUrlByUserId(MelvodexForum melvodexForum, String userId) {
        String forumUrl = melvodexForum.getUrl();
        if (StringUtil.isEmpty(forumUrl)){
            return "";
        }
        StringBuilder url = new StringBuilder(forumUrl.endsWith("/") ? forumUrl : forumUrl + "/")
                .append(melvodexForum.getFolder()).append("/").append("avatar.")
                .append(melvodexForum.getExt()).append("?").append("user_id=").append(userId);
        return url.toString();
    }

    public static void loadAvatarWithListener(Context context, final MelvodexForum melvodexForum, final String userId,
                                              final String url, final ImageSize imageSize, final TkImageListener<Drawable> tkImageListener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A null forum leaves id 0 and the given URL unchanged.
        int id = 0;
        String avatarUrl = url;
        if (melvodexForum != null) {
            id = melvodexForum.getId();
            // The lookup is skipped when a URL was supplied, the forum id is 0, or the user id is
            // empty or "0".
            if (StringUtil.isEmpty(url) && id != 0 && StringUtil.notEmpty(userId) && !"0".equalsIgnoreCase(userId)) {
                ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForum.getId());
                if(forumStatus != null) avatarUrl = getForumAvatarUrlById(forumStatus, userId);
                else if (melvodexForum.isTtg()) {
                    avatarUrl = getTTGAvatarUrlByUserId(melvodexForum, userId);
                }
            }
        }
        GlideApp.with(context)
                .load(new ImageModel(avatarUrl, id))
                .listener(new RequestListenerWrapper<>(tkImageListener))
                .submit(imageSize.getWidth(), imageSize.getHeight());
    }

    public static void loadForumAvatar(int forumId, String userId, String url, ImageView imageView, int defResId) {
        // Delegates with isSmall false.
        loadForumAvatar(forumId,userId,url,false,imageView,defResId);
    }

    private static void loadForumAvatarImages(String url, int forumId, ImageView imageView, int defResId) {
        // url must be non-null because of the contains call below. Results are circle-cropped.
        if (imageView == null || imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isFinishing()) {
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(url, forumId))
                .priority(url.contains("melvodex-logos.melvodex-cdn") ? Priority.HIGH : Priority.NORMAL)
                .placeholder(defResId)
                .circleCrop()
                .into(imageView);
    }

    public static void loadForumImage(int forumId, String url, int defResId, ImageView imageView) {
        // No finishing check, so callers must not pass a view of a closing Activity.
        GlideApp.with(imageView.getContext())
                .load(new ImageModel(url, forumId))
                .placeholder(defResId)
                .into(imageView);
    }

    public static void loadForumAvatar(MelvodexForum melvodexForum, String userId, String url, ImageView imageView, int defResId) {
        String avatarUrl = url;
        // melvodexForum must not be null.
        if (StringUtil.isEmpty(url) && melvodexForum.getId() != 0 && StringUtil.notEmpty(userId)&&!"0".equalsIgnoreCase(userId)) {
            ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForum.getId());
            if(forumStatus != null) avatarUrl = getForumAvatarUrlById(forumStatus, userId);
            else if (melvodexForum.isTtg()){
                avatarUrl = getTTGAvatarUrlByUserId(melvodexForum, userId);
            }
        }
        // An empty result sets the default resource with no Glide request.
        if (StringUtil.isEmpty(avatarUrl)){
            imageView.setImageResource(defResId);
            return;
        }
        loadForumAvatarImages(avatarUrl, melvodexForum.getId(), imageView, defResId);
    }

    /**
     * Unlike the MelvodexForum overload, this has no TTG fallback when no ForumStatus is cached.
     */
    public static void loadForumAvatar(int forumId, String userId, String url,boolean isSmall, ImageView imageView, int defResId) {
        String avatarUrl = url;
        // Only a cached ForumStatus can supply a URL here. Without one, an empty URL shows
        // defResId.
        if (StringUtil.isEmpty(url) && forumId != 0 && StringUtil.notEmpty(userId)&&!"0".equalsIgnoreCase(userId)) {
            ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
            if(forumStatus != null) avatarUrl = getForumAvatarUrlById(forumStatus, userId);
        }
        if (StringUtil.isEmpty(avatarUrl)){
            imageView.setImageResource(defResId);
            return;
        }
        loadForumAvatarImages(avatarUrl, forumId, imageView, defResId);
    }
}
