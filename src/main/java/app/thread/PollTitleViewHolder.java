/*
 * Holds the poll's title and deadline text views, found by id. The adapter reference gives binding
 * access to the activity whose strings format the deadline.
 */
package app.thread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class PollTitleViewHolder extends RecyclerView.ViewHolder {

    public final PollAdapter adapter;
    public final TextView deadlineText;
    public final TextView titleText;

    public PollTitleViewHolder(PollAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        titleText = view.findViewById(ViewIds.tv_poll_title);
        deadlineText = view.findViewById(ViewIds.tv_poll_deadline);
    }
}
