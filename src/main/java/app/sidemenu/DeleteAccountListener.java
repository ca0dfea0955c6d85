package app.sidemenu;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.network.action.AuDeleteAccountAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.ForumStatusFactory;

public final class DeleteAccountListener
    implements DialogInterface.OnClickListener {
    public final SlidingMenuActivity activity;

    public DeleteAccountListener(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * The local account is removed before the server deletion is requested. delete is true only
     * when both Ttg checks pass; it also drops the cached forum status and is passed to
     * deleteAccount.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TkAccountManager tkAccountManager = TkAccountManager.getInstance();
        int id = SlidingMenuActivity.NO_TAB_ID;
        tkAccountManager.removeAccount(activity, activity.forumStatus.melvodexForum);
        AuDeleteAccountAction auDeleteAccountAction = new AuDeleteAccountAction(activity);
        boolean delete = false;
        if (activity.forumStatus.isTtgStageOver1() && activity.forumStatus.isTtgBindUser()) {
            delete = true;
        }
        if (delete) {
            ForumStatusFactory.getInstance().removeForumStatus(activity.forumStatus.getId());
            activity.forumStatus.setDataLeaved();
        }
        auDeleteAccountAction.deleteAccount(activity.forumStatus.melvodexForum, false, delete, null);
        activity.invalidateOptionsMenu();
        if (activity.forumStatus != null) {
            BaseEventBusUtil.postForumProfileFollowForumEvent(String.valueOf(activity.forumStatus.melvodexForum.getId()), false);
        }
        // The feed list refresh is posted in every case.
        BaseEventBusUtil.postRefreshFeedlistEvent();
    }
}
