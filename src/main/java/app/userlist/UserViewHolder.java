/*
 * Holds the views of one user row and fills them from a UserBean. It sets the avatar, badges and
 * online dot, a detail line chosen by mode, the admin or moderator logo, and the follow or approve
 * button. The bound user is kept so click handlers can read it.
 */
package app.userlist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

import com.melvodex.base.R;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.FollowButton;
import com.melvodex.postlib.action.FollowRelationHelper;

import java.util.TimeZone;

import java.util.Calendar;
import java.util.Date;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set only by a bindUser call with a non-null user, and stays null until then.
     */
    public UserBean user;
    public final Context context;
    public final ImageView avatar;
    public final FollowButton followButton;
    public final TextView usernameView;
    public final TextView forumNameView;
    public final ImageView vipIcon;
    public final ImageView melvodexIcon;
    public final ImageView adminIcon;
    public final ImageView moderatorIcon;
    public final View vipLayout;
    public final View vipPlusLayout;
    public final ImageView onlineIcon;
    /**
     * Picked once from the theme at creation, so a theme change needs new holders.
     */
    public final int defaultAvatarRes;

    public UserViewHolder(View view) {
        super(view);
        Context context = view.getContext();
        this.context = context;
        ImageView avatarView = (ImageView) view.findViewById(ViewIds.person_item_avatar);
        this.avatar = avatarView;
        FollowButton followButton = (FollowButton) view.findViewById(ViewIds.person_item_follow);
        this.followButton = followButton;
        this.usernameView = (TextView) view.findViewById(ViewIds.person_item_username);
        this.forumNameView = (TextView) view.findViewById(ViewIds.person_item_forum_name);
        this.vipIcon = (ImageView) view.findViewById(ViewIds.person_item_vip_img);
        this.melvodexIcon = (ImageView) view.findViewById(ViewIds.person_item_tapauser_img);
        this.adminIcon = (ImageView) view.findViewById(ViewIds.admin_logo);
        this.moderatorIcon = (ImageView) view.findViewById(ViewIds.moderator_logo);
        this.vipLayout = view.findViewById(ViewIds.vip_lh);
        this.vipPlusLayout = view.findViewById(ViewIds.vip_plus);
        this.onlineIcon = (ImageView) view.findViewById(ViewIds.onlineStatus);
        this.defaultAvatarRes = AppUtils.isLightTheme(context) ? R.drawable.default_avatar : R.drawable.default_avatar_dark;
    }

    /**
     * 更新 用户头像,是否为vip,创建或默认头像,在线,角色
     */
    public final void bindUser(UserBean userBean, ForumStatus forumStatus, int mode, boolean isApproveList) {
        // A null user returns at once and leaves every view as the previous binding left it.
        if (userBean != null) {
            this.user = userBean;
            // forumStatus and its id must be non-null, or intValue throws.
            int id = forumStatus.getId().intValue();
            String fuid = String.valueOf(userBean.getFuid());
            String forumAvatarUrl = userBean.getForumAvatarUrl();
            ImageView avatarView = this.avatar;
            int defaultAvatarRes = this.defaultAvatarRes;
            ForumImageTools.loadForumAvatar(id, fuid, forumAvatarUrl, avatarView, defaultAvatarRes);
            this.usernameView.setText(userBean.getForumUsername());
            BadgeUtil.setTidAndVipIconsVisibility(userBean, this.melvodexIcon, this.vipLayout, this.vipIcon, this.vipPlusLayout);
            ImageView onlineView = this.onlineIcon;
            // Offline users have the dot removed from layout entirely, not just hidden.
            if (userBean.isOnline()) {
                onlineView.setVisibility(View.VISIBLE);
                onlineView.setImageResource(R.drawable.online);
            } else {
                onlineView.setVisibility(View.GONE);
            }
            // Holds the mode 3 detail text, which stays empty when no branch below fills it.
            String lastActiveTime = "";
            Context context = this.context;
            TextView textView = this.forumNameView;
            // Mode 2 prefers the ready-made activity text. Failing that it formats the time, and a
            // null or epoch time gives an empty line.
            if (mode == 2) {
                if (StringUtil.isEmpty(userBean.getLastActivity())) {
                    if (userBean.getLastActivityTime() == null || userBean.getLastActivityTime().equals(new Date(0))) {
                        textView.setText("");
                    } else {
                        textView.setText(context.getString(com.melvodex.localization.R.string.last_active_time, FormatUtil.getSmartTime(context, TimeUtil.isoFormat(userBean.getLastActivityTime()))));
                    }
                } else {
                    textView.setText(userBean.getLastActivity());
                }
            } else if (mode == 1) {
                // Mode 1 is the approval list binding, which shows the member's email.
                textView.setText(userBean.getEmail());
            } else if (mode == 0) {
                textView.setText(userBean.getForumName());
            } else if (mode == 3) {
                // The switch needs a non-null identity, or it throws. Inactive, unapproved and
                // banned members get a status line instead of activity.
                String userIdentity = userBean.getUserIdentity();
                switch (userIdentity) {
                    case "inactive":
                        lastActiveTime = context.getString(com.melvodex.localization.R.string.inactive_descp);
                        break;
                    case "unapproved":
                        lastActiveTime = context.getString(com.melvodex.localization.R.string.pending_descp);
                        break;
                    case "banned":
                        lastActiveTime = context.getString(com.melvodex.localization.R.string.banned_descp);
                        break;
                    default:
                        // Default identities fall back to formatting the time only when there is
                        // no activity text.
                        if (StringUtil.isEmpty(userBean.getLastActivity())) {
                            try {
                                Date lastActivityTime = userBean.getLastActivityTime();
                                // A null time breaks out with the line left empty.
                                if (lastActivityTime == null) {
                                    break;
                                }
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeZone(TimeZone.getTimeZone("gmt"));
                                // The year is read in GMT so the epoch always reads as 1970. In
                                // UTC-5, Date(0) would be 31 Dec 1969 local and pass as set.
                                calendar.setTime(lastActivityTime);
                                // a 1970 date means the time was never set
                                if (calendar.get(Calendar.YEAR) == 1970) {
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                            // Formats the time as smart relative text and puts it into the
                            // last-active string.
                            lastActiveTime = context.getString(com.melvodex.localization.R.string.last_active_time, FormatUtil.getSmartTime(context, TimeUtil.isoFormat(userBean.getLastActivityTime())));
                            break;
                        }
                        lastActiveTime = userBean.getLastActivity();
                        break;
                }
                // For example, an identity of "normal" with no activity text and a time of Date(0)
                // reads as 1970 in GMT, so the line stays empty.
                textView.setText(lastActiveTime);
            }
            // An empty line is hidden. A mode outside 0 to 3 keeps the text from an earlier
            // binding, so the row is hidden or shown based on that old text.
            if (StringUtil.isEmpty(textView.getText().toString())) {
                textView.setVisibility(View.GONE);
            } else {
                TKBaseApplication.getInstance().isByo();
                textView.setVisibility(View.VISIBLE);
            }
            String identity = userBean.getUserIdentity();
            ImageView moderatorView = this.moderatorIcon;
            ImageView adminView = this.adminIcon;
            // The two logos never show together. Any identity other than "admin" or "mod" hides
            // both.
            if (identity.equals("admin")) {
                adminView.setVisibility(View.VISIBLE);
                moderatorView.setVisibility(View.GONE);
            } else if (identity.equals("mod")) {
                adminView.setVisibility(View.GONE);
                moderatorView.setVisibility(View.VISIBLE);
            } else {
                adminView.setVisibility(View.GONE);
                moderatorView.setVisibility(View.GONE);
            }
            FollowButton followButton = this.followButton;
            // On the approval list the button shows only the approval state, and its visibility is
            // left as it is.
            if (isApproveList) {
                followButton.setFollow(userBean.isApproved());
                return;
            }
            // The button shows only when logged in and the row is not the current user. A null
            // forum username throws here.
            if (forumStatus.isLogin() && !userBean.getForumUsername().equals(forumStatus.getCurrentUserName())) {
                followButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.GONE);
            }
            // The follow state comes from FollowRelationHelper, keyed by forum id, the current
            // user id parsed to an int, and this member's fuid.
            followButton.setFollow(FollowRelationHelper.isForumFollowing(forumStatus.getId(), NumberUtil.parserInt(forumStatus.getUserId()), userBean.getFuid()));
        }
    }
}
