package app.tasks;

import app.callbacks.ForumRefreshListener;
import attachment.AttachmentPresenterImp;

/**
 * Work handed to the UI thread by a background observer; the kind says what it refreshes:
 * <ul>
 * <li>17: an attachment download finished, so its presenter shows the file as saved.</li>
 * </ul>
 */
public final class RefreshRunnable implements Runnable {

    public final ForumRefreshListener listener;
    public final int kind;

    public RefreshRunnable(ForumRefreshListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((AttachmentPresenterImp) listener.presenter).showFileSize(true);
        }
    }
}
