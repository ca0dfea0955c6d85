/*
 * Builds one person row by looking up its views and colouring them once for the owner's light or
 * dark theme. It picks the default avatar that matches the theme, and the adapter later uses that
 * avatar as the image placeholder. Row taps go to a ClickDispatcher, and follow-button taps go to
 * a FollowClickListener. The owner's activity and lightTheme must be set before any row is
 * created, because the constructor reads both.
 */
package app.decor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.R;
import com.melvodex.base.view.FollowButton;

import app.feed.ClickDispatcher;
import app.resources2.ViewIds;

public final class PersonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Binds and follow clicks read users, login state and forumStatus from this owner.
     */
    public final PersonListViewHolder owner;
    public final View vipPlusView;
    public final View vipLhView;
    public final View dividerView;
    /**
     * Final and fixed at construction, so a row keeps the placeholder of the theme it was created
     * with.
     */
    public final int defaultAvatarRes;
    public final ImageView avatarView;
    public final ImageView melvodexUserIcon;
    public final ImageView vipIcon;
    public final TextView usernameView;
    public final FollowButton followButton;
    public final TextView forumNameView;

    public PersonViewHolder(PersonListViewHolder owner, View view) {
        super(view);
        this.owner = owner;
        this.avatarView = view.findViewById(ViewIds.person_item_avatar);
        this.followButton = view.findViewById(ViewIds.person_item_follow);
        this.usernameView = view.findViewById(ViewIds.person_item_username);
        this.vipIcon = view.findViewById(ViewIds.person_item_vip_img);
        this.forumNameView = view.findViewById(ViewIds.person_item_forum_name);
        this.melvodexUserIcon = view.findViewById(ViewIds.person_item_tapauser_img);
        this.vipLhView = view.findViewById(ViewIds.vip_lh);
        this.vipPlusView = view.findViewById(ViewIds.vip_plus);
        this.dividerView = view.findViewById(ViewIds.person_item_divider);
        // Shown by default; binding may hide the follow button again for a forum that is not
        // logged in.
        this.followButton.setVisibility(View.VISIBLE);
        this.melvodexUserIcon.setVisibility(View.VISIBLE);
        // The theme is read only here, so changing lightTheme later does not recolour rows that
        // already exist.
        if (owner.lightTheme) {
            view.setBackgroundColor(owner.activity.getResources().getColor(R.color.text_white));
            this.usernameView.setTextColor(owner.activity.getResources().getColor(R.color.black_1c1c1f));
            this.dividerView.setBackgroundColor(owner.activity.getResources().getColor(R.color.grey_dcdc));
            this.defaultAvatarRes = R.drawable.default_avatar;
        } else {
            view.setBackgroundColor(owner.activity.getResources().getColor(R.color.black_1c1c1f));
            this.usernameView.setTextColor(owner.activity.getResources().getColor(R.color.text_white));
            this.dividerView.setBackgroundColor(owner.activity.getResources().getColor(R.color.background_black_3e));
            this.defaultAvatarRes = R.drawable.default_avatar_dark;
        }
        // The whole row reports taps through ClickDispatcher with code 9, while the follow button
        // has its own listener.
        view.setOnClickListener(new ClickDispatcher(this, 9));
        this.followButton.setOnClickListener(new FollowClickListener(this));
    }
}
