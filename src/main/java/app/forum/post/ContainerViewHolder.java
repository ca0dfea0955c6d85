/*
 * Wraps a RecyclerView row; the constructor sets only the row view, so the container, inflater,
 * fragment and context fields must be assigned before use.
 */
package app.forum.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.thread.ThreadFragment;

public final class ContainerViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public LayoutInflater inflater;
    public ThreadFragment item;
    public Context context;
    public ContainerViewHolder(View itemView) {
        super(itemView);
    }
}
