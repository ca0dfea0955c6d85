/*
 * When a worker finishes, sends message 0 to a new EventHandler of kind 0 on the main looper, so
 * the inbox reload runs on the UI thread. The worker and flag are not used.
 */
package app.conversation;

import android.os.Looper;

import app.inbox.CompletableWorker;
import app.inbox.TaskExecutor;

public final class MainLooperCallback extends TaskExecutor
{

  public final InboxFragment fragment;

  public MainLooperCallback(InboxFragment inboxfragment)
  {
    fragment = inboxfragment;
  }

  @Override
  public final void onTaskFinished(CompletableWorker completableworker, boolean flag)
  {
      EventHandler handler = new EventHandler(this, Looper.getMainLooper(), 0);
      handler.sendEmptyMessage(0);
  }
}
