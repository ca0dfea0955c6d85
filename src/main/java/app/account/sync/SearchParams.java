package app.account.sync;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;

/**
 * Shared state for a search in one forum; {@code cancelled}
 * may be set from another thread.
 */
public final class SearchParams {
    public Context context;
    public MelvodexForum forum;
    public String keyword;
    /**
     * Volatile so that a cancel from another thread is seen by the loader threads.
     */
    public volatile boolean cancelled;
}
