package app.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.TKAvatarImageView;

/**
 * Holds the views of one inbox row. The constructor only passes the item view to
 * RecyclerView.ViewHolder and leaves every field null until it is set from outside.
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView forumView;
    public TextView nameView;
    public TextView subjectView;
    public TextView countView;
    public TextView timeView;
    public ImageView iconView;
    public TKAvatarImageView avatarView;

    public View contentView;

    public MessageViewHolder(View view) {
        super(view);
    }
}
