/*
 * Receives the result of a thread reload. When the fragment is still alive and attached, it copies
 * the new poll into the fragment's topic, refreshes the first-floor post row and recolors the poll
 * button. The fragment is held weakly so a pending request does not keep it in memory. threadRef
 * must be set before a result arrives, or both callbacks do nothing.
 */
package app.thread;

import android.content.res.ColorStateList;

import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import java.lang.ref.WeakReference;

public final class ThreadCallback implements ThreadActions.GetThreadCallback {

    public WeakReference<ThreadFragment> threadRef;

    @Override
    public final void onFailed(boolean isOffline, String deniedMsg, String errorMsg) {
        WeakReference<ThreadFragment> weakReference = this.threadRef;
        if (weakReference != null && weakReference.get() != null) {
            this.threadRef.get().isDetached();
        }
    }

    @Override
    public final void onSuccess(Topic topic, String str) {
        WeakReference<ThreadFragment> weakReference = this.threadRef;
        if (weakReference != null && weakReference.get() != null && !this.threadRef.get().isDetached() && this.threadRef.get().getActivity() != null) {
            ThreadFragment threadFragment = this.threadRef.get();
            threadFragment.topic.setPoll(topic.getPoll());
            // Refresh the first post, which shows the poll
            for (int i = 0; i < threadFragment.adapter.getItemCount(); i++) {
                if (threadFragment.adapter.getItem(i) instanceof PostData) {
                    if (((PostData) threadFragment.adapter.getItem(i)).getFloor() == 1) {
                        threadFragment.adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
            // When the reloaded topic has no poll, the button keeps its current colors; true and
            // false select the background tint and the ripple color.
            if (threadFragment.topic.getPoll() != null) {
                threadFragment.pollButton.setBackgroundTintList(ColorStateList.valueOf(threadFragment.getPollColor(true)));
                threadFragment.pollButton.setRippleColor(threadFragment.getPollColor(false));
            }
        }
    }
}
