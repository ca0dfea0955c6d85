/*
 * Holds the application-level context used by feed loaders, plus one FeedCache per repository.
 */
package app.account.sync;

import android.content.Context;

public final class FeedRepository {
    public final Context context;
    public final FeedCache cache = new FeedCache();

    public FeedRepository(Context context) {
        this.context = context.getApplicationContext();
    }
}
