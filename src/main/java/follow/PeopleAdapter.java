/*
 * Recycler adapter that draws people rows and title rows on top of BaseLoadingAdapter, reusing its
 * item list. Items are ValueHolder wrappers: person rows hold a UserBean, and title rows hold a
 * value shown through toString. onCreateViewHolder builds a TitleViewHolder for view type 0 and a
 * PersonViewHolder for type 1, and hands other types to the superclass. getItemViewType reports 1
 * for every ValueHolder. addUsers appends rows, and PersonItemClickListener reads the listener
 * field to report clicks.
 */
package follow;

import app.feed.BaseLoadingAdapter;
import app.download.ThemeUtils;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import ads2.ValueHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.directory.follow.FollowListType;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.FollowRelationHelper;
import com.melvodex.postlib.view.TtfTypeTextView;

import java.util.List;

public final class PeopleAdapter extends BaseLoadingAdapter {
   /**
    * Decides where avatars come from: the two forum-profile list types load forum avatars, and
    * every other value loads the directory avatar.
    */
   public FollowListType followListType;
   /**
    * When true, the follow button is hidden on every row, whatever the login state or user.
    */
   public boolean hideFollowButton;
   /**
    * The forum name is shown only when this is true and the row has both a positive fid and a
    * positive fuid.
    */
   public boolean showForumName;
   /** Rows are the likers of a blog post. */
   public boolean isLiker;
   /**
    * Id of the viewing user. The row whose fuid equals it gets no follow button, and the id is
    * passed to FollowRelationHelper to look up follow state.
    */
   public int currentFuid;
   /**
    * Receives row, avatar and follow clicks through PersonItemClickListener; while it is null,
    * clicks are ignored.
    */
   public PersonActionListener listener;

   @Override
   public int getItemViewType(int position) {
      // Any item wrapped in a ValueHolder is drawn as a person row (type 1); other items keep the
      // superclass's type.
      Object item = this.getItem(position);
      return item instanceof ValueHolder ? 1 : super.getItemViewType(position);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      if (viewHolder instanceof PersonViewHolder) {
         PersonViewHolder holder = (PersonViewHolder)viewHolder;
         List items = this.getItems();
         ValueHolder item = (ValueHolder)items.get(position);
         UserBean user = (UserBean)item.value;
         int defaultAvatar = ThemeUtils.pickByTheme(this.activity, R.drawable.default_avatar, R.drawable.default_avatar_dark);
         boolean hideForumName = false;
         // A user counts as identified when either fuid or auid is non-zero. Only then is the
         // avatar chosen by list type and the follow button considered.
         if (user.getFuid() != 0 || user.getAuid() != 0) {
            FollowListType listType = this.followListType;
            boolean isForumList;
            if (listType != FollowListType.FORUM_PROFILE_FOLLOWERS && listType != FollowListType.FORUM_PROFILE_FOLLOWING) {
               isForumList = false;
            } else {
               isForumList = true;
            }

            if (isForumList) {
               ForumImageTools.loadForumAvatar(user.getFid(), String.valueOf(user.getFuid()), user.getForumAvatarUrl(), holder.avatarView, defaultAvatar);
            } else {
               DirectoryImageTools.loadTkLevelAvatar(user.getTapaAvatarUrl(), holder.avatarView, defaultAvatar);
            }
            // The Melvodex username is used only outside forum lists, for a Melvodex user not tied
            // to a forum (fid 0) who has a non-empty name. Otherwise the forum display name is
            // shown, or the guest label when that name is empty.
            if (!isForumList && user.getFid() == 0 && user.isTapaUser() && !StringUtil.isEmpty(user.getTapaUsername())) {
               holder.usernameView.setText(user.getTapaUsername());
            } else {
               if (StringUtil.isEmpty(user.getForumUserDisplayNameOrUserName())) {
                  holder.usernameView.setText(this.activity.getString(com.melvodex.localization.R.string.fav_guest_label));
               } else {
                  holder.usernameView.setText(user.getForumUserDisplayNameOrUserName());
               }
            }
         } else {
            // Unidentified users (fuid and auid both 0) show the forum display name or the guest
            // label. They fall back to the themed default avatar when no forum avatar URL is set.
            if (StringUtil.isEmpty(user.getForumUserDisplayNameOrUserName())) {
               holder.usernameView.setText(this.activity.getString(com.melvodex.localization.R.string.fav_guest_label));
            } else {
               holder.usernameView.setText(user.getForumUserDisplayNameOrUserName());
            }

            if (StringUtil.notEmpty(user.getForumAvatarUrl())) {
               ForumImageTools.loadForumAvatar(user.getFid(), String.valueOf(user.getFuid()), user.getForumAvatarUrl(), holder.avatarView, defaultAvatar);
            } else {
               holder.avatarView.setImageResource(defaultAvatar);
            }
         }

         // Each award badge and its count appear only for a positive count; zero or a negative
         // count hides both.
         if (user.getSilverAwardGiftCount() > 0) {
            holder.silverAwardIcon.setVisibility(View.VISIBLE);
            holder.silverAwardCount.setVisibility(View.VISIBLE);
            holder.silverAwardCount.setText(String.valueOf(user.getSilverAwardGiftCount()));
         } else {
            holder.silverAwardIcon.setVisibility(View.GONE);
            holder.silverAwardCount.setVisibility(View.GONE);
         }

         if (user.getGoldenAwardGiftCount() > 0) {
            holder.goldenAwardIcon.setVisibility(View.VISIBLE);
            holder.goldenAwardCount.setVisibility(View.VISIBLE);
            holder.goldenAwardCount.setText(String.valueOf(user.getGoldenAwardGiftCount()));
         } else {
            holder.goldenAwardIcon.setVisibility(View.GONE);
            holder.goldenAwardCount.setVisibility(View.GONE);
         }

         if (user.getDiamondAwardGiftCount() > 0) {
            holder.diamondAwardIcon.setVisibility(View.VISIBLE);
            holder.diamondAwardCount.setVisibility(View.VISIBLE);
            holder.diamondAwardCount.setText(String.valueOf(user.getDiamondAwardGiftCount()));
         } else {
            holder.diamondAwardIcon.setVisibility(View.GONE);
            holder.diamondAwardCount.setVisibility(View.GONE);
         }

         // The count is a float, so String.valueOf prints a decimal part: 3F shows as "3.0" and
         // 2.5F as "2.5".
         if (user.getGotAirdropGoldPointCount() > 0.0F) {
            holder.goldPointIcon.setVisibility(View.VISIBLE);
            holder.goldPointCount.setVisibility(View.VISIBLE);
            holder.goldPointCount.setText(String.valueOf(user.getGotAirdropGoldPointCount()));
         } else {
            holder.goldPointIcon.setVisibility(View.GONE);
            holder.goldPointCount.setVisibility(View.GONE);
         }

         BadgeUtil.setTidAndVipIconsVisibility(user, holder.tapaUserImageView, holder.vipLhView, holder.vipImageView, holder.vipPlusView);
         // The button shows only when it is not hidden, the user is identified, forumStatus is
         // null or logged in, and the row is not the viewer's own fuid. Example: with currentFuid
         // 42, a row with fuid 42 hides it, and a row with fuid 7 shows it with the state
         // FollowRelationHelper reports for that fid, 42 and 7.
         if (!this.hideFollowButton && (user.getFuid() != 0 || user.getAuid() != 0)) {
            ForumStatus status = this.forumStatus;
            if (status == null || status.isLogin()) {
               if (this.currentFuid != user.getFuid()) {
                  holder.followButton.setVisibility(View.VISIBLE);
                  status = this.forumStatus;
                  if (status == null || status.isLogin()) {
                     holder.followButton.setFollow(FollowRelationHelper.isForumFollowing(user.getFid(), this.currentFuid, user.getFuid()));
                  } else {
                     holder.followButton.setFollow(false);
                  }
               } else {
                  holder.followButton.setVisibility(View.GONE);
               }
            } else {
               holder.followButton.setVisibility(View.GONE);
            }
         } else {
            holder.followButton.setVisibility(View.GONE);
         }

         // Example: showForumName true with fid 5 and fuid 0 still hides the name, because both
         // ids must be positive.
         if (!this.showForumName || user.getFid() <= 0 || user.getFuid() <= 0) {
            hideForumName = true;
         }

         if (hideForumName) {
            holder.forumNameView.setVisibility(View.GONE);
         } else {
            holder.forumNameView.setVisibility(View.VISIBLE);
            holder.forumNameView.setText(user.getForumName());
         }
      } else if (viewHolder instanceof TitleViewHolder) {
         TitleViewHolder titleHolder = (TitleViewHolder)viewHolder;
         // Only a title at the very top of the list draws its top divider.
         if (position == 0) {
            titleHolder.dividerView.setVisibility(View.VISIBLE);
         } else {
            titleHolder.dividerView.setVisibility(View.GONE);
         }

         ValueHolder item = (ValueHolder)this.getItems().get(position);
         titleHolder.titleView.setText(item.value.toString());
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder = null;
      if (viewType == 0) {
         View view = this.inflater.inflate(LayoutResources.people_online_title, parent, false);
         TitleViewHolder titleHolder = new TitleViewHolder(view);
         titleHolder.rootView = view;
         titleHolder.titleView = (TtfTypeTextView)view.findViewById(ViewIds.title_name);
         titleHolder.dividerView = view.findViewById(ViewIds.v_top_divider);
         holder = titleHolder;
      } else if (1 == viewType) {
         holder = new PersonViewHolder(this, this.inflater.inflate(LayoutResources.layout_person_item, parent, false));
      } else {
         holder = super.onCreateViewHolder(parent, viewType);
      }

      return holder;
   }

   public PeopleAdapter(Activity activity, ForumStatus forumStatus) {
      super(activity, forumStatus);
   }

   /**
    * Wraps each user in a new ValueHolder and appends it to the shared item list, so new rows
    * follow existing ones in input order. One notifyDataSetChanged covers the whole batch, and an
    * empty list adds nothing and sends no notification.
    */
   public final void addUsers(List users) {
      if (!CollectionUtil.isEmpty(users)) {
         for (int i = 0; i < users.size(); ++i) {
            List items = this.getItems();
            ValueHolder v = new ValueHolder();
            v.value = users.get(i);
            items.add(v);
         }

         this.notifyDataSetChanged();
      }
   }
}
