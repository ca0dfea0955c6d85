/*
 * Supplies the forum of the user a message is being sent to, as the source of the chain built in
 * FollowListFragment.sendPmToUser. A stored account with the user's forum id is emitted at once.
 * Otherwise the forum is fetched by id, and ForumCallback finishes the emitter when the lookup
 * answers.
 */
package app.talvalio;

import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.GetMelvodexForumsAction;

import rx.Emitter;
import rx.functions.Action1;

public final class ForumEmitterAction implements Action1 {
    public final FollowListFragment owner;
    public final UserBean user;

    public ForumEmitterAction(FollowListFragment owner, UserBean user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public final void call(Object emitterObject) {
        Emitter emitter = (Emitter) emitterObject;
        FollowListFragment owner = this.owner;
        UserBean user = this.user;

        TkAccountManager manager = TkAccountManager.getInstance();
        int fid = user.getFid();
        MelvodexForum account = manager.getAccountById(fid);
        // With a stored account the emitter completes synchronously, before call returns.
        if (account != null) {
            emitter.onNext(account);
            emitter.onCompleted();
        } else {
            GetMelvodexForumsAction action = new GetMelvodexForumsAction(owner.host);
            int forumId = user.getFid();
            // The id is passed as a string, and the emitter stays open until the callback fires.
            action.getForumById(String.valueOf(forumId), new ForumCallback(emitter));
        }
    }
}
