/*
 * Mutable holder for a Context that ForumSettingsLoader reads when it runs.
 */
package app.forum.request;

import android.content.Context;

public final class ContextHolder {
    public Context context;
}
