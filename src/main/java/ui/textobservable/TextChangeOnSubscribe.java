/*
 * Turns a TextView's text changes into an RxJava stream. Each subscription attaches its own text
 * watcher, emits the current text at once, and detaches that watcher when its subscriber
 * unsubscribes.
 */
package ui.textobservable;

import android.widget.TextView;

import androidx.appcompat.widget.SearchAndLoginTextWatcher;

import rx.Observable;
import rx.Subscriber;

public final class TextChangeOnSubscribe implements Observable.OnSubscribe {
    public final TextView textView;

    public TextChangeOnSubscribe(TextView textView){
        this.textView = textView;
    }

    @Override
    public final void call(Object o) {
        Subscriber<CharSequence> subscriber = (Subscriber<CharSequence>) o;
        androidx.datastore.preferences.PrefsAndMainThreadHelper.checkMainThread();
        SearchAndLoginTextWatcher listener = new SearchAndLoginTextWatcher(subscriber, 4);
        textView.addTextChangedListener(listener);
        subscriber.add(new TextWatcherSubscription(this, listener));
        // Emits the text present at subscription time before any change arrives.
        subscriber.onNext(textView.getText());

    }
}
