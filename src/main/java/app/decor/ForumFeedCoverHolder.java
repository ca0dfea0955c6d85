/*
 * Renders the cover card at the top of a forum feed: name, host, logo, optional header image,
 * description and a row of follow, join, login, register and manage buttons. The constructor looks
 * up the views and gives the buttons one shared listener, each button carrying its CardActionName
 * as a tag. bindCard then uses login state, follow state, guest access and group stage to decide
 * which buttons show and how the card is colored. Because holders are reused, branches reset the
 * views they touch, such as the register button's text and tag.
 */
package app.decor;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseForumActivity;
import app.feed.CardActionListener;
import app.feed.ClickDispatcher;
import app.resources2.ColorResIds;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

public final class ForumFeedCoverHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;
    public final View coverMask;
    public final ImageView logo;
    public final TextView nameText;
    public final TextView hostText;
    public final TextView descriptionText;
    public final ViewGroup actionLayout;
    public final TextView followButton;
    public final TextView joinButton;
    public final ViewGroup signLayout;
    public final TextView loginButton;
    public final TextView registerButton;
    /**
     * Text the register button has in its inflated layout, saved so a bind can restore it after a
     * guest branch has relabelled the button JOIN.
     */
    private final CharSequence registerText;
    public final TextView manageButton;
    public final LinearLayout memberOnlyLayout;
    public final TextView groupTitle;
    public final ConstraintLayout welcomeLayout;

    public final CardActionListener listener;

    public ForumFeedCoverHolder(View itemView, CardActionListener listener) {
        super(itemView);
        this.listener = listener;
        coverImage = itemView.findViewById(ViewIds.forumfeed_bg);
        coverMask = itemView.findViewById(ViewIds.forumfeed_bg_mask);
        LinearLayout layout = itemView.findViewById(ViewIds.forumfeed_info_layout);
        logo = itemView.findViewById(ViewIds.forumfeed_logo);
        nameText = itemView.findViewById(ViewIds.forumfeed_name);
        hostText = itemView.findViewById(ViewIds.forumfeed_host);
        descriptionText = itemView.findViewById(ViewIds.forumfeed_description);
        actionLayout = itemView.findViewById(ViewIds.forumfeed_action_layout);
        followButton = itemView.findViewById(ViewIds.forumfeed_follow_btn);
        joinButton = itemView.findViewById(ViewIds.forumfeed_join_btn);
        signLayout = itemView.findViewById(ViewIds.forumfeed_sign_layout);
        loginButton = itemView.findViewById(ViewIds.forumfeed_login_btn);
        registerButton = itemView.findViewById(ViewIds.forumfeed_register_btn);
        registerText = registerButton.getText();
        manageButton = itemView.findViewById(ViewIds.forumfeed_manage_settings);
        memberOnlyLayout = itemView.findViewById(ViewIds.member_only_layout);
        groupTitle = itemView.findViewById(ViewIds.google_trending_group_title);
        welcomeLayout = itemView.findViewById(ViewIds.welcomecard_layout);

        ImageView moreView = itemView.findViewById(ViewIds.google_trending_group_moreaction_icon);
        moreView.setVisibility(View.GONE);

        // All buttons share this one listener and differ only by the CardActionName set as their
        // tag, which bindCard may later swap on the register button.
        View.OnClickListener clickListener = new ClickDispatcher(this, 7);
        loginButton.setTag(CardActionName.ForumFeedCoverCard_LoginAction);
        loginButton.setOnClickListener(clickListener);
        registerButton.setTag(CardActionName.ForumFeedCoverCard_RegisterAction);
        registerButton.setOnClickListener(clickListener);
        followButton.setTag(CardActionName.ForumFeedCoverCard_FollowAction);
        followButton.setOnClickListener(clickListener);
        joinButton.setTag(CardActionName.ForumFeedCoverCard_JoinAction);
        joinButton.setOnClickListener(clickListener);
        // The manage button is treated as optional here and wired only when the layout has it.
        if (manageButton != null) {
            manageButton.setTag(CardActionName.ForumFeedCoverCard_editGroup);
            manageButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Fills the card for one forum. It sets text and logo, derives four flags, picks the action
     * row and buttons from login state, colors the card by cover image and theme, styles the
     * buttons if the row is visible, and finally toggles the member-only block. The styling step
     * reads actionLayout visibility, so it must stay after the visibility choices.
     */
    public void bindCard(BaseForumActivity activity, ForumStatus forumStatus) {
        nameText.setText(forumStatus.melvodexForum.getName());
        hostText.setText(forumStatus.melvodexForum.getShortUrl());
        // rounded gray background behind the forum logo
        int cornerRadius = DensityUtil.dip2px(activity, 2.0F);
        GradientDrawable logoBackground = new GradientDrawable();
        logoBackground.setCornerRadius(cornerRadius);
        logoBackground.setColor(activity.getColor(ColorResIds.background_gray_f0));
        logo.setBackground(logoBackground);
        DirectoryImageTools.loadForumIcon(forumStatus.melvodexForum.getName(),
                forumStatus.melvodexForum.getIconUrl(), logo,
                DrawableIds.melvodex_icon_gray_grid, null,
                itemView.getResources().getDimension(DimenResources.tk_textsize_26));

        // True only for a visitor who is not logged in on a forum that does not allow guests. It
        // drives the join or login branch and the member-only block at the end.
        boolean isMemberOnly = !forumStatus.isGuestOkay() && !forumStatus.isLogin();
        String coverImageUrl = forumStatus.melvodexForum.getHeaderImgUrl();
        boolean isCoverImageExist = !StringUtil.isEmpty(coverImageUrl);
        boolean isForumFollowed = TkAccountManager.getInstance().isFollowed(forumStatus.getId());
        // A light card needs both a light app theme and no header image. With a cover image the
        // card uses the dark color set.
        boolean isCardLight = AppUtils.isLightTheme(activity) && !isCoverImageExist;

        if (StringUtil.isEmpty(forumStatus.melvodexForum.getDescription())) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(forumStatus.melvodexForum.getDescription());
            descriptionText.setVisibility(View.VISIBLE);
        }

        //admin/owner only show manager button
        if (forumStatus.isLogin()) {
            // Logged-in users see the action row only if they own the forum or their user type is
            // exactly "admin"; any other logged-in user gets no buttons.
            if (forumStatus.melvodexForum.isOwner() ||
                    (forumStatus.isLogin() && "admin".equals(forumStatus.getUserType()))) {
                actionLayout.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.VISIBLE);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
        } else {
            // Visitors always get the action row; which button inside it shows depends on the
            // follow and access flags below.
            actionLayout.setVisibility(View.VISIBLE);
            if (manageButton != null) {
                manageButton.setVisibility(View.GONE);
            }
            //followed or member only
            if (isForumFollowed || isMemberOnly) {
                // Groups past stage 1 offer joining instead of the plain login and register pair.
                if (forumStatus.isTtgStageOver1()) {
                    //join
                    followButton.setVisibility(View.GONE);
                    signLayout.setVisibility(View.GONE);
                    joinButton.setVisibility(View.VISIBLE);
                    // A member who left sees REJOIN, a new-type group shows a JOIN button, and
                    // otherwise the login and register pair shows, with register relabelled JOIN
                    // and retagged to the join action.
                    if (forumStatus.isTtgUserLeft()) {
                        //left member
                        joinButton.setText(itemView.getContext().getString(R.string.rejoin));
                    } else if (forumStatus.isNewTtgType()){
                        //join member
                        joinButton.setText(itemView.getContext().getString(R.string.join).toUpperCase());
                    } else {
                        //guest
                        signLayout.setVisibility(View.VISIBLE);
                        joinButton.setVisibility(View.GONE);
                        registerButton.setText(itemView.getContext().getString(R.string.join).toUpperCase());
                        registerButton.setTag(CardActionName.ForumFeedCoverCard_JoinAction);
                    }
                } else {
                    //login
                    followButton.setVisibility(View.GONE);
                    signLayout.setVisibility(View.VISIBLE);
                    joinButton.setVisibility(View.GONE);
                    // Restores the register button's original text and tag, undoing a JOIN relabel
                    // left by an earlier bind on this reused holder.
                    registerButton.setText(registerText);
                    registerButton.setTag(CardActionName.ForumFeedCoverCard_RegisterAction);
                }
            } else {
                //follow
                joinButton.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.GONE);
            }
        }

        // With a cover image the card gets a dark grey background, the image loads under a visible
        // mask, and the login button turns white with forum-blue text.
        if (isCoverImageExist) {
            welcomeLayout.setBackgroundResource(ColorResIds.grey_3d3f);
            DirectoryImageTools.loadCardPreviewImage(coverImageUrl, coverImage);
            coverMask.setVisibility(View.VISIBLE);
            // This reads the login button's own visibility flag, not whether its parent signLayout
            // is hidden.
            if (loginButton.getVisibility() == View.VISIBLE) {
                loginButton.setBackground(ResUtil.getBtnBgDrawable(activity, activity.getColor(com.melvodex.base.R.color.all_white), false));
                loginButton.setTextColor(ForumColorManager.getInstance().getColorDefaultBlue(activity));
            }
        } else {
            welcomeLayout.setBackgroundResource(isCardLight ? com.melvodex.base.R.color.all_white : ColorResIds.background_gray_1c);
            coverMask.setVisibility(View.GONE);
            // Clears the picture so a reused holder does not keep the previous forum's cover.
            coverImage.setImageDrawable(null);
            if (loginButton.getVisibility() == View.VISIBLE) {
                loginButton.setBackground(ResUtil.getBtnBgDrawable(activity, activity.getColor(com.melvodex.base.R.color.text_gray_99), false));
                loginButton.setTextColor(activity.getColor(com.melvodex.base.R.color.all_white));
            }
        }

        // Name and description are near-black on a light card and white otherwise. Host text is
        // light grey over a cover image and a theme-dependent grey without one.
        if (isCardLight) {
            nameText.setTextColor(activity.getColor(com.melvodex.base.R.color.text_black_222222));
            descriptionText.setTextColor(activity.getColor(com.melvodex.base.R.color.text_black_222222));
            if (isCoverImageExist) {
                hostText.setTextColor(itemView.getResources().getColor(ColorResIds.glay_e8e8e8));
            } else {
                hostText.setTextColor(activity.getColor(com.melvodex.base.R.color.text_gray_a8));
            }
        } else {
            nameText.setTextColor(activity.getColor(com.melvodex.base.R.color.all_white));
            descriptionText.setTextColor(activity.getColor(com.melvodex.base.R.color.all_white));
            if (isCoverImageExist) {
                hostText.setTextColor(itemView.getResources().getColor(ColorResIds.glay_e8e8e8));
            } else {
                hostText.setTextColor(activity.getColor(com.melvodex.base.R.color.text_gray_cc));
            }
        }

        // Button colors come from the forum's blue in ForumColorManager. Follow, join and manage
        // share one drawable, while register gets a flat background color.
        if (actionLayout.getVisibility() == View.VISIBLE) {
            StateListDrawable btnBgDrawable = ResUtil.getBtnBgDrawable(activity, ForumColorManager.getInstance().getColorDefaultBlue(activity), false);
            registerButton.setBackgroundColor(ForumColorManager.getInstance().getColorDefaultBlue(activity));
            registerButton.setTextColor(activity.getColor(com.melvodex.base.R.color.all_white));
            followButton.setBackground(btnBgDrawable);
            joinButton.setBackground(btnBgDrawable);
            if (manageButton != null) {
                manageButton.setBackground(btnBgDrawable);
            }
        }

        // Member-only visitors see the extra block, with its header set to the upper-cased
        // information string.
        if (isMemberOnly) {
            memberOnlyLayout.setVisibility(View.VISIBLE);
            groupTitle.setText(itemView.getResources().getString(R.string.information).toUpperCase());
        } else {
            memberOnlyLayout.setVisibility(View.GONE);
        }
    }
}
