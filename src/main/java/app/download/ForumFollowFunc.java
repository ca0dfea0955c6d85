package app.download;

import com.melvodex.base.model.MelvodexForum;

import rx.Observable;
import rx.functions.Func1;

/**
 * Second step of a follow toggle, after the presenter has decided whether the forum is to be
 * followed: a follow is already done and emits true; an unfollow waits for the user's answer in the
 * confirmation dialog.
 */
public final class ForumFollowFunc implements Func1<Boolean, Observable<Boolean>> {
    public final ForumFollowPresenter presenter;
    public final MelvodexForum forum;

    public ForumFollowFunc(ForumFollowPresenter presenter, MelvodexForum forum) {
        this.presenter = presenter;
        this.forum = forum;
    }

    @Override
    public Observable<Boolean> call(Boolean needFollow) {
        if (needFollow != null && needFollow) {
            return Observable.just(true);
        }
        return Observable.create(new UnfollowConfirmOnSubscribe(presenter, forum));
    }
}
