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

/**
 * Feed card holding a grid of items. Whatever the constructor shows, bindData ends by hiding the
 * action views and setting the title to the upper-cased "explore" string.
 */
public final class TrendingGroupViewHolder extends RecyclerView.ViewHolder {
    public final ForumStatus forumStatus;
    public final TextView title;
    public final View moreIcon;
    public final RecyclerView recyclerView;
    public final TextView selectAllButton;
    public final ImageView forumIcon;
    public final TextView subTitle;
    public final CardActionCallback callback;
    public final View blankView;
    public final View placeholderView;

    /**
     * A null forumStatus shows the subtitle and forum icon and uses the default shared view pool.
     * Otherwise both are hidden and the pool is keyed by forum id, so cards of one forum share
     * item views.
     */
    public TrendingGroupViewHolder(View view, ForumStatus forumStatus, ListenerAdapter listenerAdapter, TaggedDelegate taggedDelegate, CardActionCallback cardActionCallback, ActionResultCallback actionResultCallback) {
        super(view);
        this.forumStatus = forumStatus;
        this.title = view.findViewById(ViewIds.google_trending_group_title);
        this.moreIcon = view.findViewById(ViewIds.google_trending_group_moreaction_icon);
        this.recyclerView = view.findViewById(ViewIds.layout_recommend_card_view_recyclerview);
        this.selectAllButton = view.findViewById(ViewIds.layout_recommend_card_view_selectall_btn);
        this.forumIcon = view.findViewById(ViewIds.forum_icon);
        this.subTitle = view.findViewById(ViewIds.trending_title_sub_title);
        this.moreIcon.setVisibility(View.VISIBLE);
        this.callback = cardActionCallback;
        if (AppUtils.isLightTheme(view.getContext())) {
            this.title.setTextColor(ResUtil.getColor(view.getContext(), R.color.text_black_3b));
        } else {
            this.title.setTextColor(ResUtil.getColor(view.getContext(), R.color.all_white));
        }
        this.selectAllButton.setText(com.melvodex.localization.R.string.view_all);
        this.selectAllButton.setOnClickListener(new FeedClickListener(this, listenerAdapter, 0));
        this.moreIcon.setOnClickListener(new FeedClickListener(this, actionResultCallback, 1));
        this.forumIcon.setOnClickListener(new ClickHandler(0, this, taggedDelegate));
        this.blankView = view.findViewById(ViewIds.layout_recommend_card_view_blankview);
        this.placeholderView = view.findViewById(ViewIds.placeholder_card);
        view.findViewById(com.melvodex.postlib.R.id.topPadding).setVisibility(View.GONE);
        view.findViewById(com.melvodex.postlib.R.id.bottomPadding).setVisibility(View.GONE);
        // The placeholder shows until bindData receives a non-empty list.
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
        view.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        layoutManager.A = true;
        layoutManager.G0();
        layoutManager.E = 5;
        // bindData replaces this layout manager with a grid on every bind.
        this.recyclerView.setLayoutManager(layoutManager);
        if (forumStatus == null) {
            this.recyclerView.setRecycledViewPool((RecyclerView.RecycledViewPool) SharedPools.pools.defaultPool);
        } else {
            this.recyclerView.setRecycledViewPool(SharedPools.pools.getForumPool(forumStatus.getId()));
        }
        // The grid sits inside a scrolling parent and takes no part in nested scrolling.
        this.recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds a new FeedAdapter and decoration on every call. The context must be an Activity, or
     * the cast below throws ClassCastException.
     */
    public final void bindData(ArrayList feedAdapterDataList) {
        ResUtil.setForumStyleTextColor(this.itemView.getContext(), this.selectAllButton);
        Activity activity = (Activity) this.itemView.getContext();
        ForumStatus forumStatus = this.forumStatus;
        CardActionCallback cardActionCallback = this.callback;
        // The adapter is new on each call, so the diff below compares against what this fresh
        // adapter starts with, not against the previous bind.
        FeedAdapter feedAdapter = new FeedAdapter(activity, forumStatus, cardActionCallback);
        int columns = this.itemView.getResources().getInteger(IntegerResources.favforum_columns);
        int spacing = DensityUtil.dpToPx(this.itemView.getContext(), 16.0f);
        this.itemView.getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(columns);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(feedAdapter);
        // All decorations are removed before one is added, so repeated binds do not stack spacing.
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
            // The diff is taken before the adapter's list is cleared and refilled, so it still
            // sees the old contents.
            androidx.recyclerview.widget.o_2 diffResult = androidx.recyclerview.widget.s_2.a(new com.bumptech.glide.manager.w_2(oldItems, feedAdapterDataList, false));
            feedAdapter.getItems().clear();
            feedAdapter.addItems(feedAdapterDataList);
            androidx.recyclerview.widget.c_2 adapterCallback = new androidx.recyclerview.widget.c_2(feedAdapter);
            androidx.recyclerview.widget.d_2 batchingCallback = new androidx.recyclerview.widget.d_2(adapterCallback);
            ArrayList postponedUpdates = new ArrayList<>();
            ArrayList diagonals = diffResult.a;
            // oldEnd and newEnd start at the list ends and move to each diagonal's start once it
            // is handled. Each pass therefore covers only the gap between this diagonal and the
            // next later one.
            int oldEnd = diffResult.e;
            int newEnd = diffResult.f;
            // dispatch the diff to the adapter, last diagonal first
            for (int index = diagonals.size() - 1; index >= 0; index--) {
                // The loop works from the end, and from high to low positions inside each gap, so
                // a change at one position never shifts positions still to be handled.
                androidx.recyclerview.widget.r_2 diagonal = (androidx.recyclerview.widget.r_2) diagonals.get(index);
                int diagonalSize = diagonal.c;
                // A diagonal matches size items from its start. Example: old start 2 and size 3
                // give end 5, so old positions 2 to 4 match.
                int oldDiagonalEnd = diagonal.a + diagonalSize;
                int newDiagonalEnd = diagonal.b + diagonalSize;
                int[] oldStatuses = diffResult.b;
                boolean detectMoves = diffResult.g;
                // Old positions from the diagonal's end up to oldEnd have no match here. Example:
                // end 5 and oldEnd 8 give count 3, handled at 7, 6 and 5.
                if (oldDiagonalEnd < oldEnd) {
                    int count = oldEnd - oldDiagonalEnd;
                    // Without move detection, the whole gap goes out as one call.
                    if (!detectMoves) {
                        batchingCallback.e(oldDiagonalEnd, count);
                    } else {
                        for (count--; count >= 0; count--) {
                            int position = oldDiagonalEnd + count;
                            int status = oldStatuses[position];
                            // The low five bits hold the flag, and status >> 5 holds the position
                            // used for the lookup. Only flags 0, 4, 8 and 16 are accepted; any
                            // other flag throws IllegalStateException.
                            int flag = status & 0x1F;
                            if (flag != 0) {
                                if (flag != 4 && flag != 8) {
                                    if (flag != 16) {
                                        String message = androidx.privacysandbox.ads.adservices.java.internal.a_2.u(position, "unknown flag for pos ", " ").append(Long.toBinaryString(flag)).toString();
                                        throw new IllegalStateException(message);
                                    }
                                    // Flag 16 entries are saved in postponedUpdates, where a later
                                    // 4 or 8 entry on the other list finds them.
                                    postponedUpdates.add(new androidx.recyclerview.widget.p_2(position, position, true));
                                } else {
                                    androidx.recyclerview.widget.p_2 update = androidx.recyclerview.widget.o_2.b(postponedUpdates, status >> 5, false);
                                    batchingCallback.d(position, update.b - 1);
                                    if (flag == 4) {
                                        int changedPosition = update.b - 1;
                                        batchingCallback.b(changedPosition, 1);
                                    }
                                }
                            } else {
                                batchingCallback.e(position, 1);
                                // After a single-position call, each saved entry's b moves by one
                                // (down here, up in the insert loop) to stay in step with the
                                // list.
                                Iterator iterator = postponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    ((androidx.recyclerview.widget.p_2) iterator.next()).b--;
                                }
                            }
                        }
                    }
                }
                if (newDiagonalEnd < newEnd) {
                    int count = newEnd - newDiagonalEnd;
                    if (!detectMoves) {
                        // New-list gaps are dispatched at oldDiagonalEnd, because everything after
                        // it has already been handled in this pass.
                        batchingCallback.c(oldDiagonalEnd, count);
                    } else {
                        for (count--; count >= 0; count--) {
                            int position = newDiagonalEnd + count;
                            int status = diffResult.c[position];
                            int flag = status & 0x1F;
                            if (flag != 0) {
                                if (flag != 4 && flag != 8) {
                                    if (flag != 16) {
                                        String message = androidx.privacysandbox.ads.adservices.java.internal.a_2.u(position, "unknown flag for pos ", " ").append(Long.toBinaryString(flag)).toString();
                                        throw new IllegalStateException(message);
                                    }
                                    postponedUpdates.add(new androidx.recyclerview.widget.p_2(position, oldDiagonalEnd, false));
                                } else {
                                    batchingCallback.d(androidx.recyclerview.widget.o_2.b(postponedUpdates, status >> 5, true).b, oldDiagonalEnd);
                                    if (flag == 4) {
                                        batchingCallback.b(oldDiagonalEnd, 1);
                                    }
                                }
                            } else {
                                batchingCallback.c(oldDiagonalEnd, 1);
                                Iterator iterator = postponedUpdates.iterator();
                                while (iterator.hasNext()) {
                                    ((androidx.recyclerview.widget.p_2) iterator.next()).b++;
                                }
                            }
                        }
                    }
                }
                // Inside a diagonal, only entries flagged 2 get a one-item call; other matched
                // items get none.
                for (int offset = diagonalSize - 1; offset >= 0; offset--) {
                    int position = diagonal.a + offset;
                    if ((oldStatuses[position] & 0x1F) == 2) {
                        batchingCallback.b(position, 1);
                    }
                }
                oldEnd = diagonal.a;
                newEnd = diagonal.b;
            }
            batchingCallback.a();
            L.v("-----------------bind data diff  " + feedAdapter.hashCode() + " recycler is " + recyclerView.hashCode() + title.getText() + " data are " + feedAdapterDataList.toString());
        } else {
            L.v("-----------------bind data empty data " + title.getText());
            recyclerView.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        }
        // These lines run after both branches and override them, so the action views and the blank
        // view are always hidden.
        selectAllButton.setVisibility(View.GONE);
        this.moreIcon.setVisibility(View.GONE);
        this.forumIcon.setVisibility(View.GONE);
        this.subTitle.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        // The title is always the upper-cased "explore" string, whatever the caller set, and
        // toUpperCase uses the default locale.
        title.setText(MelvodexApp.instance.getApplicationContext().getString(com.melvodex.localization.R.string.explore).toUpperCase());
    }
}
