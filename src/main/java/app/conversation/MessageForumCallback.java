/*
 * Receives the forum status fetched for a deleted message and issues the server-side delete. Type
 * 1 goes through PmActionHelper with the forum's stored inbox id, and every other type goes
 * through ConversationManager. Configuration errors are ignored.
 */
package app.conversation;

import app.forum.ConversationManager;
import app.forum.PmActionHelper;

import com.melvodex.base.cache.dao.PmBoxIdDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.cache.dao.entity.PmBoxId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;

import java.util.List;

public final class MessageForumCallback
  implements ForumConfigHelper.ActionCallBack
{

  public final InboxFragment fragment;

  public final Message message;

  public MessageForumCallback(InboxFragment inboxfragment, Message targetMessage)
  {
    fragment = inboxfragment;
    message = targetMessage;
  }

  @Override
  public final void getConfigErrorBack(int i, String s)
  {
  }

  @Override
  public final void getConfigSuccessBack(ForumStatus forumstatus)
  {
      String s = "";
      InboxFragment inboxfragment = this.fragment;
      Message msg = this.message;
      inboxfragment.showEmptyIfNoMessages();
      // The fresh status is registered with the shared ForumStatusFactory before either delete
      // call is made.
      ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumstatus);
      if (msg.getMsg_type().intValue() == 1) {
          List pmboxList = TkForumDaoCore.getPmBoxIdDao().queryBuilder().where(PmBoxIdDao.Properties.Fid.eq(msg.getFid())).list();
          // The first PmBoxId row stored for the forum supplies the inbox id. When no row exists,
          // s keeps its initial value.
          if (!CollectionUtil.isEmpty(pmboxList)) {
           s = ((PmBoxId)pmboxList.get(0)).getInboxId();
          }

          new PmActionHelper(inboxfragment.activity, forumstatus).deleteMessage(msg.getMsg_id(), s, null);
      } else {
          new ConversationManager(inboxfragment.activity, forumstatus).deleteConversation(msg.getMsg_id(), false);
      }
  }
}
