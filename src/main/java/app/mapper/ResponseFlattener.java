package app.mapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * flatMap step that turns one loaded result into a stream: an Observable passes through, a list
 * emits its elements one by one, any other value (a card ViewItem) is emitted alone. The kind names
 * the card type the result was loaded for.
 */
public final class ResponseFlattener implements Func1<Object, Observable> {
    public final int kind;

    public ResponseFlattener(int kind) {
        this.kind = kind;
    }

    @Override
    public Observable call(Object obj) {
        if (obj instanceof Observable) {
            return (Observable) obj;
        }
        if (obj instanceof Iterable) {
            return Observable.from((Iterable) obj);
        }
        return Observable.just(obj);
    }
}
