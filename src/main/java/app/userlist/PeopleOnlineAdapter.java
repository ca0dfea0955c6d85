/*
 * Feeds a ListView of people, titles and status rows from two parallel lists that addItem fills
 * together. getView switches on the stored type. Title and person rows reuse convertView through
 * tagged holders, while loading and empty rows are built fresh on every call. getPersonView fills
 * a PersonViewHolder with avatar, last activity, name, badges, follow button and role logo, and
 * attaches a FollowClickListener that reads context and forumStatus back from this adapter. The
 * fields start null, so callers must set itemTypes, items, inflater, context and forumStatus
 * before the list is drawn.
 */
package app.userlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.ThemeUtils;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.FollowButton;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.base.view.MelvoDexLoading;

import java.util.ArrayList;

/**
 * ListView adapter over two parallel lists: itemTypes[i] is the view type of items[i]. 0 is a
 * title (String), 1 a forum user and 4 a Melvodex user (both UserBean), 2 loading more, 3 no data,
 * 5 no permission.
 */
public final class PeopleOnlineAdapter extends BaseAdapter{
   public ArrayList<Integer> itemTypes;

   public ArrayList<Object> items;
   public Context context;
   public LayoutInflater inflater;
   public int defaultType;
   public int onlineTotal;

   public ForumStatus forumStatus;

   /**
    * Appending to both lists at once keeps index i aligned. Adding to only one list would break
    * getCount and getView.
    */
   public final void addItem(int type, Object item){
      itemTypes.add(type);
      items.add(item);
   }

   @Override public int getCount() {
      return itemTypes.size();
   }

   @Override public Object getItem(int position) {
      return items.get(position);
   }

   /**
    * The position is used as the id, so ids are not stable when rows are inserted or removed.
    */
   @Override public long getItemId(int position) {
      return position;
   }

   /**
    * Uses type 5, so the single row shows the no-permission text and lock icon rather than the
    * no-data one.
    */
   public final void setEmptyState() {
      // clear
      itemTypes.clear();
      items.clear();

      // add empty state
      addItem(5, "view_nodata_view");

      // update ui
      notifyDataSetChanged();
   }

   @Override public int getItemViewType(int position) {
      return itemTypes.get(position);
   }

   @Override public int getViewTypeCount() {
      // Must cover every type value from 0 to 5, because ListView keeps one recycling pool per
      // view type.
      return 6;
   }

   /**
    * ListView passes back only a view of the same type, and for types 1 and 4 such a view was
    * built here and tagged with a PersonViewHolder.
    */
   public final View getPersonView(View v, ViewGroup parent, final UserBean userBean, boolean isTapaPerson){

      PersonViewHolder holder;
      View contentView;
      if(v == null){
         holder = new PersonViewHolder();

         contentView = inflater.inflate(LayoutResources.layout_person_item, parent, false);
         holder.avatar = (TKAvatarImageView) contentView.findViewById(ViewIds.person_item_avatar);
         holder.forumName = (TextView) contentView.findViewById(ViewIds.person_item_forum_name);
         holder.username = (TextView) contentView.findViewById(ViewIds.person_item_username);
         holder.followButton = (FollowButton) contentView.findViewById(ViewIds.person_item_follow);

         holder.vipImage = (ImageView) contentView.findViewById(ViewIds.person_item_vip_img);
         holder.tapaUserImage = (ImageView) contentView.findViewById(ViewIds.person_item_tapauser_img);
         // The text size is set only on inflation; recycled rows keep it.
         holder.forumName.setTextSize(13);


         holder.adminLogo = (ImageView) contentView.findViewById(ViewIds.admin_logo);
         holder.moderatorLogo = (ImageView) contentView.findViewById(ViewIds.moderator_logo);

         holder.vipLhImage = (ImageView) contentView.findViewById(ViewIds.vip_lh);
         holder.vipPlusImage = (ImageView) contentView.findViewById(ViewIds.vip_plus);

         contentView.setTag(holder);
      } else {
         holder = (PersonViewHolder) v.getTag();
         contentView = v;
      }

      // Melvodex rows load the Melvodex avatar URL directly; forum rows fall back to the theme's
      // default avatar when the URL is empty.
      if(isTapaPerson){
         // Each branch sets the avatar, so a recycled row never keeps the previous user's image.
         DirectoryImageTools.loadTkLevelAvatar(userBean.getTapaAvatarUrl(),holder.avatar, ThemeUtils.pickByTheme(context, R.drawable.default_avatar, R.drawable.default_avatar_dark));
      } else {
         if (StringUtil.isEmpty(userBean.getForumAvatarUrl())) {
            holder.avatar.setImageResource(
                    ThemeUtils.pickByTheme(context, R.drawable.default_avatar, R.drawable.default_avatar_dark));
         } else {
            DirectoryImageTools.loadTkLevelAvatar(userBean.getForumAvatarUrl(), holder.avatar,
                    ThemeUtils.pickByTheme(context, R.drawable.default_avatar, R.drawable.default_avatar_dark));
         }
      }

      // last activity

      if (!StringUtil.isEmpty(userBean.getLastActivity())) {
         TKBaseApplication.getInstance().isByo();

         // Visibility is set in both branches because recycled rows carry over the last row's
         // state.
         holder.forumName.setVisibility(View.VISIBLE);
         holder.forumName.setText(userBean.getLastActivity());

      } else {
         holder.forumName.setVisibility(View.GONE);
      }

      // username

      if (isTapaPerson) {
         holder.username.setText(userBean.getTapaUsername());
      } else {
         // A null forum name shows the no-participant-name text; Melvodex rows have no such
         // fallback.
         if (userBean.getForumUsername() != null) {
            holder.username.setText(userBean.getForumUsername());
         } else {
            holder.username.setText(context.getResources().getString(com.melvodex.localization.R.string.conversation_no_participant_name));
         }
      }

      // The badge icons are set from the bean on every bind, so recycled rows get fresh badges.
      BadgeUtil.setTidAndVipIconsVisibility(userBean,
                                                holder.tapaUserImage,
                                                holder.vipLhImage,
                                                holder.vipImage,
                                                holder.vipPlusImage);


      // follow button

      if(userBean.getAuid() != 0){
         if (MelvodexId.getInstance().getAuid() == userBean.getAuid()) {
            holder.followButton.setVisibility(View.GONE);
         } else {
            holder.followButton.setVisibility(View.VISIBLE);
         }
      } else {
         // no Melvodex account: hide the button on the signed-in forum user's own entry
         if(forumStatus.melvodexForum.getUserId().equals(String.valueOf(userBean.getFuid()))){
            holder.followButton.setVisibility(View.GONE);
         } else {
            holder.followButton.setVisibility(View.VISIBLE);
         }
      }

      holder.followButton.setFollow(userBean.isFollowing());
      // A new listener on every bind ties the button to the current bean, so a recycled row cannot
      // act on the previous user.
      holder.followButton.setOnClickListener(new FollowClickListener(this, userBean));

      String userIdentity =  userBean.getUserIdentity();

      // "admin" shows only the admin logo, "mod" shows only the moderator logo, and any other
      // value hides both.
      switch (userIdentity) {

         case "admin":

            holder.adminLogo.setVisibility(View.VISIBLE);
            holder.moderatorLogo.setVisibility(View.GONE);
            break;

         case "mod" :

            holder.adminLogo.setVisibility(View.GONE);
            holder.moderatorLogo.setVisibility(View.VISIBLE);
            break;

         default:

            holder.adminLogo.setVisibility(View.GONE);
            holder.moderatorLogo.setVisibility(View.GONE);
      }

      return contentView;
   }

   @Override public View getView(int position, View convertView, ViewGroup parent) {

      int type = getItemViewType(position);
      if(type == 0) {// Title
         View v;
         TitleViewHolder holder;
         String title = (String) items.get(position);
         // Reuses convertView only when its tag is a TitleViewHolder; otherwise it inflates a new
         // title row.
         if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TitleViewHolder){
            v = convertView;
            holder = (TitleViewHolder) v.getTag();
         } else {
            holder = new TitleViewHolder();

            v = inflater.inflate(LayoutResources.people_online_title, parent, false);
            holder.title = (TextView) v.findViewById(ViewIds.title_name);
            v.setTag(holder);
         }
         holder.title.setText(title);

         return v;
      }

      if(type == 1){ // Person
         UserBean userBean = (UserBean) items.get(position);
         return getPersonView(convertView, parent, userBean, false);
      }

      if(type == 2){ // loading more progress
         // Loading rows are never recycled. A new view with a fixed pixel height is built on each
         // call, and its click listener is cleared.
         MelvoDexLoading melvoDexLoading = new MelvoDexLoading(context, 1);
         melvoDexLoading.setHeightInAbsListView(context.getResources().getDimensionPixelOffset(DimenResources.dimen_550));
         melvoDexLoading.setOnClickListener(null);
         return melvoDexLoading;
      }

      // Types 3 and 5 share one layout and differ only in text and icon. Type 3 shows the no-data
      // people icon and type 5 shows a lock.
      if(type == 3 || type == 5){ // No data
         View v = inflater.inflate(LayoutResources.nodata_view, parent, false);
         TextView nodataText = (TextView) v.findViewById(ViewIds.message_text);
         ImageView nodataImage = (ImageView) v.findViewById(ViewIds.message_icon);
         if(type == 3) {
            nodataText.setText(context.getString(com.melvodex.localization.R.string.whosonlinenodata));
            nodataImage.setImageResource(ThemeUtils.pickByTheme(context, DrawableIds.empty_icon_people, DrawableIds.empty_icon_people_dark));
         } else if(type == 5) {
            nodataText.setText(context.getString(com.melvodex.localization.R.string.whosonlinenopermission));
            nodataImage.setImageResource(ThemeUtils.pickByTheme(context, DrawableIds.forum_lock, DrawableIds.forum_lock_dark));
         }
         v.setOnClickListener(null);
         return v;
      }

      if(type == 4){ // Melvodex user
         UserBean userBean = (UserBean) items.get(position);
         return getPersonView(convertView, parent, userBean, true);
      }

      // An unknown type returns convertView unchanged, which may be null.
      return convertView;
   }

}
