package network;

import android.app.Activity;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;

import rx.Emitter;
import rx.Observable;

/**
 * "Connect to Melvodex" after a forum login: signs in to the forum again with the Melvodex ID
 * (sign_in with its token and code, plus the forum account's name and stored password), which
 * ties the forum account to the Melvodex ID. Emits the forum status on success; a refusal ends in
 * onError with the forum's message.
 */
public final class LoginRequest {
    public final Activity activity;

    public LoginRequest(Activity activity) {
        this.activity = activity;
    }

    public Observable<ForumStatus> execute(final ForumStatus forumStatus) {
        return Observable.create(emitter -> new ForumLoginOrSignAction(activity, forumStatus).signForum(
                forumStatus.melvodexForum.getUserName(), forumStatus.melvodexForum.getPassword(), true, false, null,
                new ForumLoginOrSignAction.ActionCallBack() {
                    @Override
                    public void actionSuccessBack(ForumStatus status) {
                        emitter.onNext(status);
                        emitter.onCompleted();
                    }

                    @Override
                    public void actionErrorBack(int resultReason, String errorMessage, String errorCode) {
                        emitter.onError(new RuntimeException(errorMessage));
                    }
                }, null), Emitter.BackpressureMode.BUFFER);
    }
}
