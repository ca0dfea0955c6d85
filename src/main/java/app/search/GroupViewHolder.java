/*
 * View holder for a group card whose styling depends on the GroupChannel it is shown in. The
 * constructor raises the root or the card, then either hides the follow button or wires it, and
 * forces the layout size. It colors the padding and divider views by theme, then applies
 * visibility, border and PROFILE rules in that order. Later rules can undo earlier ones: PROFILE
 * first shows the bottom padding and then hides it. A null channel gets none of the
 * channel-specific styling, and a null callback gets no click listeners.
 */
package app.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.download.ItemActionListener;
import app.resources2.DimenResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.directory.search.RecommendedGroupViewHolder;
import com.melvodex.base.R;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.view.ForumCardView;
import com.melvodex.base.view.TkDividerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {

    public final ForumCardView cardView;

    public GroupViewHolder(View view,
                           ItemActionListener callback,
                           RecommendedGroupViewHolder.GroupChannel channel) {

        super(view);

        this.cardView = view.findViewById(ViewIds.group);

        // Determine card shadow usage
        boolean useCardShadow = false;
        // The channels listed here raise the root view and also lose the follow button below.
        // Other channels, and null, keep it.
        if (channel != null) {
            switch (channel) {
                case TK_EXPLORE_GROUP,
                     TK_SEARCH_GROUP,
                     TK_EXPLORE_FOLLOWING,
                     TK_SEARCH_FOLLOWING,
                     TK_CATEGORY -> {
                    view.setElevation(view.getContext()
                            .getResources()
                            .getDimension(DimenResources.card_shadow_size));
                    useCardShadow = true;
                }
            }
        }

        // Configure click listeners
        if (callback != null) {
            ForumCardView forumCard = cardView;

            // For the raised channels the follow button is hidden. Otherwise its clicks are
            // reported with mode 0, while the whole row reports with mode 1 to the same callback.
            if (useCardShadow) {
                forumCard.hideFollowButton();
            } else {
                forumCard.setOnClickListenerForFollowButton(
                        new GroupClickListener(this, callback, 0));
            }

            view.setOnClickListener(new GroupClickListener(this, callback, 1));
        }

        // Elevation for search / explore
        if (RecommendedGroupViewHolder.GroupChannel.TK_SEARCH_GROUP.equals(channel) ||
                RecommendedGroupViewHolder.GroupChannel.TK_EXPLORE_GROUP.equals(channel)) {

            view.setElevation(view.getContext()
                    .getResources()
                    .getDimension(DimenResources.card_shadow_size));
        }

        // Elevation for profile / category
        if (RecommendedGroupViewHolder.GroupChannel.PROFILE.equals(channel) ||
                RecommendedGroupViewHolder.GroupChannel.TK_CATEGORY.equals(channel)) {

            // TK_CATEGORY was already raised on the root in the switch above, so it ends with
            // elevation on both the root and the card. PROFILE gets it only on the card.
            cardView.setElevation(view.getContext()
                    .getResources()
                    .getDimension(DimenResources.card_shadow_size));
        }

        // Ensure proper layout sizing
        if (view.getLayoutParams() != null) {
            // Forces full width and content height whether or not the inflated view had params, so
            // the card spans the list width.
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Padding / divider views
        View paddingTopView     = view.findViewById(ViewIds.padding_top);
        View paddingBottomView  = view.findViewById(ViewIds.padding_bottom);
        View bottomLineView     = view.findViewById(ViewIds.padding_bottom_line);

        // The three views are used without null checks, so the layout must contain them. The theme
        // color is set before the channel rules, and PROFILE later recolors the top view.
        if (AppUtils.isLightTheme(view.getContext())) {
            paddingTopView.setBackgroundResource(R.color.background_gray_l);
            paddingBottomView.setBackgroundResource(R.color.background_gray_l);
            bottomLineView.setBackgroundResource(R.color.background_gray_l);
        } else {
            paddingTopView.setBackgroundResource(R.color.dark_bg_color);
            paddingBottomView.setBackgroundResource(R.color.dark_bg_color);
            bottomLineView.setBackgroundResource(R.color.dark_bg_color);
        }

        // Visibility rules
        if (RecommendedGroupViewHolder.GroupChannel.BLOG_FOLLOW_FORUM_TIP.equals(channel)) {
            // Only BLOG_FOLLOW_FORUM_TIP and PROFILE change padding visibility here. Other
            // channels keep the layout's defaults.
            paddingTopView.setVisibility(View.VISIBLE);
            paddingBottomView.setVisibility(View.VISIBLE);
        } else if (RecommendedGroupViewHolder.GroupChannel.PROFILE.equals(channel)) {
            paddingBottomView.setVisibility(View.VISIBLE);
        }

        // Border rules
        if (RecommendedGroupViewHolder.GroupChannel.TK_CATEGORY.equals(channel) ||
                RecommendedGroupViewHolder.GroupChannel.PROFILE.equals(channel) ||
                RecommendedGroupViewHolder.GroupChannel.TK_SEARCH_GROUP.equals(channel)) {

            // Rounded borders apply only to TK_CATEGORY, PROFILE and TK_SEARCH_GROUP.
            cardView.setRoundBorder();
        }

        // Profile-specific layout
        if (RecommendedGroupViewHolder.GroupChannel.PROFILE.equals(channel)) {

            ((TkDividerView) paddingTopView).setThemeColorRes(
                    R.color.all_white,
                    R.color.dark_bg_color);

            // The cast above requires padding_top to be a TkDividerView whenever the channel is
            // PROFILE. The row background then takes a theme-dependent solid color.
            if (AppUtils.isLightTheme(view.getContext())) {
                view.setBackgroundColor(view.getResources().getColor(R.color.all_white));
            } else {
                view.setBackgroundColor(view.getResources().getColor(R.color.dark_bg_color));
            }

            // These calls override the earlier PROFILE rule that showed the bottom padding,
            // leaving only the top divider visible.
            paddingTopView.setVisibility(View.VISIBLE);
            paddingBottomView.setVisibility(View.GONE);
            bottomLineView.setVisibility(View.GONE);
        }
    }
}
