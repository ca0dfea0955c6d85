package com.syledor.tapatalkpro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.NewTitleTextView;
import com.melvodex.base.view.TKAvatarImageView;

/**
 * Holds view references for one thread row. The constructor binds none, so every field stays null
 * until the creating code assigns it.
 */
public final class ThreadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TKAvatarImageView avatarView;

    public NewTitleTextView titleView;

    public ShortContentView contentView;

    public ImageView iconView1;

    public ImageView iconView2;

    public TextView timeView;

    public ImageView iconView3;

    public TextView nameView;

    public ImageView iconView7;

    public RelativeLayout attachmentLayout;

    public TextView attachmentCountView;

    public ImageView iconView8;

    public RelativeLayout imageLayout;

    public ImageView imageView1;

    public ImageView imageView2;

    public ImageView imageView3;

    public ImageView imageView4;

    public ImageView imageView5;

    public ImageView imageView6;

    public ImageView imageView7;

    public RelativeLayout bottomLayout;

    public TextView bottomTextView;

    public ImageView iconView4;

    public TextView replyCountView;

    public ImageView iconView5;

    public TextView viewCountView;

    public ImageView iconView6;

    public ImageView rankIconView;

    public View footerView;

    public View dividerView;

    public ThreadViewHolder(View view) {
        super(view);
    }

    @Override
    public void onClick(View v) {

    }
}
