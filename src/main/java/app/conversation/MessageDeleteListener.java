/*
 * Dialog click handler that deletes one message. It removes the row from the local database and
 * from the fragment's lists, then requests the forum's status, and MessageForumCallback deletes
 * the message on the server.
 */
package app.conversation;

import android.content.DialogInterface;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumConfigHelper;

public final class MessageDeleteListener
  implements DialogInterface.OnClickListener
{

  public final InboxFragment fragment;

  public final Message message;

  public final int position;

  public MessageDeleteListener(InboxFragment inboxfragment, Message targetMessage, int i)
  {
    fragment = inboxfragment;
    message = targetMessage;
    position = i;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    InboxFragment inboxfragment = fragment;
    int pos = position;
    TkForumDaoCore.getMessageDao().delete(message);
    // Any exception while updating the in-memory lists is swallowed, so the empty-state check,
    // account reload and server deletion still run.
    try
    {
        inboxfragment.cachedMessages.remove(message);
        inboxfragment.adapter.getDataList().remove(pos);
        inboxfragment.adapter.notifyDataSetChanged();
    }
    catch (Exception e) { }
    inboxfragment.showEmptyIfNoMessages();
    // A message with a new conversation post or a nonzero pm_state also triggers loadAccountEntry.
    if (message.getConv_new_post() || message.getPm_state().intValue() != 0) {
         inboxfragment.loadAccountEntry();
    }
    MelvodexForum forum = inboxfragment.accountManager.getAccountById(message.getFid());
    new ForumConfigHelper(inboxfragment.activity, forum).getForumStatusAndTryLogin(false, new MessageForumCallback(inboxfragment, message));
  }
}
