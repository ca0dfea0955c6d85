package app.conversation;

import app.inbox.TaskExecutor;

import com.syledor.tapatalkpro.forum.pm.MessageTask;

import java.lang.ref.WeakReference;

/** What a round of inbox fetches needs: the screen, the executor that runs them and the box. */
public final class InboxFetchTask {
    public WeakReference contextRef;
    public TaskExecutor listener;
    public MessageTask.BoxType boxType;
}
