package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.View;

import androidx.recyclerview.widget.s1_2;

/**
 * Holds the item view only; it adds no fields or binding.
 */
public final class NewTopicViewHolder extends s1_2 {
  public NewTopicViewHolder(View view) {
    super(view);
  }
}
