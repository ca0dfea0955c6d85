package media.subtitle;

import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.SdkInitListener;
import com.melvodex.base.util.L;

import app.pool.Resettable;

import rx.Observer;
import rx.functions.Func1;

/**
 * Small shared callbacks, chosen by kind:
 * 1 default cue decoder factory (CueDecoderFactory.DEFAULT_FACTORY), 10 ad controller init listener,
 * 15 start-up wallet refresh observer (AppStartup), 17 shared factory (Injectors),
 * 21 member list's LoadState passed on (ForumFeedFragment's online card), 24 pool resetter (FactoryPools).
 */
public final class BannerFactory implements Observer, Func1, Resettable, SdkInitListener {
    public final int kind;

    public BannerFactory(int kind) {
        this.kind = kind;
    }

    // kind 21: the member list loader (mode 1) already emits a LoadState, with the server's
    // message and page on a failed load; it passes on as it is.
    @Override
    public Object call(Object obj) {
        return obj;
    }

    // kind 24: pooled instances keep their state; nothing to reset.
    @Override
    public void reset(Object instance) {
    }

    // kind 15: the wallet refresh already stored the balance; the result needs no more work.
    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        L.d("wallet init failed: " + e.getMessage());
    }

    @Override
    public void onCompleted() {
    }

    // kind 10: the ad controller's init outcome is only logged.
    @Override
    public void onInit() {
        L.d("[Display.io SDK] init done");
    }

    @Override
    public void onInitError(DIOError error) {
        L.e("[Display.io SDK] init failed: " + error.getMessage());
    }
}
