/*
 * Holds references to the views of one thread item in a RecyclerView list. The constructor only
 * passes the item view to the base class and assigns none of the fields, so the code that creates
 * or binds the holder must set them before they are read.
 */
package com.syledor.tapatalkpro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;

public final class ThreadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TKAvatarImageView forumOrUserIcon;

    public NewTitleTextView title;

    public ShortContentView shortContent;

    public ImageView photo;

    public ImageView subforumPoint;

    public TextView time;

    public ImageView replyPoint;

    public TextView forumOrUserName;

    public ImageView viewPoint;

    public RelativeLayout cardStatusLayout;

    public TextView subforumName;

    public ImageView statusPoint;

    public RelativeLayout statusIconLayout;

    public ImageView cardTagIcon;

    public ImageView moreActionIcon;

    public ImageView markReadIcon;

    public ImageView recommendTagMoreActionIcon;

    public ImageView redirectIcon;

    public ImageView lockIcon;

    public ImageView waitIcon;

    public RelativeLayout replyLayout;

    public TextView replyAuthorName;

    public ImageView stickIcon;

    public TextView replyNumber;

    public ImageView annIcon;

    public TextView viewNumber;

    public ImageView feedCardTypePoint;

    public ImageView replyAuthorPoint;

    public View unreadTag;

    public View bottomDivider;

    public ThreadViewHolder(View view) {
        super(view);
    }

    /**
     * The body is empty, so registering this holder as a click listener has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
