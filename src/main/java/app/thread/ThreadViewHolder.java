package app.thread;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.s1_2;

public final class ThreadViewHolder extends s1_2 {
    /**
     * The constructor does not set container, so it stays null until assigned.
     */
    public ViewGroup container;
    public ThreadViewHolder(View itemView) {
        super(itemView);
    }
}
