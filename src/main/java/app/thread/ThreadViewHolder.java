/*
 * RecyclerView holder for thread rows; the constructor leaves its container field null.
 */
package app.thread;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ThreadViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public ThreadViewHolder(View itemView) {
        super(itemView);
    }
}
