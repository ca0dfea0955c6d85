/*
 * Holds the views of one person row, which ResultAdapter.onCreateViewHolder fills in after
 * construction. defaultAvatarRes is the theme-chosen placeholder drawable used whenever the avatar
 * is loaded.
 */
package app.forum.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.FollowButton;

public final class PersonViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView usernameView;
    public FollowButton followButton;
    public ImageView vipIcon;
    public ImageView melvodexUserIcon;
    public View vipLhView;
    public View vipPlusView;
    public int defaultAvatarRes;

    public PersonViewHolder(View view) {
        super(view);
    }
}
