/*
 * RecyclerView holder that only wraps the given view and binds no fields.
 */
package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NewTopicViewHolder extends RecyclerView.ViewHolder {
  public NewTopicViewHolder(View view) {
    super(view);
  }
}
