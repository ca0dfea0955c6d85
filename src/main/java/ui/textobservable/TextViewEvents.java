/*
 * Entry point for the text change stream. It rejects a null view right away rather than at
 * subscription time.
 */
package ui.textobservable;

import android.widget.TextView;

import rx.Observable;

public abstract class TextViewEvents {
    public static Observable<CharSequence> textChanges(TextView view) {
        if (view == null) {
            throw new NullPointerException("view == null");
        }

        return Observable.create(new TextChangeOnSubscribe(view));
    }
}
