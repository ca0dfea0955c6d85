/*
 * Stores the application context taken from the given context, which must be non-null.
 */
package adapter;

import android.content.Context;

public final class ActionContextHolder {

    public final Context appContext;

    public ActionContextHolder(Context ctx) {
        this.appContext = ctx.getApplicationContext();
    }
}
