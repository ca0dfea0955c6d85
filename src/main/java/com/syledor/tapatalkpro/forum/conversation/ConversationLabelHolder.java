/*
 * ViewHolder for a label row. The constructor leaves the label field null until its creator
 * assigns it.
 */
package com.syledor.tapatalkpro.forum.conversation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

 public final class ConversationLabelHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public ConversationLabelHolder(View itemView) {
        super(itemView);
    }
}
