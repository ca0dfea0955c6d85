package com.melvodex.base.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The {@link SimpleViewHolder} describes an
 * item view and metadata about its place within the {@link RecyclerView}.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adds nothing to the base holder; callers work with itemView directly.
     */
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
