/*
 * Keeps the application context rather than the caller's, plus a UiHandler that refers back to
 * this holder only through a weak reference; CacheWriteTask also reaches the context through such
 * a reference.
 */
package app.download;

import android.content.Context;

import app.listeners.UiHandler;
import app.notification.NotificationScrollChecker;

import java.lang.ref.WeakReference;

public final class SearchCacheHolder {
    public final Context context;
    public final UiHandler observer;
    public NotificationScrollChecker forumHelper;

    public SearchCacheHolder(Context context) {
        this.context = context.getApplicationContext();
        UiHandler o = new UiHandler(4);
        o.reference = new WeakReference<>(this);
        this.observer = o;
    }
}
