/*
 * Rx subscriber used by ForumLoginFlow in two roles. In mode 0, completion and error both dismiss
 * the flow's progress indicator, and values are ignored. In any other mode, each value, or null on
 * error, is passed to ForumLoginFlow.onAccountInfoFetched, so a failed fetch reaches it the same
 * way as no account info would.
 */
package app.login;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

import rx.Subscriber;

// Mode 0 only waits for completion; any other mode delivers the prefetched account info.
public final class PrefetchSubscriber extends Subscriber {
    public final int mode;
    public final ForumLoginFlow loginHelper;

    public PrefetchSubscriber(ForumLoginFlow loginHelper, int mode) {
        this.mode = mode;
        this.loginHelper = loginHelper;
    }

    @Override
    public void onCompleted() {
        switch (mode) {
            case 0:
                loginHelper.dismissProgress();
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (mode) {
            case 0:
                loginHelper.dismissProgress();
                return;
            default:
                ForumLoginFlow.onAccountInfoFetched(loginHelper, null);
                return;
        }
    }

    @Override
    public void onNext(Object o) {
        switch (mode) {
            case 0:
                break;
            default: {
                PrefetchAccountInfo prefetchAccountInfo = (PrefetchAccountInfo) o;
                ForumLoginFlow.onAccountInfoFetched(loginHelper, prefetchAccountInfo);
                break;
            }
        }
    }
}
