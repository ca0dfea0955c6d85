/*
 * Holds the views of one person row and the PeopleAdapter that created it. The constructor looks
 * up every child view once, so onBindViewHolder only sets text, images and visibility. It also
 * attaches three PersonItemClickListeners, which later reach the adapter's item list and listener
 * through the adapter field.
 */
package follow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

import com.melvodex.base.view.FollowButton;

public final class PersonViewHolder extends RecyclerView.ViewHolder {
   /**
    * Kept so that click listeners read the current item list and listener at click time.
    */
   public final PeopleAdapter adapter;
   public final ImageView avatarView;
   public final FollowButton followButton;
   public final TextView forumNameView;

   public final ImageView vipImageView;
   public final TextView usernameView;
   public final ImageView tapaUserImageView;
   public final View rootView;
   public final View vipLhView;
   public final View vipPlusView;
   public final View diamondAwardIcon;
   public final TextView diamondAwardCount;
   public final View goldenAwardIcon;
   public final TextView goldenAwardCount;
   public final View silverAwardIcon;
   public final TextView silverAwardCount;
   public final View goldPointIcon;
   public final TextView goldPointCount;

   public PersonViewHolder(PeopleAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
      this.rootView = view;
      // Each id must exist in layout_person_item. A view that is not found leaves its field null,
      // and setting the avatar or follow-button listener below would then fail.
      this.avatarView = (ImageView)view.findViewById(ViewIds.person_item_avatar);
      this.followButton = (FollowButton)view.findViewById(ViewIds.person_item_follow);
      this.usernameView = (TextView)view.findViewById(ViewIds.person_item_username);
      this.vipImageView = (ImageView)view.findViewById(ViewIds.person_item_vip_img);
      this.forumNameView = (TextView)view.findViewById(ViewIds.person_item_forum_name);
      this.tapaUserImageView = (ImageView)view.findViewById(ViewIds.person_item_tapauser_img);
      this.vipLhView = view.findViewById(ViewIds.vip_lh);
      this.vipPlusView = view.findViewById(ViewIds.vip_plus);
      this.diamondAwardIcon = view.findViewById(ViewIds.diamond_award_icon);
      this.diamondAwardCount = (TextView)view.findViewById(ViewIds.diamond_award_count);
      this.goldenAwardIcon = view.findViewById(ViewIds.golden_award_icon);
      this.goldenAwardCount = (TextView)view.findViewById(ViewIds.golden_award_count);
      this.silverAwardIcon = view.findViewById(ViewIds.silver_award_icon);
      this.silverAwardCount = (TextView)view.findViewById(ViewIds.silver_award_count);
      this.goldPointIcon = view.findViewById(ViewIds.gold_point_icon);
      this.goldPointCount = (TextView)view.findViewById(ViewIds.gold_point_count);
      // Action codes are 0 for the whole row, 1 for the avatar and 2 for the follow button, which
      // PersonItemClickListener handles in its default branch.
      view.setOnClickListener(new PersonItemClickListener(this, 0));
      this.avatarView.setOnClickListener(new PersonItemClickListener(this, 1));
      this.followButton.setOnClickListener(new PersonItemClickListener(this, 2));
   }
}
