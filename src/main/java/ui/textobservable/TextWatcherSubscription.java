/*
 * Undoes one text change subscription: when its subscriber unsubscribes, the watcher that
 * subscription added is removed from the same TextView, and the base class runs that removal on
 * the main thread.
 */
package ui.textobservable;

import androidx.appcompat.widget.SearchAndLoginTextWatcher;

import rx.android.MainThreadSubscription;

public final class TextWatcherSubscription extends MainThreadSubscription {
    public final TextChangeOnSubscribe source;
    public final SearchAndLoginTextWatcher listener;

    public TextWatcherSubscription(TextChangeOnSubscribe source, SearchAndLoginTextWatcher listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public final void onUnsubscribe() {
        source.textView.removeTextChangedListener(listener);

    }
}
