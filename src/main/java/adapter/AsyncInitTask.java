/*
 * Moves AppInitHelper's start-up work, loading followed forums and re-registering the push token,
 * off the main thread; each task instance runs once.
 */
package adapter;

import android.os.AsyncTask;

/**
 * Runs AppInitHelper.init on a background thread.
 */
public final class AsyncInitTask extends AsyncTask<Void, Void, Void> {
    public final AppInitHelper helper;

    public AsyncInitTask(AppInitHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        helper.init();
        // No result is needed, so null fills the Void return.
        return null;
    }
}
