/*
 * Tracks which callers use a media source and drives the lifecycle hooks that concrete sources
 * implement. prepareSource binds the source to the calling thread's Looper on first use and calls
 * onPrepareSource once. Later callers share that preparation and are handed the stored timeline if
 * one exists. refreshSourceInfo stores a new timeline and pushes it to every registered caller.
 * Enabling and releasing callers fire onSourceEnabled and onSourceDisabled only when the enabled
 * set changes between empty and non-empty, and releasing the last caller resets all shared state
 * so the source can be prepared again.
 */
package media.source;

import android.os.Looper;

import androidx.media3.common.b0_2;
import androidx.media3.common.p0_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import allocation.BufferAllocator;
import app.network.tasks.StateChecks;
import datasource.TransferObserver;
import drm.DrmEventListener;
import drm.DrmListenerHolder;
import player.PlayerId;

public abstract class BaseMediaSource {
    /**
     * Null until the first prepareSource; afterwards every prepare must come from this thread, and
     * releasing the last caller sets it back to null.
     */
    public Looper looper;
    /**
     * Callers that called prepareSource and have not been released; each refreshSourceInfo
     * notifies every one of them.
     */
    public final ArrayList mediaSourceCallers = new ArrayList(1);
    /**
     * Callers currently enabled; moving between empty and non-empty fires onSourceEnabled or
     * onSourceDisabled.
     */
    public final HashSet enabledMediaSourceCallers = new HashSet(1);
    public final EventListenerList eventListenerList = new EventListenerList(new CopyOnWriteArrayList(), 0, null);
    public final EventListenerList drmEventListenerList = new EventListenerList(new CopyOnWriteArrayList(), 0, null);
    public p0_2 timeline;
    public PlayerId playerId;

    /**
     * Fires onSourceDisabled only when this removal empties a set that was non-empty; removing a
     * caller from an already empty set does nothing.
     */
    public final void releaseSourceCaller(MediaSourceCaller mediaSourceCaller) {
        HashSet hashSet = this.enabledMediaSourceCallers;
        boolean wasEmpty = hashSet.isEmpty();
        hashSet.remove(mediaSourceCaller);
        if (!wasEmpty && hashSet.isEmpty()) {
            onSourceDisabled();
        }
    }

    public void onSourceDisabled() {
    }

    public final void enableSourceCaller(MediaSourceCaller mediaSourceCaller) {
        // Throws NullPointerException if the source has no looper, meaning it was never prepared
        // or was fully released.
        this.looper.getClass();
        HashSet hashSet = this.enabledMediaSourceCallers;
        boolean wasEmpty = hashSet.isEmpty();
        hashSet.add(mediaSourceCaller);
        // Only the first enabled caller triggers onSourceEnabled; adding a caller already in the
        // set changes nothing.
        if (wasEmpty) {
            onSourceEnabled();
        }
    }

    public void onSourceEnabled() {
    }

    public p0_2 getInitialTimeline() {
        return null;
    }

    public boolean isSingleWindow() {
        return true;
    }

    public final void prepareSource(MediaSourceCaller mediaSourceCaller, TransferObserver transferObserver, PlayerId playerId) {
        Looper myLooper = Looper.myLooper();
        Looper looper = this.looper;
        // A source may be shared by many callers but only on one thread, so a prepare from a
        // different looper fails this check.
        StateChecks.checkState(looper == null || looper == myLooper);
        this.playerId = playerId;
        // The timeline is read before this caller registers; if it is still null, the caller waits
        // for the next refreshSourceInfo.
        p0_2 timeline = this.timeline;
        this.mediaSourceCallers.add(mediaSourceCaller);
        // On the first prepare the caller is enabled directly, without onSourceEnabled, and the
        // subclass starts loading through onPrepareSource.
        if (this.looper == null) {
            this.looper = myLooper;
            this.enabledMediaSourceCallers.add(mediaSourceCaller);
            onPrepareSource(transferObserver);
        } else if (timeline != null) {
            enableSourceCaller(mediaSourceCaller);
            mediaSourceCaller.onSourceInfoRefreshed(this, timeline);
        }
    }

    /**
     * Keeps the timeline so later prepares can replay it, then notifies all registered callers,
     * enabled or not.
     */
    public final void refreshSourceInfo(p0_2 timeline) {
        this.timeline = timeline;
        Iterator it = this.mediaSourceCallers.iterator();
        while (it.hasNext()) {
            ((MediaSourceCaller) it.next()).onSourceInfoRefreshed(this, timeline);
        }
    }

    public final void releaseSource(MediaSourceCaller mediaSourceCaller) {
        ArrayList<MediaSourceCaller> arrayList = this.mediaSourceCallers;
        arrayList.remove(mediaSourceCaller);
        // When the last caller is gone, state is cleared without calling onSourceDisabled, and
        // releaseSourceInternal lets the subclass free its resources.
        if (arrayList.isEmpty()) {
            this.looper = null;
            this.timeline = null;
            this.playerId = null;
            this.enabledMediaSourceCallers.clear();
            releaseSourceInternal();
            return;
        }
        releaseSourceCaller(mediaSourceCaller);
    }

    public final void removeDrmEventListener(DrmEventListener listener) {
        // Matches holders by reference; the copy-on-write iterator walks a snapshot, so removing
        // inside the loop is allowed and every matching holder is removed.
        CopyOnWriteArrayList copyOnWriteArrayList = this.drmEventListenerList.listeners;
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            DrmListenerHolder holder = (DrmListenerHolder) it.next();
            if (holder.listener == listener) {
                copyOnWriteArrayList.remove(holder);
            }
        }
    }

    /**
     * Same reference-based removal as for DRM listeners, applied to the general listener list.
     */
    public final void removeEventListener(FeedRefreshSubscriber feedRefreshSubscriber) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.eventListenerList.listeners;
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            EventListenerHolder eventListenerHolder = (EventListenerHolder) it.next();
            if (eventListenerHolder.listener == feedRefreshSubscriber) {
                copyOnWriteArrayList.remove(eventListenerHolder);
            }
        }
    }

    public abstract MediaPeriod createPeriod(ForumPresenter forumPresenter, BufferAllocator allocator, long startPosition);

    public abstract b0_2 getMediaItem();

    public abstract void maybeThrowSourceInfoRefreshError();

    public abstract void onPrepareSource(TransferObserver transferObserver);

    public abstract void releasePeriod(MediaPeriod mediaPeriod);

    public abstract void releaseSourceInternal();

    public abstract void setMediaItem(b0_2 mediaItem);
}
