package com.bumptech.glide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.melvodex.base.util.BaseEventBusUtil;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;

import app.base.BaseForumActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's helpers for picked files: name, MIME type, local path and size of a content or file
 * uri, and saving a taken photo to the gallery; also restyles a forum screen's toolbar and reloads
 * the feeds after an interest tag is unfollowed.
 */
public final class PickedFileUtil {

    private PickedFileUtil() {
    }

    // Everything known about the picked file, for an upload.
    public static UploadFileInfo getUploadFileInfo(Context context, Uri uri) {
        UploadFileInfo info = new UploadFileInfo();
        info.setUri(uri);
        info.setPath(getPath(context, uri));
        info.setFileName(getFileName(context, uri));
        info.setMimeType(getMimeType(context, uri));
        long size = 0;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        if (size <= 0 && info.getPath() != null) {
            size = new File(info.getPath()).length();
        }
        info.setSize(size);
        return info;
    }

    // The display name of the file, or the last path segment when the provider has none.
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return name != null ? name : uri.getLastPathSegment();
    }

    // The MIME type from the provider, else from the file extension.
    public static String getMimeType(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type;
    }

    // The local file path of the uri, or null when the provider gives none.
    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            path = null;
        }
        return path;
    }

    public static UploadFileInfo getSharedFileInfo(Context context, Uri uri) {
        return getUploadFileInfo(context, uri);
    }

    // Adds the photo to the gallery and returns its content uri as text.
    public static String saveToGallery(Context context, File file) throws FileNotFoundException {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
    }

    // A forum screen inside the forum home gets its toolbar's icons in the forum's style again
    // after its action bar changed.
    public static void restyleForumToolbar(Activity activity) {
        if (activity instanceof BaseForumActivity) {
            ((BaseForumActivity) activity).applyToolbarStyle();
        }
    }

    // An interest tag was unfollowed: the feed lists are loaded again.
    public static void onInterestTagUnfollowed(Context context, String tag) {
        BaseEventBusUtil.postRefreshFeedlistEvent();
    }
}
