/*
 * Runs as the body of an rx emitter: it removes a followed forum and reports the outcome as one
 * Boolean followed by completion. A forum created only locally is just dropped from the local
 * created-forum store. Any other forum has its account removed and deleteAccount called. Its
 * subforum cache rows are cleared, and delete and feed-refresh events are posted. Each return path
 * emits exactly one value before onCompleted.
 */
package app.forum2;

import app.base.BaseActivity;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuDeleteAccountAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;

import java.lang.ref.Reference;

import rx.Emitter;
import rx.functions.Action1;

public final class DeleteForumAction implements Action1 {
    public final ForumRef forumRef;

    public DeleteForumAction(ForumRef forumRef) {
        this.forumRef = forumRef;
    }

    @Override
    public final void call(Object obj) {
        Emitter emitter = (Emitter) obj;
        ForumRef ref = this.forumRef;
        Reference activityRef = ref.activityRef;
        // The activity is held weakly. Once it has been collected there is no context to work
        // with, so FALSE is emitted instead.
        if (activityRef == null || activityRef.get() == null) {
            emitter.onNext(Boolean.FALSE);
            emitter.onCompleted();
            return;
        }
        BaseActivity baseActivity = (BaseActivity) ref.activityRef.get();
        MelvodexForum melvodexForum = ref.forum;
        if (melvodexForum.isLocalCreatedForum()) {
            com.bumptech.glide.CreatedForumStore.removeCreatedForum(baseActivity, melvodexForum.getUrl());
            emitter.onNext(Boolean.TRUE);
            emitter.onCompleted();
            return;
        }
        TkAccountManager.getInstance().removeAccount(baseActivity, melvodexForum);
        AuDeleteAccountAction auDeleteAccountAction = new AuDeleteAccountAction(baseActivity);
        boolean leaveData = false;
        ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForum.getId());
        // leaveData needs a known status with both flags set; otherwise deleteAccount receives
        // false for it.
        if (forumStatus != null && forumStatus.isTtgStageOver1() && forumStatus.isTtgBindUser()) {
            leaveData = true;
        }
        if (leaveData) {
            ForumStatusFactory.getInstance().removeForumStatus(forumStatus.getId());
            forumStatus.setDataLeaved();
        }
        auDeleteAccountAction.deleteAccount(melvodexForum, false, leaveData, null);
        String forumId = melvodexForum.getId().toString();
        // Subscribers receive the forum id as a string under the key forumid.
        EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|del_or_logout_forum");
        eventBusItem.put("forumid", forumId);
        BaseEventBusUtil.post(eventBusItem);
        TkForumDaoCore.getSubforumDao().deleteDataWithFid(melvodexForum.getId().toString());
        BaseEventBusUtil.postRefreshFeedlistEvent();
        emitter.onNext(Boolean.TRUE);
        emitter.onCompleted();
    }
}
