package app.sidemenu;

import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.syledor.tapatalkpro.bean.ForumInitiateData;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;

import rx.functions.Action1;

public final class LogoutResultHandler
    implements Action1 {
    public final SlidingMenuActivity activity;
    public LogoutResultHandler(SlidingMenuActivity a) {
        this.activity = a;
    }
    @Override
    public void call(Object o) {
        // The result value is ignored: success and failure both announce the forum as removed and
        // finish the activity.
        Boolean result = (Boolean)o;
        int id = SlidingMenuActivity.NO_TAB_ID;
        String forumIdString = activity.forumStatus.getForumId();
        EventBusItem eventBusItem = new EventBusItem("com.syledor.tapatalkpro.activity|del_or_logout_forum");
        eventBusItem.put("forumid", forumIdString);
        BaseEventBusUtil.post(eventBusItem);
        ProgressDialogUtil progressDialogUtil = activity.progressDialog;
        if (progressDialogUtil != null) {
            progressDialogUtil.closeProgressDialog();
        }
        // Every branch finishes the activity.
        if (activity.isFromPush) {
            if (!StringUtil.isEmpty(activity.shortcutId)) {
                activity.finish();
            }
            activity.finish();
        } else {
            activity.finish();
        }
    }

    /**
     * Copies forum init flags onto the shared forum status, saves the account, rebuilds the menu
     * and broadcasts the welcome message.
     */
    public void applyForumInitData(ForumInitiateData forumInitiateData) {
        // The badge is updated only for a positive count; zero leaves the badge as it was.
        if (forumInitiateData.getUnreadNotificationCount() > 0) {
            int count = forumInitiateData.getUnreadNotificationCount();
            if (activity.notificationBadge != null) {
                if (count == 0) {
                    activity.notificationBadge.setVisibility(View.GONE);
                } else {
                    activity.notificationBadge.setVisibility(View.VISIBLE);
                }
                // Counts above 99 are capped: 150 shows "99+".
                activity.notificationBadge.setText(count > 99 ? "99+" : StringAndMapHelpers.prependNumber(count, ""));
            }
        }

        int id = SlidingMenuActivity.NO_TAB_ID;
        // These fields must be set before updateAccount so the saved account carries them.
        activity.forumStatus.setTtInvite(forumInitiateData.isTtInvite());
        activity.forumStatus.melvodexForum.setWelcomeMessage(forumInitiateData.getWelcomeMessage());
        activity.forumStatus.melvodexForum.setEnableWelcomeMessage(forumInitiateData.isEnableWelcomeMessage());
        activity.forumStatus.melvodexForum.setOwner(forumInitiateData.isOwner());
        activity.forumStatus.melvodexForum.setAdultForum(forumInitiateData.isAdultForum());
        activity.forumStatus.melvodexForum.setEnableRLink(forumInitiateData.isRLinkEnabled());
        TkAccountManager.getInstance().updateAccount(activity.forumStatus.melvodexForum);
        activity.invalidateOptionsMenu();
        int forumid = activity.forumStatus.getId();
        String welcomeMessage = forumInitiateData.getWelcomeMessage();

        // This event carries the int forum id, while the logout event above carries the string id.
        EventBusItem eventBusItem = new EventBusItem("update_welcome_message");
        eventBusItem.put("forumid", forumid);
        eventBusItem.put("param_forum_welcome_message", welcomeMessage);
        BaseEventBusUtil.post(eventBusItem);
    }
}
