/*
 * Runs a deferred view update on the thread fragment, chosen by mode: show the loading dialog,
 * hide the follow-forum card and its shadow, or refresh the floor text.
 */
package app.thread;

import android.view.View;

public final class ThreadViewRunnable implements Runnable {

    public final ThreadFragment fragment;
    public final int mode;

    public ThreadViewRunnable(ThreadFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                this.fragment.loadingDialog.show();
                break;
            case 1:
                this.fragment.followForumCard.setVisibility(View.GONE);
                this.fragment.topShadowView.setVisibility(View.GONE);
                break;
            // Any mode other than 0 or 1 updates the floor text.
            default:
                this.fragment.updateFloorText();
                break;
        }
    }
}
