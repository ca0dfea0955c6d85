package common;

import com.melvodex.base.model.MelvodexForum;

import app.download.ForumFollowFunc;
import app.download.ForumFollowPresenter;

import rx.functions.Func1;

/**
 * Takes the follow decision from the step before: a follow is already done and emits true; an
 * unfollow asks the user first. Same as {@link ForumFollowFunc}.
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
        return new ForumFollowFunc(presenter, forum).call((Boolean) o);
    }
}
