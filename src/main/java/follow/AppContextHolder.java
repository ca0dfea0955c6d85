/*
 * Keeps the application context taken from any Context it is given.
 */
package follow;

import android.content.Context;

public final class AppContextHolder {
    public final Context appContext;

    public AppContextHolder(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
