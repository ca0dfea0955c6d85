/*
 * Builds an InstanceIdResult when called on an executor, combining the given messaging instance,
 * queue, settings, context and executor with one InstanceIdStore shared across the process. The
 * store is looked up under the InstanceIdStore class lock. If there is no live store, one is made
 * over a private SharedPreferences file, initialized and published before the lock is released.
 * Concurrent callers therefore end up with the same store.
 */
package app.instanceid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.f8_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class InstanceIdTask implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;
    public final f8_2 taskQueue;
    public final androidx.appcompat.widget.a0_2 appSettings;

    public InstanceIdTask(Context context, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, FirebaseMessaging firebaseMessaging, f8_2 taskQueue, androidx.appcompat.widget.a0_2 appSettings) {
        this.context = context;
        this.executor = scheduledThreadPoolExecutor;
        this.messaging = firebaseMessaging;
        this.taskQueue = taskQueue;
        this.appSettings = appSettings;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledThreadPoolExecutor executor = this.executor;
        FirebaseMessaging messaging = this.messaging;
        f8_2 taskQueue = this.taskQueue;
        androidx.appcompat.widget.a0_2 appSettings = this.appSettings;
        InstanceIdStore store;
        // The store is shared process-wide through a weak reference and created on first use.
        synchronized (InstanceIdStore.class) {
            Reference storeRef = InstanceIdStore.instanceRef;
            if (storeRef != null) {
                store = (InstanceIdStore) storeRef.get();
            } else {
                store = null;
            }
            // A weak reference whose store was garbage collected yields null here, so a collected
            // store is rebuilt exactly like a missing one.
            if (store == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
                store = new InstanceIdStore(sharedPreferences, executor);
                // initialize runs before the reference is published and while the lock is held, so
                // no other caller can obtain a store that is not yet initialized.
                store.initialize();
                InstanceIdStore.instanceRef = new WeakReference<>(store);
            }
        }
        return new InstanceIdResult(messaging, taskQueue, store, appSettings, context, executor);
    }
}
