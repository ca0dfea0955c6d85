/*
 * Receives the local account list. If the activity is still alive and syncing was requested, it
 * opens an AccountSyncDialog to fetch account info, which reports back through
 * AccountInfoCallback.
 */
package app.account.entry;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.network.action.MelvodexAccountAction;

import java.util.ArrayList;

import app.account.sync.AccountSyncDialog;

public final class LocalAccountSyncCallback implements MelvodexAccountAction.GetLocalAccountBack {

    public final AccountEntryActivity activity;
    public final boolean shouldSync;

    public LocalAccountSyncCallback(AccountEntryActivity activity, boolean shouldSync) {
        this.activity = activity;
        this.shouldSync = shouldSync;
    }

    @Override
    public void getLocalAccountBack(ArrayList list) {
        if (!activity.destroyed && shouldSync) {
            AccountSyncDialog syncDialog = new AccountSyncDialog(activity);
            // A one-shot flag: it is read, then cleared, so only the first callback after it is
            // set marks syncLocalAccount. Its value is also passed on as AccountInfoCallback's
            // shouldSync.
            boolean from_launch = activity.prefs.getBoolean("should_sync_local_account", false);
            if (from_launch) {
                syncDialog.syncLocalAccount = true;
                activity.prefs.edit().putBoolean("should_sync_local_account", false).apply();
            }
            syncDialog.fetchInfo(new AccountInfoCallback(activity, from_launch), true, true, true, true);
        }
    }
}
