/*
 * Unfollows a forum when subscribed: posts an unfollow event, removes and deletes the account
 * through the presenter, then emits true and completes.
 */
package app.download;

import com.melvodex.base.model.MelvodexForum;

import rx.Observable;
import rx.Subscriber;

public final class UnfollowOnSubscribe implements Observable.OnSubscribe<Boolean> {

    public final ForumFollowPresenter presenter;
    public final MelvodexForum forum;

    public UnfollowOnSubscribe(ForumFollowPresenter presenter, MelvodexForum forum) {
        this.presenter = presenter;
        this.forum = forum;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        presenter.postFollowEvent(String.valueOf(forum.getId()), false);
        presenter.unfollowAndDeleteAccount(); // Once unfollow, delete account
        // Everything runs synchronously in call, so true is emitted only after
        // unfollowAndDeleteAccount returns.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
