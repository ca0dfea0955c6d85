package app.forum.action;


import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.ForumStatusFactory;

import app.refresh.ChildScrollUpCallback;

import rx.functions.Func1;

/**
 * Serves one SubforumFragment in three roles: it maps a MelvodexForum to its forum status, it
 * reports the scroll position, and it reloads the page while the fragment is not yet loaded.
 */
public final class ForumPageController implements Func1, ChildScrollUpCallback {
    public final SubforumFragment presenter;

    public ForumPageController(SubforumFragment fragment) {
        this.presenter = fragment;
    }

    @Override
    public Object call(Object item) {
        // The cast throws ClassCastException if the stream emits anything but a MelvodexForum.
        MelvodexForum forum = (MelvodexForum)item;
        return ForumStatusFactory.getInstance().getForumStatusWithRetry(
                this.presenter.activity, forum);
    }

    // True unless the first completely visible child is the item at position 0.
    @Override
    public boolean canChildScrollUp() {
        LinearLayoutManager lm = this.presenter.layoutManager;
        return lm.findFirstCompletelyVisibleItemPosition() != 0;
    }

    public void refreshIfIdle() {
        SubforumFragment fragment = ForumPageController.this.presenter;
        // Does nothing once loaded is set. Message 3 or 4 clears it, which allows a later reload.
        if (!fragment.loaded) {
            fragment.reload(false);
        }
    }
}
