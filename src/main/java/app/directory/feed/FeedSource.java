/*
 * Pairs an RxJava Observable of feed data with an integer kind, both fixed at construction.
 */
package app.directory.feed;

import rx.Observable;

public final class FeedSource {
    public final int kind;
    public final Observable source;

    public FeedSource(Observable observable, int i) {
        this.kind = i;
        this.source = observable;
    }
}
