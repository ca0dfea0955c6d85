/*
 * Callbacks for the start and the end of a load.
 */
package app.account.entry;

public interface LoadStateListener {
    void onLoadStart();
    void onLoadFinish();
}
