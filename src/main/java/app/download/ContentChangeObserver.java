/*
 * Watches content changes for one of two owners: a DownloadTask, whose download row it queries on
 * each change, or a Loader, which it simply tells that its content changed. The mode field is
 * fixed by whichever constructor ran, and it picks the branch in both onChange and
 * deliverSelfNotifications. In download mode, success clears the presenter's permission flag and
 * posts a refresh on the UI thread. Failure unregisters the task's observer and restarts the
 * download once through the task, which registers a new observer when it can build the request.
 */
package app.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.loader.content.Loader;

import attachment.AttachmentPresenterImp;
import attachment.AttachmentView;
import app.callbacks.ForumRefreshListener;
import app.tasks.RefreshRunnable;
import com.melvodex.base.mvp.view.BaseView;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.L;

/**
 * One observer class serves two owners, and the constructor picks which. The target is cast
 * according to mode, so mode and target type must always match.
 */
public final class ContentChangeObserver extends ContentObserver {
    // 0: download progress, 1: loader content change
    public final int mode;
    public final Object target;

    public ContentChangeObserver(Loader listener) {
        // A Handler built with no arguments binds to the calling thread's looper, so loader
        // notifications arrive on the thread that constructed this observer.
        super(new Handler());
        mode = 1;
        target = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Mode 1 also receives its own notifications. Download mode keeps the default.
        switch (mode) {
            case 1:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        Object owner = target;
        switch (mode) {
            case 0: {
                DownloadTask task = (DownloadTask) owner;
                DownloadManager.Query query = new DownloadManager.Query();
                // Filters to the one download this task enqueued, so the cursor holds at most that
                // row.
                query.setFilterById(task.downloadId);
                Cursor cursor = task.downloadManager.query(query);
                if (cursor != null) {
                    // An empty cursor skips all status handling, but the cursor is still closed
                    // below.
                    if (cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        Context context = task.context;

                        // Paused keeps observing, so a resumed download still reports completion
                        // or failure to this observer.
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                break;
                            // Pending and running, like paused, leave the observer registered and
                            // wait for a later change.
                            case DownloadManager.STATUS_PENDING:
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL: {
                                L.d(DownloadTask.class.getSimpleName(), "STATUS_SUCCESSFUL");
                                ForumRefreshListener callback = task.callback;
                                if (callback != null) {
                                    // Requires the callback's presenter to be an
                                    // AttachmentPresenterImp.
                                    AttachmentPresenterImp presenter = (AttachmentPresenterImp) callback.presenter;
                                    presenter.hasPermission = false;
                                    BaseView view = (AttachmentView) presenter.getView();
                                    // The refresh is posted only while the view has a host
                                    // context, and that context must be an Activity so the refresh
                                    // can run on its UI thread.
                                    if (view != null && view.getHostContext() != null) {
                                        ((Activity) view.getHostContext()).runOnUiThread(new RefreshRunnable(callback, 17));
                                    }
                                }
                                break;
                            }
                            case DownloadManager.STATUS_FAILED: {
                                L.d(DownloadTask.class.getSimpleName(), "FAILED");
                                L.d(DownloadTask.class.getSimpleName(), "Reason: " + reason);
                                try {
                                    // Unregistered before any retry so the old observer stops
                                    // reacting; any exception from the resolver is ignored.
                                    context.getContentResolver().unregisterContentObserver(task.observer);
                                } catch (Exception e) {
                                }
                                // retry once on failure
                                int retryCount = task.retryCount;
                                // Example: the first failure sees retryCount 0, sets it to 1 and
                                // re-enqueues with the stored url, name and path plus the forum
                                // status looked up again by forumId; a second failure sees 1 and
                                // only clears the permission flag.
                                if (retryCount == 0) {
                                    task.retryCount = retryCount + 1;
                                    task.startDownload(task.url, task.fileName, task.filePath, ForumStatusFactory.getInstance()
                                            .getForumStatus(task.forumId), task.callback);
                                } else {
                                    ForumRefreshListener callback = task.callback;
                                    if (callback != null) {
                                        ((AttachmentPresenterImp) callback.presenter).hasPermission = false;
                                    }
                                }
                                break;
                            }
                            default:
                        }
                    }
                    cursor.close();
                }
                return;
            }
            default:
                ((Loader) owner).onContentChanged();
                return;
        }
    }

    public ContentChangeObserver(DownloadTask task) {
        // With a null Handler, onChange runs on a binder thread rather than the main thread, which
        // is why the success branch posts its refresh through runOnUiThread.
        super(null);
        mode = 0;
        target = task;
    }
}
