package profile;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;

/**
 * Header row of a user profile (avatar, names, badges, follow/message buttons and the follower,
 * following and post counts). UserProfileAdapter fills the views; ProfileClickListener handles
 * their clicks.
 */
public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    /** True for the light theme. */
    public boolean selected;
    public TaskDispatcher listener;
    public MultiRoleCallback clickHandler;

    public ImageView avatarView;
    public View pointIcon;
    public TextView nameView;
    public TextView forumNameView;
    public ImageView moreIcon;
    public View topicIcon;
    public ImageView hotIcon;
    public ImageView closeIcon;
    public ImageView arrowIcon;
    public View dividerView;
    public View footerView;
    public ImageView badgeIcon;
    public TextView timeView;
    public View headerView;
    public TextView nameLabel;
    public View contentView;
    public View actionBar;
    public View spacerView;
    public View bottomView;
    public ImageView lockIcon;
    public ImageView stickyIcon;
    public ImageView essenceIcon;
    public TextView dateLabel;
    public TextView countLabel;
    public TextView statusLabel;

    public ProfileViewHolder(View itemView) {
        super(itemView);
    }
}
