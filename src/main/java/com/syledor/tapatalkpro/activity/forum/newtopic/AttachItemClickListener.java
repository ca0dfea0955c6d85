package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

/**
 * Reports a tap on a row of the attachment strip, or on its cancel button, to the adapter.
 */
public final class AttachItemClickListener implements View.OnClickListener
{
	public final RecyclerView.ViewHolder holder;
	public final AttachmentAdapter adapter;
	public final CardActionName action;

	public AttachItemClickListener(RecyclerView.ViewHolder holder, AttachmentAdapter adapter, CardActionName action)
	{
		this.holder = holder;
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View v)
	{
		this.adapter.onCardAction(this.action, this.holder.getAdapterPosition());
	}
}
