/*
 * Background loader that queries external MediaStore files, newest first, for images, and for
 * videos too when includeVideo is set, then groups them by parent directory. The result map's
 * "images" key holds every usable Image, and its "folders" key holds a copy of the folder list,
 * each folder using its first image as cover. The last good cursor stays open with the observer
 * registered until a newer cursor or a reset closes it. Results are cached for onStartLoading, and
 * a content change or an empty cache forces a new query.
 */
package app.photopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.os.CancellationSignal;

import androidx.core.content.ContentResolverCompat;

import app.download.ContentChangeObserver;

import androidx.loader.content.AsyncTaskLoader;

import model.FolderItem;

import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.melvodex.base.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ImageFolderLoader extends AsyncTaskLoader {
    public HashMap cachedResult;
    /**
     * Non-null only while a query runs. It is guarded by this so that cancelLoadInBackground can
     * reach it from another thread.
     */
    public CancellationSignal cancelSignal;
    private Cursor openCursor;
    /**
     * Working list, cleared at the start of each load. Results receive a copy, so a later load
     * does not change a list already delivered.
     */
    public final ArrayList folders = new ArrayList();
    public final boolean includeVideo;
    public final ContentChangeObserver observer;
    /**
     * Column order matters: index 0 is read as the path, 1 as the display name, 2 as the date
     * added (also the sort column) and 3 as the MIME type.
     */
    public static final String[] projection = {"_data", "_display_name", "date_added", "mime_type", "_size", "_id"};
    /**
     * In MediaStore, media type 1 is an image and 3 is a video.
     */
    public final String selectionAll = "media_type=1 OR media_type=3";
    public final String selectionImagesOnly = "media_type=1";

    public ImageFolderLoader(Context context, boolean includeVideo) {
        super(context);
        this.observer = new ContentChangeObserver(this);
        this.includeVideo = includeVideo;
    }

    @Override
    public final void cancelLoadInBackground() {
        super.cancelLoadInBackground();
        // The lock pairs with loadInBackground, which creates and clears the signal under the same
        // lock.
        synchronized (this) {
            CancellationSignal signal = this.cancelSignal;
            if (signal != null) {
                signal.cancel();
            }
        }
    }

    @Override
    public final void deliverResult(Object obj) {
        HashMap hashMap = (HashMap) obj;
        // A result that arrives after reset is dropped. Otherwise it is cached, even while
        // stopped, and forwarded only while started.
        if (isReset()) {
            return;
        }
        this.cachedResult = hashMap;
        if (isStarted()) {
            super.deliverResult(hashMap);
        }
    }

    @Override
    public final Object loadInBackground() {
        Cursor cursor;
        synchronized (this) {
            // A cancel that comes before the query returns null without touching the resolver.
            if (isLoadInBackgroundCanceled()) {
                return null;
            }
            this.cancelSignal = new CancellationSignal();
        }
        HashMap hashMap = new HashMap();
        try {
            if (this.includeVideo) {
                ContentResolver contentResolver = getContext().getContentResolver();
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String[] columns = projection;
                cursor = ContentResolverCompat.query(contentResolver, contentUri, columns, this.selectionAll, null, columns[2] + " DESC", this.cancelSignal);
            } else {
                ContentResolver resolver = getContext().getContentResolver();
                Uri filesUri = MediaStore.Files.getContentUri("external");
                String[] queryColumns = projection;
                cursor = ContentResolverCompat.query(resolver, filesUri, queryColumns, this.selectionImagesOnly, null, queryColumns[2] + " DESC", this.cancelSignal);
            }
            try {
                // An empty or missing cursor is routed into the catch below through this
                // exception, so an empty map is returned.
                if (cursor == null || cursor.getCount() <= 0) {
                    throw new RuntimeException("No Pics or Folders");
                }
                cursor.registerContentObserver(this.observer);
                this.folders.clear();
                ArrayList images = new ArrayList();
                cursor.moveToFirst();
                do {
                    String[] rowColumns = projection;
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(rowColumns[0]));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(rowColumns[1]));
                    Image image = null;
                    long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(rowColumns[2]));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(rowColumns[3]));
                    if (!StringUtil.isEmpty(path) ? new File(path).exists() : false) {
                        // A row with no display name gets no Image, and the null check below keeps
                        // it out of every folder as well.
                        if (!TextUtils.isEmpty(displayName)) {
                            image = new Image(path, displayName, dateAdded, mimeType);
                            images.add(image);
                        }
                        File parentFile = new File(path).getParentFile();
                        if (image != null && parentFile != null && parentFile.exists()) {
                            String absolutePath = parentFile.getAbsolutePath();
                            FolderItem folderItem = null;
                            ArrayList knownFolders = this.folders;
                            if (knownFolders != null) {
                                Iterator it = knownFolders.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    FolderItem candidate = (FolderItem) it.next();
                                    if (TextUtils.equals(candidate.path, absolutePath)) {
                                        folderItem = candidate;
                                        break;
                                    }
                                }
                            }
                            // The first image seen for a directory becomes its cover. With
                            // descending dates, rows dated 300 and then 200 in one folder give the
                            // 300 image.
                            if (folderItem == null) {
                                folderItem = new FolderItem();
                                folderItem.name = parentFile.getName();
                                folderItem.path = absolutePath;
                                folderItem.cover = image;
                                ArrayList folderImages = new ArrayList();
                                folderImages.add(image);
                                folderItem.images = folderImages;
                                this.folders.add(folderItem);
                            } else {
                                folderItem.images.add(image);
                            }
                        }
                    }
                } while (cursor.moveToNext());
                hashMap.put("images", images);
                hashMap.put("folders", new ArrayList(this.folders));
                synchronized (this) {
                    // The previous cursor is closed only if it is a different object; the new one
                    // is then kept open.
                    if (this.openCursor != null && this.openCursor != cursor) {
                        this.openCursor.close();
                    }
                    this.openCursor = cursor;
                }
            } catch (RuntimeException unused) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } finally {
            synchronized (this) {
                this.cancelSignal = null;
            }
        }
        return hashMap;
    }

    @Override
    public final void onCanceled(Object obj) {
        HashMap hashMap = (HashMap) obj;
        // A result discarded by cancellation is emptied, which drops its references to both lists.
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Any running load is cancelled first, then the held cursor is closed and the cache is
        // dropped, so the next start forces a query.
        cancelLoad();
        synchronized (this) {
            if (this.openCursor != null) {
                this.openCursor.close();
                this.openCursor = null;
            }
        }
        HashMap hashMap = this.cachedResult;
        if (hashMap != null) {
            hashMap.clear();
        }
        this.cachedResult = null;
    }

    @Override
    public final void onStartLoading() {
        HashMap hashMap = this.cachedResult;
        // A cached result is handed over at once while started, without waiting for a new query.
        if (hashMap != null && !isReset()) {
            this.cachedResult = hashMap;
            if (isStarted()) {
                super.deliverResult(hashMap);
            }
        }
        if (takeContentChanged() || this.cachedResult == null) {
            forceLoad();
        }
    }

    @Override
    public final void onStopLoading() {
        // Stopping only cancels the running load; the cache and the held cursor remain until
        // reset.
        cancelLoad();
    }
}
