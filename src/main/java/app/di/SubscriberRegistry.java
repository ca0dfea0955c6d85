/*
 * Registry holding, per event class, a concurrent map from listener to the executor supplied with
 * it, plus a pending-event queue and a UI executor. subscribe files each listener under the
 * RegisterFieldOptions class, creating that map on first use while holding the registry's lock.
 */
package app.di;

import com.google.firebase.concurrent.UiExecutor;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.Executor;

import events.ComponentProvider;
import events.EventListener2;
import events.EventRegistry;

public final class SubscriberRegistry implements EventRegistry, ComponentProvider {
    public final HashMap listenersByType;
    public ArrayDeque pendingEvents;
    public final UiExecutor uiExecutor;

    public SubscriberRegistry(UiExecutor uiExecutor) {
        this.listenersByType = new HashMap();
        this.pendingEvents = new ArrayDeque();
        this.uiExecutor = uiExecutor;
    }

    public final void subscribe(Executor executor, final EventListener2 eventListener2) {
        synchronized (this) {
            // getClass() throws NullPointerException for a null executor before anything is
            // stored.
            executor.getClass();
            if (!listenersByType.containsKey(com.google.firebase.RegisterFieldOptions.class)) {
                listenersByType.put(com.google.firebase.RegisterFieldOptions.class, new ConcurrentHashMap());
            }
            final ConcurrentHashMap concurrentHashMap =
                (ConcurrentHashMap) listenersByType.get(com.google.firebase.RegisterFieldOptions.class);
            // Subscribing the same listener again replaces its executor rather than adding a
            // second entry.
            concurrentHashMap.put(eventListener2, executor);
        }
    }
}
