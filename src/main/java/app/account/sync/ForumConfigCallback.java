/*
 * Bridges the forum config helper's success and error callbacks to one Rx emission followed by
 * completion.
 */
package app.account.sync;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumConfigHelper;

import rx.Emitter;

/**
 * Adapts {@link ForumConfigHelper.ActionCallBack} into
 * {@link rx.Emitter}.
 */
public final class ForumConfigCallback implements ForumConfigHelper.ActionCallBack {

    public final Emitter<? super ForumStatus> emitter;

    public ForumConfigCallback(Emitter<? super ForumStatus> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void getConfigSuccessBack(ForumStatus forumStatus) {
        emitter.onNext(forumStatus);
        emitter.onCompleted();
    }

    @Override
    public void getConfigErrorBack(int result, String errorMsg) {
        // Failures become a null value, not onError, so subscribers must check for null; the
        // result code and message are dropped.
        emitter.onNext(null);
        emitter.onCompleted();
    }
}
