package app.localstore;

import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.forum.ForumStatus;

import java.util.List;

/**
 * Local state of stored private messages: pm_state 1 is unread, 0 read (as UnreadMessageMarker
 * reads and writes it).
 */
public final class MessagePmStateUpdater {

    private MessagePmStateUpdater() {
    }

    /** Marks every stored unread message of the forum as read (after "mark all read"). */
    public static void clearUnreadPm(ForumStatus forumStatus) {
        MessageDao dao = TkForumDaoCore.getMessageDao();
        List<Message> unread = dao.queryBuilder()
                .where(MessageDao.Properties.Fid.eq(forumStatus.getForumId()), MessageDao.Properties.Pm_state.eq(1))
                .list();
        for (Message message : unread) {
            message.setPm_state(0);
        }
        dao.insertOrReplaceInTx(unread);
    }
}
