/*
 * Passes prefetch outcomes on to the dispatcher. A successful prefetch forwards the fetched
 * account info, and a failure calls the same onAccountInfoFetched method with null, so the
 * dispatcher must treat null as the failure signal.
 */
package app.login;

import app.auth.LoginResultCallback;
import app.callbacks2.ActionDispatcher;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.network.action.ForumBaseAction;

public final class AccountInfoCallback implements LoginResultCallback {
    public final ActionDispatcher callback;

    public AccountInfoCallback(ActionDispatcher callback) {
        this.callback = callback;
    }

    @Override // app.auth.LoginResultCallback
    public final void onPrefetchSuccess(PrefetchAccountInfo info) {
        this.callback.onAccountInfoFetched(info);
    }

    @Override // app.auth.LoginResultCallback
    public final void onPrefetchFailure(ForumBaseAction.ForumResult failure) {
        this.callback.onAccountInfoFetched(null);
    }
}
