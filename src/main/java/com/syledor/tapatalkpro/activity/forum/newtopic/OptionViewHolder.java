package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the prefix list: the prefix and its check box.
 */
public final class OptionViewHolder extends RecyclerView.ViewHolder
{
	public TextView prefixText;
	public CheckBox checkBox;

	public OptionViewHolder(View itemView)
	{
		super(itemView);
	}
}
