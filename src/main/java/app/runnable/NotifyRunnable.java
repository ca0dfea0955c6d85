package app.runnable;

import androidx.recyclerview.widget.RecyclerView;

/** Posted to redraw an adapter later on the posting thread; 1 redraws the whole data set. */
public final class NotifyRunnable implements Runnable {
    public final RecyclerView.Adapter adapter;
    public final int type;

    public NotifyRunnable(RecyclerView.Adapter adapter, int type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
