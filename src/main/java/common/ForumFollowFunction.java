package common;

import com.melvodex.base.model.MelvodexForum;

import app.download.ForumFollowPresenter;

import rx.functions.Func1;

/**
 * Follows the forum, or asks before unfollowing it; emits true once it is followed.
 */
public final class ForumFollowFunction implements Func1 {
    public final ForumFollowPresenter presenter;
    public final MelvodexForum forum;

    public ForumFollowFunction(ForumFollowPresenter presenter, MelvodexForum forum) {
        this.presenter = presenter;
        this.forum = forum;
    }

    @Override
    public Object call(Object o) {
        return presenter.checkFollowState(forum);
    }
}
