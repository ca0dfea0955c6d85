/*
 * Holds one explore card that shows a titled grid of feed items, with a placeholder while no data
 * is present. The constructor finds the card's views, colours the title by theme, and wires the
 * view-all, more-action and forum-icon clicks. It also starts the card in the placeholder state
 * and attaches a recycled view pool chosen by forumStatus. bindData builds a new FeedAdapter and
 * grid layout, replaces the spacing decoration, diffs the new list into the adapter and sets
 * visibility. Finally it hides the header extras and sets the title, whatever the data.
 */
package app.decor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feature.ListenerAdapter;
import app.resources2.IntegerResources;
import app.resources2.ViewIds;
import app.versions.TaggedDelegate;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;

import v4.ActionResultCallback;

public final class TrendingGroupViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null for the general card. When set, its id selects the recycled view pool, and the subtitle
     * and icon are hidden.
     */
    public final ForumStatus forumStatus;
    public final TextView title;
    public final View moreIcon;
    public final RecyclerView recyclerView;
    public final TextView selectAllButton;
    public final ImageView forumIcon;
    public final TextView subTitle;
    /**
     * Passed into every FeedAdapter that bindData creates.
     */
    public final CardActionCallback callback;
    public final View blankView;
    public final View placeholderView;

    public TrendingGroupViewHolder(View view, ForumStatus forumStatus, ListenerAdapter listenerAdapter, TaggedDelegate taggedDelegate, CardActionCallback cardActionCallback, ActionResultCallback actionResultCallback) {
        super(view);
        this.forumStatus = forumStatus;
        this.title = view.findViewById(ViewIds.google_trending_group_title);
        this.moreIcon = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
        this.recyclerView = view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
        this.selectAllButton = view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
        this.forumIcon = view.findViewById(ViewIds.forum_icon);
        this.subTitle = view.findViewById(ViewIds.trending_title_sub_title);
        // Shown here, but bindData hides it again on every bind.
        this.moreIcon.setVisibility(View.VISIBLE);
        this.callback = cardActionCallback;
        if (AppUtils.isLightTheme(view.getContext())) {
            this.title.setTextColor(ResUtil.getColor(view.getContext(), R.color.text_black_3b));
        } else {
            this.title.setTextColor(ResUtil.getColor(view.getContext(), R.color.all_white));
        }
        this.selectAllButton.setText(com.melvodex.localization.R.string.view_all);
        // The view-all and more-action buttons share FeedClickListener and differ only in the
        // callback and number passed.
        this.selectAllButton.setOnClickListener(new FeedClickListener(this, listenerAdapter, 0));
        this.moreIcon.setOnClickListener(new FeedClickListener(this, actionResultCallback, 1));
        this.forumIcon.setOnClickListener(new ClickHandler(0, this, taggedDelegate));
        this.blankView = view.findViewById(ViewIds.layout_recommend_card_view_blankview);
        this.placeholderView = view.findViewById(ViewIds.placeholder_card);
        // The layout's own top and bottom padding views are hidden for this card.
        view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
        view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
        // Initial state before any data: only the placeholder is visible.
        this.recyclerView.setVisibility(View.GONE);
        this.blankView.setVisibility(View.GONE);
        this.placeholderView.setVisibility(View.VISIBLE);
        if (forumStatus != null) {
            this.subTitle.setVisibility(View.GONE);
            this.forumIcon.setVisibility(View.GONE);
        } else {
            this.subTitle.setVisibility(View.VISIBLE);
            this.forumIcon.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setItemPrefetchEnabled(true);
        // Prefetches five items; bindData later replaces this manager with a grid layout.
        layoutManager.setInitialPrefetchItemCount(5);
        this.recyclerView.setLayoutManager(layoutManager);
        // Cards without a forum share the default pool, while cards for the same forum id share
        // that forum's pool, so item views can be reused across those cards.
        if (forumStatus == null) {
            this.recyclerView.setRecycledViewPool(SharedPools.pools.defaultPool);
        } else {
            this.recyclerView.setRecycledViewPool(SharedPools.pools.getForumPool(forumStatus.getId()));
        }
        // Keeps the inner grid out of nested scrolling with its parent.
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    public final void bindData(ArrayList feedAdapterDataList) {
        ResUtil.setForumStyleTextColor(this.itemView.getContext(), this.selectAllButton);
        Activity activity = (Activity) this.itemView.getContext();
        ForumStatus forumStatus = this.forumStatus;
        CardActionCallback cardActionCallback = this.callback;
        // A fresh adapter on each bind, so no adapter state carries over from the previous bind.
        FeedAdapter feedAdapter = new FeedAdapter(activity, forumStatus, cardActionCallback);
        int columns = this.itemView.getResources().getInteger(IntegerResources.favforum_columns);
        int spacing = DensityUtil.dpToPx(this.itemView.getContext(), 16.0f);
        GridLayoutManager layoutManager = new GridLayoutManager(this.itemView.getContext(), columns);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        // Every bind adds a decoration, so all existing ones are removed first; otherwise the
        // spacing would stack up with each bind.
        while (recyclerView.getItemDecorationCount() > 0) {
            try {
                recyclerView.removeItemDecorationAt(0);
            } catch (Exception exception) {
                // ignored, the loop retries
            }
        }
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
        decoration.spanCount = columns;
        decoration.setSpacing(spacing);
        recyclerView.addItemDecoration(decoration);
        feedAdapter.forumStatus3 = null;
        TextView title = this.title;
        TextView selectAllButton = this.selectAllButton;
        View placeholderView = this.placeholderView;
        View blankView = this.blankView;
        if (CollectionUtil.notEmpty(feedAdapterDataList)) {
            L.v("-----------------bind data start to bind " + title.getText() + " data are " + feedAdapterDataList.toString());
            recyclerView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.VISIBLE);
            ArrayList oldItems = feedAdapter.getItems();
            // The diff is computed before the adapter's list is cleared and refilled. It is then
            // dispatched, so the adapter gets item-level insert, remove and change calls.
            androidx.recyclerview.widget.DiffUtil.DiffResult diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(new com.bumptech.glide.manager.CardListDiffCallback(oldItems, feedAdapterDataList, false));
            feedAdapter.getItems().clear();
            feedAdapter.addItems(feedAdapterDataList);
            diffResult.dispatchUpdatesTo(feedAdapter);
            L.v("-----------------bind data diff  " + feedAdapter.hashCode() + " recycler is " + recyclerView.hashCode() + title.getText() + " data are " + feedAdapterDataList.toString());
        } else {
            L.v("-----------------bind data empty data " + title.getText());
            recyclerView.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }
        // These run after both branches and override them. The view-all button and blank view end
        // hidden even when data is present, as do the more icon, forum icon and subtitle.
        selectAllButton.setVisibility(View.GONE);
        this.moreIcon.setVisibility(View.GONE);
        this.forumIcon.setVisibility(View.GONE);
        this.subTitle.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        // The title always ends as the upper-cased explore string from the application context,
        // replacing any earlier title.
        title.setText(MelvodexApp.instance.getApplicationContext().getString(com.melvodex.localization.R.string.explore).toUpperCase());
    }
}
