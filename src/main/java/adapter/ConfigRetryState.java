/*
 * Mutable state carried between config attempts; baseUrl and retryCount change on each retry.
 */
package adapter;

import android.content.SharedPreferences;

import app.callbacks2.ActionDispatcher;

public final class ConfigRetryState {

    public String baseUrl;
    public SharedPreferences prefs;
    public String prefsKey;
    public int retryCount;
    public ActionDispatcher engine;

    public ConfigRetryState() {
    }
}
