/*
 * Drives the user profile list, where each item's runtime type picks its row. A ForumUser becomes
 * the header card (3001), a HashMap with "name" and "value" becomes an info row (3003), any String
 * becomes a notice card (3007), and everything else falls to BaseLoadingAdapter.
 * onCreateViewHolder inflates and wires each row once, and onBindViewHolder fills it either fully
 * or, for the "Payload_Follow_Changed" payload, only the follow button and counts. Binding reads
 * the host fragment's activity, forumStatus, forumUser, username and isOwnProfile plus
 * profileUser, so host has to be set before the list is attached.
 */
package profile;

import app.base.BaseForumActivity;
import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.feed.BaseLoadingAdapter;
import app.feed.CardClickListener;
import app.member.util.StatusLabels;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import android.app.Activity;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.view.TtfTypeTextView;

import java.util.HashMap;
import java.util.List;

public final class UserProfileAdapter extends BaseLoadingAdapter {

    /**
     * Copied into each header holder and each notice card when it is created, and read at click
     * time by ProfileItemClickListener. Header and notice holders keep the value they got, so
     * assigning it later only affects rows created afterwards.
     */
    public com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher newTopicListener;
    /**
     * Copied into each header holder at creation as its click handler; changing it later does not
     * reach holders already created.
     */
    public com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback newTopicHelper;
    /**
     * Must be assigned before the first onCreateViewHolder, which takes its inflater from
     * host.activity, and before binding, which reads host's flags and forumStatus.
     */
    public ProfileFragment host;
    public UserProfileAdapter(Activity activity, ForumStatus forumStatus) {
        super(activity, forumStatus);
    }

    // View types: 3001 user header, 3003 info row, 3007 no-data notice
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        // Inflating from the host activity's context rather than the parent's gives the rows that
        // activity's theme.
        LayoutInflater layoutInflater = LayoutInflater.from(host.activity);
        // Info row: the holder keeps its title, value and divider views, and gets one click
        // listener. The listener looks up the holder's position on each click rather than
        // capturing it, so it stays correct after items move.
        if (3003 == i) {
            View inflate = layoutInflater.inflate(LayoutResources.userinfo_item, viewGroup, false);
            holder = new TextItemViewHolder(inflate);
            ((TextItemViewHolder) holder).textView = (TtfTypeTextView) inflate.findViewById(ViewIds.userinfo_item_name);
            ((TextItemViewHolder) holder).subtitleView = (TextView) inflate.findViewById(ViewIds.userinfo_item_value);
            ((TextItemViewHolder) holder).divider = inflate.findViewById(ViewIds.profiles_diver);
            holder.itemView.setOnClickListener(new ProfileItemClickListener(this, (TextItemViewHolder) holder));
        } else if (3001 == i) {
            View inflate = layoutInflater.inflate(LayoutResources.profile_user_new, viewGroup, false);
            com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher taskDispatcher = this.newTopicListener;
            com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback multiRoleCallback = this.newTopicHelper;
            holder = new ProfileViewHolder(inflate);
            ((ProfileViewHolder) holder).context = inflate.getContext();
            ((ProfileViewHolder) holder).selected = AppUtils.isLightTheme(((ProfileViewHolder) holder).context);
            ((ProfileViewHolder) holder).listener = taskDispatcher;
            ((ProfileViewHolder) holder).clickHandler = multiRoleCallback;
            ((ProfileViewHolder) holder).avatarView = inflate.findViewById(ViewIds.avatar);
            ((ProfileViewHolder) holder).pointIcon = inflate.findViewById(ViewIds.camera);
            ((ProfileViewHolder) holder).nameView = inflate.findViewById(ViewIds.profile_tv_username);
            ((ProfileViewHolder) holder).forumNameView = inflate.findViewById(ViewIds.description);
            ((ProfileViewHolder) holder).moreIcon = inflate.findViewById(ViewIds.onlineStatus);
            ((ProfileViewHolder) holder).topicIcon = inflate.findViewById(ViewIds.profile_user_status);
            ((ProfileViewHolder) holder).hotIcon = (ImageView) inflate.findViewById(ViewIds.moderator_logo);
            ((ProfileViewHolder) holder).closeIcon = (ImageView) inflate.findViewById(ViewIds.admin_logo);
            ((ProfileViewHolder) holder).arrowIcon = (ImageView) inflate.findViewById(ViewIds.ban_logo);
            ((ProfileViewHolder) holder).dividerView = inflate.findViewById(ViewIds.action_lay);
            ((ProfileViewHolder) holder).footerView = inflate.findViewById(ViewIds.profile_follow_ac);
            ((ProfileViewHolder) holder).badgeIcon = inflate.findViewById(ViewIds.follow_btn_icon);
            ((ProfileViewHolder) holder).timeView = inflate.findViewById(ViewIds.follow_btn_text);
            // These two message-button views are looked up into locals and not kept on the holder.
            ImageView imageView = (ImageView) inflate.findViewById(ViewIds.message_btn_icon);
            TextView textView = (TextView) inflate.findViewById(ViewIds.message_btn_text);
            ((ProfileViewHolder) holder).headerView = inflate.findViewById(ViewIds.profile_message_ac);
            ((ProfileViewHolder) holder).nameLabel = (TextView) inflate.findViewById(ViewIds.moderator_action);
            ((ProfileViewHolder) holder).contentView = inflate.findViewById(ViewIds.followers_lay);
            ((ProfileViewHolder) holder).actionBar = inflate.findViewById(ViewIds.followering_lay);
            ((ProfileViewHolder) holder).spacerView = inflate.findViewById(ViewIds.post_lay);
            ((ProfileViewHolder) holder).bottomView = inflate.findViewById(ViewIds.content_lay);
            ((ProfileViewHolder) holder).lockIcon = (ImageView) inflate.findViewById(ViewIds.vip_lh);
            ((ProfileViewHolder) holder).stickyIcon = (ImageView) inflate.findViewById(ViewIds.vip);
            ((ProfileViewHolder) holder).essenceIcon = (ImageView) inflate.findViewById(ViewIds.vip_plus);
            // The ForumColorManager gradients need a BaseForumActivity; inside any other context
            // the follow button, message button and moderator label keep their layout backgrounds.
            if (((ProfileViewHolder) holder).context instanceof BaseForumActivity) {
                ((ProfileViewHolder) holder).footerView.setBackground(ForumColorManager.getInstance().getGradientDrawableDefaultBlue((BaseForumActivity) ((ProfileViewHolder) holder).context));

                ((ProfileViewHolder) holder).headerView.setBackground(ForumColorManager.getInstance().getGradientDrawableDefaultOrange((BaseForumActivity) ((ProfileViewHolder) holder).context));

                ((ProfileViewHolder) holder).nameLabel.setBackground(ForumColorManager.getInstance().getGradientDrawableDefaultBlue((BaseForumActivity) ((ProfileViewHolder) holder).context));
            }

            ((ProfileViewHolder) holder).dateLabel = (TextView) inflate.findViewById(ViewIds.follower_count);
            ((ProfileViewHolder) holder).countLabel = (TextView) inflate.findViewById(ViewIds.followering_count);
            ((ProfileViewHolder) holder).statusLabel = (TextView) inflate.findViewById(ViewIds.post_count);
            ((ProfileViewHolder) holder).footerView.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 0));
            ((ProfileViewHolder) holder).avatarView.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 1));
            ((ProfileViewHolder) holder).headerView.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 2));
            ((ProfileViewHolder) holder).contentView.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 3));
            ((ProfileViewHolder) holder).actionBar.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 4));
            ((ProfileViewHolder) holder).spacerView.setOnClickListener(new ProfileClickListener((ProfileViewHolder) holder, 5));
        } else if (3007 == i) {
            View inflate = layoutInflater.inflate(LayoutResources.public_profile_nodata_view, viewGroup, false);
            com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher taskDispatcher = this.newTopicListener;
            holder = new ImageItemViewHolder(inflate);
            ((ImageItemViewHolder) holder).context = inflate.getContext();
            ((ImageItemViewHolder) holder).iconView = inflate.findViewById(ViewIds.iv_lock);
            ((ImageItemViewHolder) holder).textView = (TtfTypeTextView) inflate.findViewById(ViewIds.public_profiles_fragment_nodata_message);
            // The card becomes clickable only when newTopicListener was already set at creation
            // time; without it the notice does nothing when tapped.
            if (taskDispatcher != null) {
                inflate.setOnClickListener(new CardClickListener(taskDispatcher, 29, inflate, false));
            }
        } else {
            // Any other view type is created by BaseLoadingAdapter.
            holder = super.onCreateViewHolder(viewGroup, i);
        }
        return holder;
    }

    /**
     * Classifies by the item's runtime class, tested in the order HashMap, ForumUser, String. A
     * name/value HashMap gives 3003 and a ForumUser gives 3001. Both "profile_no_additional" and
     * any other String give 3007, and an item of any other class gets the base adapter's type.
     */
    @Override
    public final int getItemViewType(int i) {
        int viewType = 3003;
        if (super.getItem(i) instanceof HashMap) {
            return viewType;
        }
        if (super.getItem(i) instanceof ForumUser) {
            return 3001;
        }
        // This only lets String items through to 3007, because a non-String can never equal the
        // "profile_no_additional" literal.
        if (!(super.getItem(i) instanceof String) && !"profile_no_additional".equals(super.getItem(i))) {
            return super.getItemViewType(i);
        }
        return 3007;
    }

    /**
     * Follow state and follower and following counts shown in the header. The full bind copes with
     * null (a plain Follow button, counts left as they were), but the payload path dereferences it
     * directly, so it must be non-null whenever that payload is sent.
     */
    public UserBean profileUser;
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        // A non-empty payload list means a partial update. Only its first element is checked, and
        // any payload other than "Payload_Follow_Changed" changes nothing here before the base
        // bind at the end.
        if (!CollectionUtil.isEmpty(list)) {
            if ("Payload_Follow_Changed".equals(list.get(0))) {
                // The cast requires that this payload is only sent for the header position.
                ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
                // Same mapping as the full header bind: following shows profile_ac_follow with the
                // Following text, otherwise profile_ac_followed with Follow.
                if (profileUser.isFollowing()) {
                    profileViewHolder.badgeIcon.setImageResource(DrawableIds.profile_ac_follow);
                    profileViewHolder.timeView.setText(activity.getString(R.string.following));
                } else {
                    profileViewHolder.badgeIcon.setImageResource(DrawableIds.profile_ac_followed);
                    profileViewHolder.timeView.setText(activity.getString(R.string.follow));
                }
                // Only the numbers are refreshed; their colours and the enabled state of the
                // follower and following layouts keep the values from the last full bind.
                profileViewHolder.dateLabel.setText(String.valueOf(profileUser.getFollowerCount()));
                profileViewHolder.countLabel.setText(String.valueOf(profileUser.getFollowingCount()));
            }
        } else {
            Object obj;
            String string;
            // Full bind: the row type is recomputed from the item so each branch can cast the
            // holder to the class created for that type.
            int viewType = getItemViewType(i);
            if (3001 != viewType) {
                if (3003 != viewType) {
                    if (3007 == viewType) {
                        obj = super.getItem(i);
                        // Two kinds of notice: "profile_no_additional" shows the no-addition
                        // picture and text, while any other String shows a theme-matched lock icon
                        // with the no-permission message.
                        if ("profile_no_additional".equals(obj)) {
                            ((ImageItemViewHolder) viewHolder).iconView.setBackgroundResource(DrawableIds.profile_no_addition);
                            string = ((ImageItemViewHolder) viewHolder).context.getString(R.string.profile_no_additional);
                        } else {
                            if (StringUtil.isEmpty(host.username)) {
                                if (null != host.forumUser) {
                                    host.forumUser.getName();
                                }
                            }
                            ((ImageItemViewHolder) viewHolder).iconView.setBackgroundResource(ThemeUtils.pickByTheme(((ImageItemViewHolder) viewHolder).context, DrawableIds.forum_lock, DrawableIds.forum_lock_dark));
                            string = ((ImageItemViewHolder) viewHolder).context.getString(R.string.no_permission_feature);
                        }
                        ((ImageItemViewHolder) viewHolder).textView.setText(string);
                    }
                } else {
                    // Both entries are cast to String, so an info item must hold String values, or
                    // null, under "name" and "value".
                    String str = (String) ((HashMap) super.getItem(i)).get("name");
                    String value = (String) ((HashMap) super.getItem(i)).get("value");
                    // Computed once and used for both the divider and the card background.
                    boolean isLastInfoItem = isLastInfoItem(i);
                    ((TextItemViewHolder) viewHolder).textView.setText(str);
                    ((TextItemViewHolder) viewHolder).subtitleView.setText(value);
                    ((TextItemViewHolder) viewHolder).subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The divider is hidden (GONE) under the last row of a run of info rows.
                    // The same flag picks that row's background.
                    if (isLastInfoItem) {
                        ((TextItemViewHolder) viewHolder).divider.setVisibility(View.GONE);
                    } else {
                        ((TextItemViewHolder) viewHolder).divider.setVisibility(View.VISIBLE);
                    }
                    ActivityTransitions.setCardBackground(((TextItemViewHolder) viewHolder).itemView.getContext(),((TextItemViewHolder) viewHolder).itemView, isLastInfoItem);
                }
            } else {
                // Header bind: forumUser supplies the name, status line, posts, avatar and role,
                // while profileUser, possibly null, supplies follow state and counts.
                ForumUser forumUser = (ForumUser) super.getItem(i);
                UserBean userbean = this.profileUser;
                boolean isOwnProfile = host.isOwnProfile;
                ForumStatus forumStatus = host.forumStatus;
                String name = forumUser.getName();
                ((ProfileViewHolder) viewHolder).nameView.setText(name);
                String userIdentity = forumUser.getUserIdentity();
                String s = "";
                // Only three identities produce a status line: unapproved, banned and inactive map
                // to their description strings, and any other identity leaves it blank.
                if (!StringUtil.isEmpty((CharSequence)userIdentity)) {
                    switch (userIdentity) {
                        case "unapproved": {
                            s = ((ProfileViewHolder) viewHolder).context.getString(R.string.pending_descp);
                            break;
                        }
                        case "banned": {
                            s = ((ProfileViewHolder) viewHolder).context.getString(R.string.banned_descp);
                            break;
                        }
                        case "inactive": {
                            s = ((ProfileViewHolder) viewHolder).context.getString(R.string.inactive_descp);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                ((ProfileViewHolder) viewHolder).forumNameView.setText(s);
                // The user's current activity fills the line only when no status description was
                // set. For example, an inactive user who has a current activity still shows the
                // inactive description.
                if (!StringUtil.isEmpty((CharSequence)forumUser.getCurrentActivity()) && StringUtil.isEmpty((CharSequence)((ProfileViewHolder) viewHolder).forumNameView.getText().toString())) {
                    ((ProfileViewHolder) viewHolder).forumNameView.setVisibility(View.VISIBLE);
                    ((ProfileViewHolder) viewHolder).forumNameView.setText(forumUser.getCurrentActivity());
                }
                // An empty line is hidden entirely so it takes no space in the header.
                if (!StringUtil.isEmpty((CharSequence)((ProfileViewHolder) viewHolder).forumNameView.getText().toString())) {
                    TKBaseApplication tKBaseApplication=TKBaseApplication.getInstance();
                    tKBaseApplication.isByo();
                } else {
                    ((ProfileViewHolder) viewHolder).forumNameView.setVisibility(View.GONE);
                }
                // A positive post count is printed in the theme's normal text colour; zero or a
                // negative value shows N/A in the greyed colour.
                int postCount = forumUser.getPostCount();
                if (postCount > 0) {
                    Resources resources;
                    TextView textView = ((ProfileViewHolder) viewHolder).statusLabel;
                    int color;
                    if (((ProfileViewHolder) viewHolder).selected) {
                        resources = ((ProfileViewHolder) viewHolder).context.getResources();
                        color = com.melvodex.base.R.color.text_black;
                    } else {
                        resources = ((ProfileViewHolder) viewHolder).context.getResources();
                        color = com.melvodex.base.R.color.text_white;
                    }
                    textView.setTextColor(resources.getColor(color));
                    ((ProfileViewHolder) viewHolder).statusLabel.setText(String.valueOf(forumUser.getPostCount()));
                } else {
                    ((ProfileViewHolder) viewHolder).statusLabel.setTextColor(((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.grey_cccc) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(ColorResIds.follow_disable_dark));
                    ((ProfileViewHolder) viewHolder).statusLabel.setText("N/A");
                }
                // With an icon URL the avatar is loaded through DirectoryImageTools, which is
                // given the theme-matched default avatar; without one the default avatar is set
                // directly.
                if (!StringUtil.isEmpty((CharSequence)forumUser.getIconUrl())) {
                    DirectoryImageTools.loadTkLevelAvatar(forumUser.getIconUrl(), ((ProfileViewHolder) viewHolder).avatarView, AppUtils.isLightTheme(((ProfileViewHolder) viewHolder).context) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark);
                } else {
                    ((ProfileViewHolder) viewHolder).avatarView.setImageResource(AppUtils.isLightTheme(((ProfileViewHolder) viewHolder).context) ? com.melvodex.base.R.drawable.default_avatar : com.melvodex.base.R.drawable.default_avatar_dark);
                }
                // The follow button is shown only to a logged-in viewer; without profileUser it
                // shows the plain Follow state.
                if (forumStatus.isLogin()) {
                    ((ProfileViewHolder) viewHolder).footerView.setVisibility(View.VISIBLE);
                    if (null != userbean) {
                        if (userbean.isFollowing()) {
                            ((ProfileViewHolder) viewHolder).badgeIcon.setImageResource(DrawableIds.profile_ac_follow);
                            ((ProfileViewHolder) viewHolder).timeView.setText(((ProfileViewHolder) viewHolder).context.getString(R.string.following));
                        } else {
                            ((ProfileViewHolder) viewHolder).badgeIcon.setImageResource(DrawableIds.profile_ac_followed);
                            ((ProfileViewHolder) viewHolder).timeView.setText(((ProfileViewHolder) viewHolder).context.getString(R.string.follow));
                        }
                    } else {
                        ((ProfileViewHolder) viewHolder).badgeIcon.setImageResource(DrawableIds.profile_ac_followed);
                        ((ProfileViewHolder) viewHolder).timeView.setText(((ProfileViewHolder) viewHolder).context.getString(R.string.follow));
                    }
                } else {
                    ((ProfileViewHolder) viewHolder).footerView.setVisibility(View.GONE);
                }
                // Counts and their look come only from profileUser. A count of 0 is drawn in the
                // grey colour and its layout is disabled so taps do nothing; a positive count uses
                // the normal text colour and enables the layout.
                if (null != userbean) {
                    ((ProfileViewHolder) viewHolder).dateLabel.setText(String.valueOf(userbean.getFollowerCount()));
                    ((ProfileViewHolder) viewHolder).countLabel.setText(String.valueOf(userbean.getFollowingCount()));
                    if (userbean.getFollowerCount() == 0) {
                        TextView followerLabel = ((ProfileViewHolder) viewHolder).dateLabel;
                        int disabledColor = ((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.grey_cccc) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(ColorResIds.follow_disable_dark);
                        followerLabel.setTextColor(disabledColor);
                        ((ProfileViewHolder) viewHolder).dateLabel.setTextColor(((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.grey_cccc) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(ColorResIds.follow_disable_dark));
                        ((ProfileViewHolder) viewHolder).contentView.setEnabled(false);
                    } else {
                        Resources resources;
                        int textColor;
                        ((ProfileViewHolder) viewHolder).dateLabel.setTextColor(((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.text_black) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.text_white));
                        TextView dateLabel = ((ProfileViewHolder) viewHolder).dateLabel;
                        if (((ProfileViewHolder) viewHolder).selected) {
                            resources = ((ProfileViewHolder) viewHolder).context.getResources();
                            textColor = com.melvodex.base.R.color.text_black;
                        } else {
                            resources = ((ProfileViewHolder) viewHolder).context.getResources();
                            textColor = com.melvodex.base.R.color.text_white;
                        }
                        dateLabel.setTextColor(resources.getColor(textColor));
                        ((ProfileViewHolder) viewHolder).contentView.setEnabled(true);
                    }
                    if (userbean.getFollowingCount() == 0) {
                        TextView followingLabel = ((ProfileViewHolder) viewHolder).countLabel;
                        int disabledColor = ((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.grey_cccc) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(ColorResIds.follow_disable_dark);
                        followingLabel.setTextColor(disabledColor);
                        ((ProfileViewHolder) viewHolder).countLabel.setTextColor(((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.grey_cccc) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(ColorResIds.follow_disable_dark));
                        ((ProfileViewHolder) viewHolder).actionBar.setEnabled(false);
                    } else {
                        Resources resources;
                        int textColor;
                        ((ProfileViewHolder) viewHolder).countLabel.setTextColor(((ProfileViewHolder) viewHolder).selected ? ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.text_black) : ((ProfileViewHolder) viewHolder).context.getResources().getColor(com.melvodex.base.R.color.text_white));
                        TextView countLabel = ((ProfileViewHolder) viewHolder).countLabel;
                        if (((ProfileViewHolder) viewHolder).selected) {
                            resources = ((ProfileViewHolder) viewHolder).context.getResources();
                            textColor = com.melvodex.base.R.color.text_black;
                        } else {
                            resources = ((ProfileViewHolder) viewHolder).context.getResources();
                            textColor = com.melvodex.base.R.color.text_white;
                        }
                        countLabel.setTextColor(resources.getColor(textColor));
                        ((ProfileViewHolder) viewHolder).actionBar.setEnabled(true);
                    }
                }
                // Badge and VIP icon visibility is left to BadgeUtil, which receives profileUser
                // even when it is null.
                BadgeUtil.setTidAndVipIconsVisibility(userbean, ((ProfileViewHolder) viewHolder).topicIcon, ((ProfileViewHolder) viewHolder).lockIcon, ((ProfileViewHolder) viewHolder).stickyIcon, ((ProfileViewHolder) viewHolder).essenceIcon);
                // The role is the viewer's own account type on their own profile, and the profile
                // user's identity otherwise.
                String userType;
                if (isOwnProfile) {
                    userType = forumStatus.getUserType();
                } else {
                    userType = forumUser.getUserIdentity();
                }
                // Switching on a null String throws NullPointerException, so null becomes the
                // empty string, which lands in the default case.
                String role = userType != null ? userType : "";
                // A ban overrides both sources: a user with identity "mod" whose isBan() is true
                // gets role "banned" and shows the ban icon rather than the moderator icon.
                if (forumUser.isBan()) {
                    role = "banned";
                }
                switch (role) {
                    case "admin": {
                        ((ProfileViewHolder) viewHolder).closeIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "mod": {
                        ((ProfileViewHolder) viewHolder).hotIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    case "banned": {
                        ((ProfileViewHolder) viewHolder).arrowIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Any role other than admin, mod or banned hides all three role icons.
                    default: {
                        ((ProfileViewHolder) viewHolder).closeIcon.setVisibility(View.GONE);
                        ((ProfileViewHolder) viewHolder).arrowIcon.setVisibility(View.GONE);
                        ((ProfileViewHolder) viewHolder).hotIcon.setVisibility(View.GONE);
                        break;
                    }
                }
                // On one's own profile the moderator area is hidden. The camera mark over the
                // avatar appears only for a normally logged-in user on a forum that supports
                // avatar upload.
                if (isOwnProfile) {
                    ((ProfileViewHolder) viewHolder).dividerView.setVisibility(View.GONE);
                    ((ProfileViewHolder) viewHolder).nameLabel.setVisibility(View.GONE);
                    if (forumStatus.isNormalLoginUser() && forumStatus.isSupportUploadAvatar()) {
                        ((ProfileViewHolder) viewHolder).pointIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((ProfileViewHolder) viewHolder).pointIcon.setVisibility(View.GONE);
                    }
                } else {
                    ((ProfileViewHolder) viewHolder).pointIcon.setVisibility(View.GONE);
                    // Another user's profile: the online dot is shown only while that user is
                    // online.
                    if (forumUser.isOnline()) {
                        ((ProfileViewHolder) viewHolder).moreIcon.setVisibility(View.VISIBLE);
                        ((ProfileViewHolder) viewHolder).moreIcon.setImageResource(com.melvodex.base.R.drawable.online);
                    } else {
                        ((ProfileViewHolder) viewHolder).moreIcon.setVisibility(View.GONE);
                    }
                    // The message button appears only for a logged-in viewer whose forum allows
                    // private messages; bringToFront keeps it drawn above overlapping siblings.
                    if (forumStatus.isLogin()) {
                        if (forumStatus.isCanSendPm()) {
                            ((ProfileViewHolder) viewHolder).headerView.bringToFront();
                            ((ProfileViewHolder) viewHolder).headerView.setVisibility(View.VISIBLE);
                        } else {
                            ((ProfileViewHolder) viewHolder).headerView.setVisibility(View.GONE);
                        }
                    } else {
                        ((ProfileViewHolder) viewHolder).headerView.setVisibility(View.GONE);
                    }
                    ((ProfileViewHolder) viewHolder).dividerView.setVisibility(View.VISIBLE);
                    // Moderator actions only apply to ignored, unapproved, banned or inactive users
                    if (!forumUser.isIgnoreUser() && !"unapproved".equals(forumUser.getUserIdentity()) && !"banned".equals(forumUser.getUserIdentity())) {
                        // A user who is not ignored and whose identity is none of unapproved,
                        // banned or inactive gets no moderator label. This path returns early, so
                        // the divider view made visible just above stays visible.
                        if (!"inactive".equals(forumUser.getUserIdentity())) {
                            ((ProfileViewHolder) viewHolder).nameLabel.setVisibility(View.GONE);
                            // The base bind is called here because the return skips the call at
                            // the end of the method.
                            super.onBindViewHolder(viewHolder, i, list);
                            return;
                        }
                    }
                    // Only two cases get a tappable status label. One is an admin viewer looking
                    // at an unapproved user (code 6); the other is a banned user whom the viewer
                    // can ban, on a forum where isXF or isTtg holds (code 7). Every other case,
                    // such as an ignored user, hides both the label and the divider view.
                    if ("admin".equals(forumStatus.getUserType()) && "unapproved".equals(forumUser.getUserIdentity())) {
                        ((ProfileViewHolder) viewHolder).dividerView.setVisibility(View.GONE);
                        ((ProfileViewHolder) viewHolder).nameLabel.setVisibility(View.VISIBLE);
                        ((ProfileViewHolder) viewHolder).nameLabel.setText(StatusLabels.statusText(((ProfileViewHolder) viewHolder).context, forumUser.getUserIdentity()));
                        ((ProfileViewHolder) viewHolder).nameLabel.setOnClickListener(new ProfileClickListener((ProfileViewHolder) viewHolder, 6));
                    } else if ("banned".equals(forumUser.getUserIdentity()) && forumUser.isCanBan() && (forumStatus.isXF() || forumStatus.melvodexForum.isTtg())) {
                        ((ProfileViewHolder) viewHolder).dividerView.setVisibility(View.GONE);
                        ((ProfileViewHolder) viewHolder).nameLabel.setVisibility(View.VISIBLE);
                        ((ProfileViewHolder) viewHolder).nameLabel.setText(StatusLabels.statusText(((ProfileViewHolder) viewHolder).context, forumUser.getUserIdentity()));
                        ((ProfileViewHolder) viewHolder).nameLabel.setOnClickListener(new ProfileClickListener((ProfileViewHolder) viewHolder, 7));
                    } else {
                        ((ProfileViewHolder) viewHolder).nameLabel.setVisibility(View.GONE);
                        ((ProfileViewHolder) viewHolder).dividerView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // All paths except the early return above end here with the base adapter's bind, including
        // the payload path and the notice and info rows; the early return path calls it itself.
        super.onBindViewHolder(viewHolder, i, list);
    }

    /**
     * Tells whether an info row is the last of its run: true when it is the final item or the next
     * item is not an info row. For the items [ForumUser, map, map, "profile_no_additional"],
     * position 1 gives false and position 2 gives true. Positions 0 and 3 give false because they
     * are not info rows.
     */
    public boolean isLastInfoItem(int position) {
        if (this.getItemViewType(position) == 3003) {
            if (position < this.getItemCount() - 1) {
                if (this.getItemViewType(position + 1) != 3003) {
                    return true;
                }
            } else if (position == this.getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }
}
