package async;

import java.util.ArrayList;

import app.account.sync.FeedPage;
import app.account.sync.FeedPageLoader;
import app.account.sync.FeedRepository;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * Emits a fresh first page of the user feed as a plain item list (kind 12: the feed's pull to
 * refresh). The page request is blocking, so it runs on the thread the emitter is subscribed on.
 */
public final class EmitterAction implements Action1<Emitter<ArrayList<Object>>> {
    public final FeedRepository repository;
    public final int kind;

    public EmitterAction(FeedRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void call(Emitter<ArrayList<Object>> emitter) {
        Observable.create(new FeedPageLoader(repository, 1, null), Emitter.BackpressureMode.BUFFER)
                .map((FeedPage page) -> page == null ? new ArrayList<Object>() : page.items)
                .subscribe(emitter::onNext, emitter::onError, emitter::onCompleted);
    }
}
