/*
 * Stores the application context of the given context, which must be non-null.
 */
package adapter;

import android.content.Context;

public final class ContextHolder {
    public final Context appContext;

    public ContextHolder(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }
}
