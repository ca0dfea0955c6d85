package binding;

import ads.AdCallback;
import ads.AdSlot;
import rx.Emitter;
import rx.functions.Action1;

/**
 * Emitter step of a topic list load. Kind 3 preloads the payload's ad and emits the loader once the
 * ad is ready or has failed (its loadFailed flag tells which), so a zip of the page's tasks never
 * waits on a missing ad.
 */
public final class FragmentRecyclerBinding implements Action1<Emitter<Object>> {
    public final Object host;
    public final int kind;
    public final Object payload;
    public final boolean flag;

    public FragmentRecyclerBinding(Object host, int kind, Object payload, boolean flag) {
        this.host = host;
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void call(final Emitter<Object> emitter) {
        final AdSlot adLoader = (AdSlot) payload;
        adLoader.setPreLoadListener(new AdCallback() {
            @Override
            public void onComplete() {
                emitter.onNext(adLoader);
                emitter.onCompleted();
            }

            @Override
            public void onFail() {
                emitter.onNext(adLoader);
                emitter.onCompleted();
            }
        });
        adLoader.loadCurrentAd();
    }
}
