/*
 * Bridges a forum login or sign action to one Rx emission followed by completion, falling back to
 * the loader's status on failure.
 */
package app.account.sync;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

import rx.Emitter;

/**
 * Adapts {@link ForumLoginOrSignAction.ActionCallBack} into
 * {@link rx.Emitter}. On error, emits the status the login
 * was started with.
 */
public final class ForumLoginCallback
        implements ForumLoginOrSignAction.ActionCallBack {

    public final ForumLoginLoader parent;
    public final Emitter<? super ForumStatus> emitter;

    public ForumLoginCallback(ForumLoginLoader parent,
            Emitter<? super ForumStatus> emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void actionSuccessBack(ForumStatus forumStatus) {
        emitter.onNext(forumStatus);
        emitter.onCompleted();
    }

    @Override
    public void actionErrorBack(int resultCode, String loginResult,
            String errorMessage) {
        // A failed login still emits the status the loader started with, so subscribers get a
        // usable status instead of null or onError.
        emitter.onNext(parent.forumStatus);
        emitter.onCompleted();
    }
}
