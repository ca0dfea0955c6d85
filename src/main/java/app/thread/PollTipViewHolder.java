/*
 * Holds the text view of the poll's trailing tip row, plus the adapter whose activity supplies the
 * tip strings during binding.
 */
package app.thread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class PollTipViewHolder extends RecyclerView.ViewHolder {
    public final PollAdapter adapter;
    public final TextView tipText;
    public PollTipViewHolder(PollAdapter pollAdapter, View view) {
        super(view);
        this.adapter = pollAdapter;
        tipText = (TextView) view.findViewById(ViewIds.tv_poll_tip);
    }
}
