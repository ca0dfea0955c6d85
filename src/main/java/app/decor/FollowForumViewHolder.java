/*
 * Holds the views of a followed-forum card; the constructor assigns none of the public fields, so
 * they stay null until other code sets them.
 */
package app.decor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.ForumCardView;
import com.melvodex.base.view.TKAvatarImageView;

public final class FollowForumViewHolder extends RecyclerView.ViewHolder {
    public TKAvatarImageView avatarView;
    public TextView subtitleView;
    public TextView titleView;
    public ForumCardView cardView;
    public Context context;
    public FollowForumViewHolder(View itemView) {
        super(itemView);
    }
}
