/*
 * Adapts a mixed list of MelvodexForum items and two marker strings into forum cards, a see-more
 * row and a loading row. onCreateViewHolder builds the holder for each view type and copies the
 * click listener and source type into it; onBindViewHolder then sets each forum's favorite flag
 * according to the source type and wires the follow and card clicks. View types the adapter does
 * not recognize are passed to BaseLoadingAdapter for creation, and the base bind runs for every
 * position.
 */
package app.onboarding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decor.ForumCardViewHolder;
import app.download.ActivityTransitions;
import app.feed.BaseLoadingAdapter;
import app.feed.LoadingViewHolder;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.view.ForumCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum-card list adapter for onboarding and category lists. Binds each
 * [MelvodexForum] to [ForumCardView]; plus item-type sentinels
 * (loading + see-more) so the adapter handles both the data and any
 * control rows in one stream.
 */
public final class OnboardingForumAdapter extends BaseLoadingAdapter {
    public final OnboardingClickListener clickListener;
    public final String sourceType;
    public final ArrayList onboardingForums;
    /**
     * Read when a see-more row is bound, so it must be set before the list is bound or refreshed.
     */
    public InterestTagBean.InnerTag innerTag;

    public OnboardingForumAdapter(Activity activity, OnboardingClickListener onboardingClickListener,
                                  ArrayList arrayList, String str) {
        super(activity, null);
        this.clickListener = onboardingClickListener;
        this.onboardingForums = arrayList;
        this.sourceType = str;
    }

    /**
     * A MelvodexForum item, or one of the see-more and loading marker strings, gets its own view
     * type; these must not clash with the base adapter's types.
     */
    @Override
    public final int getItemViewType(int i) {
        // The instanceof check comes first; any non-forum item is then compared with the marker
        // strings by equals.
        if (getItems().get(i) instanceof MelvodexForum) {
            return 61441;
        }
        if (getItems().get(i).equals("see_more_view")) {
            return 61442;
        }
        if (getItems().get(i).equals("loading_more_view")) {
            return 61443;
        }
        return super.getItemViewType(i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        boolean isFavorite;
        // The base bind runs first for every position, before the forum or see-more handling.
        super.onBindViewHolder(viewHolder, i, list);
        if (getItemViewType(i) == 61441) {
            ForumCardViewHolder forumCardViewHolder = (ForumCardViewHolder) viewHolder;
            MelvodexForum melvodexForum = (MelvodexForum) getItem(i);
            // sourceType is never null here because onCreateViewHolder replaces null with an empty
            // string; an empty or unknown source type leaves the forum's favorite flag as it was.
            if (forumCardViewHolder.sourceType.equals("type_from_onboarding")) {
                ArrayList arrayList = this.onboardingForums;
                // In onboarding a forum counts as favorite only if the onboardingForums list
                // contains it, so a null list marks every forum not favorite; contains relies on
                // MelvodexForum equality.
                if (arrayList == null || !arrayList.contains(melvodexForum)) {
                    isFavorite = false;
                } else {
                    isFavorite = true;
                }
                melvodexForum.setFavorite(isFavorite);
            } else {
                if (forumCardViewHolder.sourceType.equals("type_from_category")) {
                    // Category lists take the favorite state from the account manager's followed
                    // forums, by forum id.
                    if (TkAccountManager.getInstance().isFollowed(melvodexForum.getId())) {
                        isFavorite = true;
                    } else {
                        isFavorite = false;
                    }
                    melvodexForum.setFavorite(isFavorite);
                }
            }
            // The cast requires the inflated item layout's root view to be a ForumCardView.
            forumCardViewHolder.forumCardView = (ForumCardView) forumCardViewHolder.itemView;
            forumCardViewHolder.forumCardView.setOnBoarding(true);
            ActivityTransitions.setCardBackground(forumCardViewHolder.itemView.getContext(), forumCardViewHolder.itemView, true);
            forumCardViewHolder.forumCardView.showForumInfo(melvodexForum);
            // The follow button always gets a ForumCardClickListener with mode 0; the whole card
            // gets one with mode 1 only outside onboarding, so onboarding cards get no whole-card
            // listener here.
            forumCardViewHolder.forumCardView.setOnClickListenerForFollowButton(new ForumCardClickListener(forumCardViewHolder, melvodexForum, 0));
            if (!forumCardViewHolder.sourceType.equals("type_from_onboarding")) {
                forumCardViewHolder.forumCardView.setOnClickListener(new ForumCardClickListener(forumCardViewHolder, melvodexForum, 1));
            }
            return;
        }
        if (getItemViewType(i) == 61442) {
            ((SeeMoreViewHolder) viewHolder).innerTag = this.innerTag;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        OnboardingClickListener onboardingClickListener = this.clickListener;
        if (i == 61441) {
            View inflate = from.inflate(LayoutResources.ob_search_list_forum_item, viewGroup, false);
            ForumCardViewHolder forumCardViewHolder = new ForumCardViewHolder(inflate);
            forumCardViewHolder.clickListener = onboardingClickListener;
            // A null adapter sourceType becomes an empty string, which matches neither source type
            // and keeps the equals calls in onBindViewHolder from failing.
            if (this.sourceType == null) {
                forumCardViewHolder.sourceType = "";
            } else {
                forumCardViewHolder.sourceType = this.sourceType;
            }
            // The vertical layout uses full width with 8 dp side and bottom margins; otherwise only
            // a 6 dp right margin is set.
            if (FunctionConfig.getFunctionConfig(inflate.getContext()).isOnboardingShowForumsVerical()) {
                // Inflating with the RecyclerView as root without attaching gives the view layout
                // params from that parent, which both casts rely on.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = DensityUtil.dip2px(inflate.getContext(), 8.0f);
                layoutParams.leftMargin = DensityUtil.dip2px(inflate.getContext(), 8.0f);
                layoutParams.bottomMargin = DensityUtil.dip2px(inflate.getContext(), 8.0f);
                inflate.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                itemParams.rightMargin = DensityUtil.dip2px(inflate.getContext(), 6.0f);
                inflate.setLayoutParams(itemParams);
            }
            return forumCardViewHolder;
        } else if (i == 61442) {
            View seeMoreView = from.inflate(LayoutResources.category_inner_seemore_layout, viewGroup, false);
            SeeMoreViewHolder seeMoreViewHolder = new SeeMoreViewHolder(seeMoreView);
            seeMoreViewHolder.clickListener = onboardingClickListener;
            ((TextView) seeMoreView.findViewById(ViewIds.category_seemore_tv)).setOnClickListener(new SeeMoreClickListener(seeMoreViewHolder));
            return seeMoreViewHolder;
        } else if (i == 61443) {
            // Loading rows get no binding of their own beyond the base adapter's.
            return new LoadingViewHolder(from.inflate(LayoutResources.layout_category_loading_card, viewGroup, false));
        } else {
            return super.onCreateViewHolder(viewGroup, i);
        }
    }
}
