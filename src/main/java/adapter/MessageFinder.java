/*
 * Looks up the newest cached message with a given id for one forum account and returns null when
 * none is stored.
 */
package adapter;

import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;
import java.util.List;

public final class MessageFinder {

    public final ForumStatus forum;

    public MessageFinder(ForumStatus forum) {
        this.forum = forum;
    }

    public final Message findMessage(String msgId) {
        List<String> ids = Arrays.asList(msgId);
        MessageDao dao = TkForumDaoCore.getMessageDao();
        QueryBuilder<Message> qb = dao.queryBuilder();
        // The two arguments to where are combined with AND. Tid must equal the account id, Fid and
        // Fuid must match the forum and its user, Msg_type must be 1, and Msg_id must be msgId.
        qb.where(
                qb.and(MessageDao.Properties.Tid.eq(MelvodexId.getInstance().getAuid()),
                        MessageDao.Properties.Fid.eq(forum.melvodexForum.getId()),
                        MessageDao.Properties.Fuid.eq(forum.melvodexForum.getUserId()),
                        MessageDao.Properties.Msg_type.in(Integer.valueOf(1))),
                MessageDao.Properties.Msg_id.in(ids)).orderDesc(MessageDao.Properties.TimeStamp);

        List<Message> results = qb.list();
        if (CollectionUtil.isEmpty(results)) {
            results = null;
        }

        // Rows are ordered newest first by TimeStamp, so when several rows share the id the latest
        // one is returned.
        return CollectionUtil.isEmpty(results) ? null : results.get(0);
    }
}
