/*
 * Turns finished background tasks into app events, with the mode fixed when the listener is
 * constructed. Forum loads are posted together with their subforums. PM box fetches are logged and
 * reported on the event bus with their message count and success flag.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.syledor.tapatalkpro.forum.pm.MessageTask;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.L;

import app.download.ForumEventPoster;
import app.forum.browse.SubforumLoader;
import app.inbox.CompletableWorker;
import app.inbox.TaskExecutor;
import pm.PmBoxFetchTask;

import java.util.ArrayList;

/** Reacts to finished tasks; the mode selects how the result is handled. */
public final class MessageFetchListener extends TaskExecutor {

    public final int mode;

    @Override
    public void onTaskFinished(CompletableWorker task, boolean success) {
        // Mode 0 reports a finished SubforumLoader task's forum load, mode 1 ignores all results, and
        // any other mode reports PM box fetches.
        switch (mode) {
            case 0:
                if (!(task instanceof SubforumLoader)) {
                    return;
                }
                SubforumLoader tkTask = (SubforumLoader) task;
                ForumEventPoster.postForumLoaded(tkTask.forumStatus.melvodexForum, tkTask.getSubforums());
                break;
            case 1:
                break;
            default:
                // This log runs for every finished task, before the type check, so tasks that are
                // not PM fetches are logged too.
                L.d("h0", "fetch message from " + task.name + " finished,total finished:" + success);
                if (!(task instanceof PmBoxFetchTask)) {
                    return;
                }
                PmBoxFetchTask pmTask = (PmBoxFetchTask) task;
                ArrayList messages = pmTask.messages;
                // A null or empty message list reports 0.
                int size = 0;
                if (messages != null && !messages.isEmpty()) {
                    size = messages.size();
                }
                L.d("h0", "fetch message from " + task.name + " list size:" + size);
                // Inbox fetches post the size as an int on the home-tab refresh topic. Other box
                // types post it as a long on update_send_box, so each receiver has to read the
                // type matching its topic.
                if (pmTask.boxType == MessageTask.BoxType.Inbox) {
                    EventBusItem event = new EventBusItem("com.syledor.tapatalkpro.activity|refresh_home_tab_msg");
                    event.put("key_sendbox_list_size_per_forum", size);
                    event.put("app_home_message_task_finished", success);
                    BaseEventBusUtil.post(event);
                } else {
                    EventBusItem event = new EventBusItem("update_send_box");
                    event.put("key_sendbox_list_size_per_forum", (long) size);
                    event.put("app_home_message_task_finished", success);
                    BaseEventBusUtil.post(event);
                }
                break;
        }
    }

    private final void onFetchResult(CompletableWorker task, boolean success) {
    }

    public MessageFetchListener(int mode) {
        super();
        this.mode = mode;
    }
}
