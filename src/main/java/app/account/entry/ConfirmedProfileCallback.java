/*
 * Listens to an account sync for AccountEntryActivity and keeps its profile tab in step with the
 * result.
 */
package app.account.entry;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.network.engine.MelvodexResponse;

import java.util.ArrayList;

/**
 * Refreshes the profile tab. onSyncSucceeded reloads only when the ID is confirmed,
 * afterSyncSucceeded always reloads, and onSyncResult ignores the response.
 */
public final class ConfirmedProfileCallback extends com.bumptech.glide.AccountSyncListener {
    public final AccountEntryActivity activity;
    /**
     * The ID object given at construction is the one checked in onSyncSucceeded; the singleton is
     * not read again there.
     */
    public final MelvodexId melvodexId;

    public ConfirmedProfileCallback(AccountEntryActivity activity, MelvodexId melvodexId) {
        this.activity = activity;
        this.melvodexId = melvodexId;
    }

    @Override
    public final void onSyncSucceeded() {
        if (this.melvodexId.isConfirmed()) {
            // The profile tab may be absent, so the reload is skipped when the field is null.
            if (activity.profileFragment != null) {
                activity.profileFragment.reloadItems();
            }
        }
    }

    @Override
    public final void afterSyncSucceeded() {
        if (activity.profileFragment != null) {
            activity.profileFragment.reloadItems();
        }
    }

    @Override
    public void onSyncResult(MelvodexResponse o, ArrayList callbackItems) {
    }
}
