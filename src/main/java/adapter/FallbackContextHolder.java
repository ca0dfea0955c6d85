/*
 * Stores the application context, falling back to the passed context when getApplicationContext
 * returns null.
 */
package adapter;

import android.content.Context;

public final class FallbackContextHolder {

    public final Context appContext;

    public FallbackContextHolder(Context ctx) {
        Context resolved = ctx.getApplicationContext();
        this.appContext = resolved != null ? resolved : ctx;
    }
}
