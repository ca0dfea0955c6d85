package app.conversation;

import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts the unread PMs and conversations of the logged-in forums in the local DB and shows the
 * count on the inbox tab of the account home.
 */
public final class UnreadMessageCounter implements Runnable {

    private final WeakReference<AccountEntryActivity> activityRef;

    public UnreadMessageCounter(AccountEntryActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        AccountEntryActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        List<String> userIds = new ArrayList<>();
        for (MelvodexForum forum : TkAccountManager.getInstance().getAllAccount(activity)) {
            if (forum.getSiteType() != 3) {
                userIds.add(forum.getUserId());
            }
        }
        queryUnreadCount(userIds);
    }

    /** Unread rows (new conversation post or PM state 1) of the given forum user ids. */
    public void queryUnreadCount(List userIds) {
        QueryBuilder builder = TkForumDaoCore.getMessageDao().queryBuilder();
        builder.where(builder.and(MessageDao.Properties.Tid.eq(MelvodexId.getInstance().getAuid()),
                MessageDao.Properties.Fuid.in(userIds), MessageDao.Properties.Msg_type.in(0, 1),
                builder.or(MessageDao.Properties.Conv_new_post.eq(true), MessageDao.Properties.Pm_state.eq(1))));
        final int count = (int) builder.count();
        final AccountEntryActivity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateInboxBadge(count);
                }
            });
        }
    }
}
