/*
 * Produces a ForumStatus for a forum, logging in first when needed. A valid, unexpired login is
 * emitted unchanged; otherwise an SSO sign-in or a password login runs through ForumLoginCallback;
 * with no usable credentials the status is emitted unchanged.
 */
package app.account.sync;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.StringUtil;

import rx.Emitter;
import rx.functions.Action1;

/**
 * Emitter that logs in to a specific forum and emits the
 * resulting {@link ForumStatus}. If the user is already
 * logged in to that forum, emits the status immediately.
 */
public final class ForumLoginLoader implements Action1<Emitter<ForumStatus>> {

    public final SearchParams params;
    public final ForumStatus forumStatus;

    public ForumLoginLoader(SearchParams params, ForumStatus forumStatus) {
        this.params = params;
        this.forumStatus = forumStatus;
    }

    @Override
    public void call(Emitter<ForumStatus> emitter) {
        // Both conditions are required: a login marked as expired goes through the login steps
        // again.
        if (forumStatus.isLogin() && !forumStatus.loginExpire) {
            emitter.onNext(forumStatus);
            emitter.onCompleted();
            return;
        }

        ForumLoginOrSignAction forumLoginAction =
                new ForumLoginOrSignAction(
                        params.context, forumStatus, MelvodexEngine.CallMethod.SNC);
        forumLoginAction.setTimeOut(10, 10);
        ForumLoginCallback callback =
                new ForumLoginCallback(this, emitter);
        // The SSO route needs a non-silent user, an SSO sign or login flag, a stored user name and
        // no stored password, and it passes only the user name. Because this branch is checked
        // first, an SSO forum that has a password falls through to the password login below.
        if (!MelvodexId.getInstance().isSilentUser()
                && (forumStatus.isSsoSign() || forumStatus.isSsoLogin())
                && !StringUtil.isEmpty(forumStatus.melvodexForum.getUserName())
                && !forumStatus.melvodexForum.hasPassword()) {
            forumLoginAction.signForum(
                    forumStatus.melvodexForum.getUserName(),
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    false,
                    callback,
                    null);
        } else if (!StringUtil.isEmpty(forumStatus.melvodexForum.getUserName())
                && forumStatus.melvodexForum.hasPassword()) {
            forumLoginAction.loginForum(
                    forumStatus.melvodexForum.getUserName(),
                    forumStatus.melvodexForum.getPassword(),
                    true,
                    false,
                    false,
                    false,
                    callback,
                    null);
        } else {
            // Neither route applies, for example no user name is stored, so the current status is
            // emitted unchanged and no request is made.
            emitter.onNext(forumStatus);
            emitter.onCompleted();
        }
    }
}
