package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.network.action.ForumBaseAction;
import com.melvodex.base.util.TkRxException;

import app.auth.LoginResultCallback;

import rx.Emitter;

/**
 * Adapts a login callback to an Rx emitter: success emits one value and then completes, and
 * failure emits only an error.
 */
public final class PrefetchEmitterCallback
    implements LoginResultCallback
{
    public final Emitter emitter;

    public PrefetchEmitterCallback(Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onPrefetchSuccess(PrefetchAccountInfo prefetchAccountInfo) {
        Emitter<PrefetchAccountInfo> emitter = (Emitter<PrefetchAccountInfo>) this.emitter;
        emitter.onNext(prefetchAccountInfo);
        emitter.onCompleted();
    }

    @Override
    public final void onPrefetchFailure(ForumBaseAction.ForumResult forumResult) {
        Emitter emitter = this.emitter;
        // The server's text and reason travel in TkRxException; the new Exception records only
        // this call site.
        TkRxException tkRxException = new TkRxException(forumResult.resultTxt, forumResult.resultReason, new Exception());
        emitter.onError(tkRxException);
    }
}
