/*
 * Enqueues a file download with the system DownloadManager, adding forum request headers when a
 * forum status is given. It then registers a ContentChangeObserver on the downloads provider, so
 * status changes for this download are handled there. The observer reads downloadManager,
 * downloadId, context and the stored arguments back from this object. On a first failure, it calls
 * startDownload again with those arguments.
 */
package app.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import app.callbacks.ForumRefreshListener;
import app.prefs.SettingsFragment;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.UserAgent;
import com.melvodex.localization.R;

import java.io.File;
import java.util.ArrayList;

/**
 * context must be set before startDownload, because it is used unchecked.
 * retryCount survives restarts, which limits failures to one retry.
 */
public final class DownloadTask {
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    public Context context;
    public String url;
    public String filePath;
    public String fileName;
    public int forumId;

    public int retryCount;

    public ContentChangeObserver observer;

    public ForumRefreshListener callback;

    public long downloadId;
    public DownloadManager downloadManager;
    /**
     * Stores the arguments first so a retry can replay them; if the URL cannot be turned into a
     * request, the error is only printed and nothing is enqueued or observed.
     */
    public final void startDownload(String url, String name, String filePath, ForumStatus forumStatus, ForumRefreshListener callback) {
        this.callback = callback;

        if (forumStatus != null) {
            // Kept so a retry can look the forum status up again by id; with a null status, the
            // previous forumId stays.
            forumId = forumStatus.getId();
        }

        Notification notification;
        this.url = url;
        this.fileName = name;
        this.filePath = filePath;
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        new ArrayList<>();
        DownloadManager.Request request = null;
        try {
            Uri uri = Uri.parse(this.url);
            request = new DownloadManager.Request(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(request != null) {
            request.setTitle(name);
            if(forumStatus != null) {
                String cookieDomain = ActivityTransitions.getDomain(forumStatus.getUrl());
                // Cookies are sent only when getDomain gives the same result, ignoring case, for
                // the forum URL and the download URL; the other forum headers are always added.
                if(cookieDomain.equalsIgnoreCase(ActivityTransitions.getDomain(this.url)))
                    request.addRequestHeader("Cookie", forumStatus.getCookie());
                request.addRequestHeader("Referer", ActivityTransitions.getRefererUrl(forumStatus.getUrl()));
                request.addRequestHeader("Connection", "keep-alive");
                request.addRequestHeader("Accept", "*/*");
                request.addRequestHeader("User-Agent", UserAgent.getUserAgentString(context, forumStatus));
                request.addRequestHeader("Accept-Language", DeviceUtil.getDeviceLocal(context));
                if(forumStatus.getUseZip()){
                    request.addRequestHeader("Accept-Encoding", "gzip");
                }
            }
            // The system notification is shown while downloading and remains after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDescription(context.getString(R.string.download));
            File downloadDir = new File(AppUtils.getDownloadLocation(context));
            // mkdir creates only the final folder, not any missing parents.
            if (!downloadDir.exists()) {
                downloadDir.mkdir();
            }
            String fileName = AppUtils.getDownloadLocation(context) + File.separator + name;
            // filePath ends up as the download location plus the name, overriding the value passed
            // in.
            this.filePath = fileName;
            // Use the MIME type for this file type
            request.setMimeType(MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name)));
            // Save into the public directory chosen in the preferences
            request.allowScanningByMediaScanner();
            int defaultMode = SettingsFragment.defaultMode;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("prefernece.download",
                    AppUtils.DEFAULT_DOWNLOAD_LOCATION);
            // The destination is the file in the folder the "prefernece.download" preference
            // names (a full path, not a public directory type).
            request.setDestinationUri(Uri.fromFile(new File(value, name)));
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is what the observer filters its query on.
            this.downloadId = downloadManager.enqueue(request);
            // observer to retry it again
            observer = new ContentChangeObserver(this);
            // Observing the whole downloads URI with descendants means any download's change
            // triggers onChange; the observer narrows it down by downloadId.
            context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        }
    }
}
