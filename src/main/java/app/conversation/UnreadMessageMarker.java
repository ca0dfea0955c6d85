/*
 * Marks every unread inbox message as read, both locally and on its forum. It collects user ids
 * from the fragment's logged-in forums and loads matching messages that have a new post or a
 * pm_state of 1. It clears those flags, queues one MessageSyncTask per message whose forum account
 * is found, writes every row back in one transaction, and then sends message 2 to the fragment's
 * handler. The fragment is held weakly in presenterRef.
 */
package app.conversation;

import android.content.Context;

import app.melvodex.dispatch.TaskDispatcher;
import app.inbox.TaskExecutor;
import app.inbox.MessageSyncTask;

import com.syledor.tapatalkpro.activity.forum.newtopic.MessageFetchListener;
import com.melvodex.base.cache.dao.MessageDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Message;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UnreadMessageMarker
  implements Runnable
{
  public WeakReference presenterRef;


    public UnreadMessageMarker()
    {
    }

    @Override
    public final void run()
    {
        Reference reference = presenterRef;
        // Nothing happens when the reference was never set or the fragment is gone.
        if(reference != null && reference.get() != null)
        {
            InboxFragment inboxfragment = (InboxFragment)reference.get();
            ArrayList arraylist = new ArrayList();
            if(CollectionUtil.isEmpty(inboxfragment.messages))
            {
                inboxfragment.messages = inboxfragment.accountManager.getAllLoginedForums(inboxfragment.activity);
            }
            MelvodexForum forum;
            // The id is added in the loop's update step, after the size check, so collection stops
            // at 956 ids. Unlike MessageListLoader, forums with site type 3 are included here.
            for(Iterator iterator = inboxfragment.messages.iterator(); iterator.hasNext(); arraylist.add(forum.getUserId()))
            {
                forum = (MelvodexForum)iterator.next();
                if(arraylist.size() > 955)
                {
                    break;
                }
            }

            QueryBuilder querybuilder = TkForumDaoCore.getMessageDao().queryBuilder();
            // The query uses the same filters as the inbox list query, narrowed to unread rows (a
            // new conversation post or a pm_state of 1), with no row limit.
            querybuilder.where(querybuilder.and(MessageDao.Properties.Tid.eq(MelvodexId.getInstance().getAuid()),
                    MessageDao.Properties.Fuid.in(arraylist),
                    MessageDao.Properties.Msg_type.in((0), (1)),
                    querybuilder.or(MessageDao.Properties.Conv_new_post.eq(true), MessageDao.Properties.Pm_state.eq((1)))));
            List messageList = querybuilder.orderDesc(MessageDao.Properties.TimeStamp).list();
            Message message;
            for(Iterator messageIterator = messageList.iterator(); messageIterator.hasNext();)
            {
                message = (Message)messageIterator.next();
                // Type 0 clears Conv_new_post, and type 1 resets pm_state to 0.
                switch(message.getMsg_type())
                {
                    case 0:
                        message.setConv_new_post(Boolean.valueOf(false));
                        break;

                    case 1:
                        message.setPm_state(0);
                        break;
                }
                TaskDispatcher dispatcher = inboxfragment.sendboxTask;
                MelvodexForum accountById = TkAccountManager.getInstance().getAccountById(message.getFid());
                // Messages whose account is not found get no sync task, but their flags are still
                // cleared locally.
                if(accountById != null)
                {
                    Context context = (Context) dispatcher.first;
                    // Each task gets its own ForumStatus, built from the dispatcher's context with
                    // the account attached, while the task itself stores the application context.
                    ForumStatus status = new ForumStatus(context);
                    status.melvodexForum = accountById;
                    MessageSyncTask task = new MessageSyncTask();
                    task.loginAllowed = true;
                    task.ready = true;
                    task.context = context.getApplicationContext();
                    task.forumStatus = status;
                    task.message = message;
                    // The dispatcher's single executor is reused for every message, with a new
                    // task each time.
                    TaskExecutor executor = (MessageFetchListener) dispatcher.second;
                    executor.enqueue(task);
                    executor.drainQueue();
                }
            }
            // One transaction writes every row changed above, after all sync tasks have been
            // queued.
            TkForumDaoCore.getMessageDao().insertOrReplaceInTx(messageList);
            // Message code 2 is sent to the fragment's handler only after the database write
            // returns.
            inboxfragment.handler.sendEmptyMessage(2);
    }
    }
}
