package app.account.sync;

import android.content.Context;

/**
 * Repository for search data operations.
 * Holds the application Context and the current search parameters.
 */
public final class SearchRepository {
    public final Context context;
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public SearchParams params;

    public SearchRepository(Context context) {
        this.context = context.getApplicationContext();
    }
}
