/*
 * Receives the loaded topic for the poll screen and stores its poll in the activity held through a
 * weak reference. When the poll is present, the adapter gets it, redraws, and the options menu is
 * rebuilt so it reflects the new poll. A null poll is still stored but triggers no refresh.
 */
package app.thread;

import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.Topic;

import java.lang.ref.WeakReference;

public final class ThreadPollCallback implements ThreadActions.GetThreadCallback {

    /**
     * While this is null, or its activity has been cleared, onSuccess changes nothing.
     */
    public WeakReference activityRef;

    @Override
    public void onFailed(boolean isOffline, String deniedMsg, String errorMsg) {
        WeakReference weakReference = this.activityRef;
        if (weakReference != null) {
            weakReference.get();
        }
    }

    @Override
    public void onSuccess(Topic topic, String warning) {
        WeakReference weakReference = this.activityRef;
        if (weakReference != null && weakReference.get() != null) {
            ThreadPollActivity activity = (ThreadPollActivity) weakReference.get();
            Poll poll = topic.getPoll();
            activity.poll = poll;
            if (poll != null) {
                activity.pollAdapter.setPoll(poll);
                activity.pollAdapter.notifyDataSetChanged();
                activity.invalidateOptionsMenu();
            }
        }
    }
}
