package com.syledor.tapatalkpro.activity.forum.newtopic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the attachment strip: an image (attachIcon) or a file (typeIcon, fileName, fileSize),
 * with its upload status, percentage and the cover shown over inline attachments.
 */
public final class AttachViewHolder extends RecyclerView.ViewHolder
{
	public Context context;
	public ImageView attachIcon;
	public ImageView typeIcon;
	public TextView fileName;
	public TextView fileSize;
	public TextView statusText;
	public TextView percentText;
	public RelativeLayout cover;

	public AttachViewHolder(View itemView)
	{
		super(itemView);
	}
}
