package tasks;

import android.preference.PreferenceScreen;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import app.prefs.SummaryChangeListener;

/**
 * Posted after an invitation preference changed: redraws the fragment's preference list so the new
 * summary shows. 2 follows the title preference, 3 the content preference.
 */
public final class NotifyRunnable implements Runnable {
    public final SummaryChangeListener listener;
    public final int type;

    public NotifyRunnable(SummaryChangeListener listener, int type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        PreferenceScreen screen = listener.fragment.screen;
        if (screen == null) {
            return;
        }
        ListAdapter adapter = screen.getRootAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
