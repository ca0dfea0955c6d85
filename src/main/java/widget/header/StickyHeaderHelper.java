package widget.header;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.forum.browse.SubforumAdapter;
import app.forum.browse.SubforumBrowseFragment;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.melvodex.base.cache.dao.entity.Subforum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import media.source.RecycledViewPoolHolder;

/**
 * Helper class that manages a sticky header for a RecyclerView.
 *
 * <p>The class keeps a sticky header view overlaid over the recycler view,
 * updates the header as the user scrolls, applies translation offsets so the
 * header feels "sticky" and handles rebinding of subforum icons.
 */
public final class StickyHeaderHelper {
    // The RecyclerView this helper manages.
    public final RecyclerView recyclerView;
    // Indicates whether the recycler view has padding that affects layout.
    public final boolean hasPadding;

    // Cached header holder used to bind header views.
    public RecyclerView.ViewHolder currentHolder;

    // The currently active header view instance.
    public View headerView;

    // Callback used to bind the subforum icons of the header.
    public MultiRoleCallback headerAdapter;

    // Current orientation of the RecyclerView (vertical or horizontal).
    public int orientation;

    // Position of the item that is being used as a sticky header.
    public int stickyPosition;

    // If true a posted HeaderUpdateTask removes the header.
    public boolean needsRebind;

    // Elevation in pixels applied to the sticky header once it is in place.
    public float stickyOffset;

    // Elevation in density pixels used to compute stickyOffset.
    public int offsetDp;

    // A list of currently known header item positions.
    public ArrayList positionList;

    /**
     * -1 is the "unset" value: stickyPosition for no header, stickyOffset for elevation not yet
     * computed, and offsetDp for no elevation.
     */
    public StickyHeaderHelper(RecyclerView recyclerView) {
        this.stickyPosition = -1;
        this.stickyOffset = -1.0f;
        this.offsetDp = -1;
        this.recyclerView = recyclerView;
        boolean padding = false;
        // Padding counts if left, right or top is positive; bottom padding is ignored.
        if (recyclerView.getPaddingLeft() <= 0) {
            if (recyclerView.getPaddingRight() <= 0) {
                if (recyclerView.getPaddingTop() > 0) {
                    padding = true;
                }
            } else {
                padding = true;
            }
        } else {
            padding = true;
        }
        // Determine if recycler view has padding; layout decisions may differ when padded.
        this.hasPadding = padding;
    }

    public final void bindSubforumIcons(int mappedPosition) {
        MultiRoleCallback mrc = this.headerAdapter;
        if (mrc != null) {
            View headerViewLocal = this.headerView;
            // Forum-specific subforum adapter.
            SubforumAdapter subforumAdapter = ((SubforumBrowseFragment) mrc.target).adapter;

            // mappedPosition is a flat adapter position; it is converted to a packed expandable
            // position and then to its group index.
            int groupPos = RecyclerViewExpandableItemManager.getPackedPositionGroup(
                    subforumAdapter.expandableManager.getExpandablePosition(mappedPosition));

            // Subforum data for the current position.
            Subforum subforum = subforumAdapter.subforumData.getSubforum(groupPos);

            if (subforum != null) {
                ImageView moreIcon = (ImageView) headerViewLocal.findViewById(ViewIds.subforum_title_moreaction_icon);
                ImageView iconView = (ImageView) headerViewLocal.findViewById(ViewIds.subforum_title_icon);

                if (moreIcon != null) {
                    moreIcon.setOnClickListener(new ConversationItemDecoration(4, mrc, subforum));
                }
                if (iconView != null) {
                    if (subforum.isSubscribe()) {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(DrawableIds.subforum_subscribed);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    // Update the header translation based on the mapped subsequent header views so the
    // header appears to push/replace the next heading as the user scrolls.
    public final void applyHeaderOffset(LinkedHashMap subsequentHeaderMap) {
        // NaN stands for "no overlapping header found".
        float deltaPx = Float.NaN;
        View v = this.headerView;
        if (v != null) {
            int height = v.getHeight();
            // A height of 0 means the header has not been measured yet, so it falls through to
            // wait for layout.
            if (height != 0) {
                // Iterate through the subsequent header views to see if one overlaps the
                // sticky header area.
                Iterator iterator = subsequentHeaderMap.entrySet().iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        // Only headers after the sticky one can push it. Entries are visited in
                        // the map's insertion order, and the first overlapping one wins.
                        if (((Integer) entry.getKey()).intValue() > this.stickyPosition) {
                            View subsequentView = (View) entry.getValue();
                            boolean overlaps;
                            if (this.orientation == RecyclerView.VERTICAL) {
                                overlaps = subsequentView.getY() < ((float) this.headerView.getHeight());
                            } else {
                                overlaps = subsequentView.getX() < ((float) this.headerView.getWidth());
                            }
                            if (overlaps) {
                                if (this.orientation == RecyclerView.VERTICAL) {
                                    // Worked: with a header height of 100 and the next header at
                                    // y=60, the translation is -40, so the sticky header's bottom
                                    // meets the next header's top.
                                    deltaPx = -(this.headerView.getHeight() - subsequentView.getY());
                                    this.headerView.setTranslationY(deltaPx);
                                } else {
                                    deltaPx = -(this.headerView.getWidth() - subsequentView.getX());
                                    this.headerView.setTranslationX(deltaPx);
                                }
                                if (!Float.isNaN(deltaPx)) {
                                    break;
                                }
                                continue;
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    // With no overlap the header returns to 0, which lets HeaderUpdateTask raise
                    // its elevation.
                    if (this.orientation == RecyclerView.VERTICAL) {
                        this.headerView.setTranslationY(0.0f);
                    } else {
                        this.headerView.setTranslationX(0.0f);
                    }
                    break;
                }
                // A newly added header starts INVISIBLE and is shown only after its offset is set,
                // so it never appears at a stale position.
                this.headerView.setVisibility(View.VISIBLE);
                return;
            }
        }

        // If header view wasn't ready, wait for layout and re-apply offsets once it is present.
        if (v != null) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderMapLayoutListener(this, v, subsequentHeaderMap));
        }
    }

    // Remove the current sticky header view from its parent container.
    public final void removeHeader() {
        // currentHolder is cleared too, so the next bind adds a new view instead of rebinding.
        // stickyPosition is left for callers to reset.
        View hv = this.headerView;
        if (hv != null) {
            ((ViewGroup) this.recyclerView.getParent()).removeView(hv);
            this.headerView = null;
            this.currentHolder = null;
        }
    }

    // Update header binding and placement based on the given scroll position. This will
    // shift, rebind and show/hide the sticky header view as needed.
    public final void updateHeader(int itemPosition, LinkedHashMap subsequentHeaderMap, RecycledViewPoolHolder holderPair) {
        // Map keys are adapter positions; the int is boxed to Integer for the lookup.
        View currentView = (View) subsequentHeaderMap.get(itemPosition);
        int targetPosition = -1;

        boolean isBelowTop = false;
        if (currentView != null) {
            if (this.orientation == RecyclerView.VERTICAL) {
                isBelowTop = currentView.getY() > 0.0f;
            } else {
                isBelowTop = currentView.getX() > 0.0f;
            }
        }

        // If the item's view lies below the top edge, use the header before it in
        // positionList. Otherwise find the nearest preceding header in positionList.
        int index = -1;
        // When the item's view lies below the edge, its header has not reached the top yet, so the
        // header listed before it applies. A missing item or one at index 0 falls to the scan.
        if (currentView != null && isBelowTop) {
            index = this.positionList.indexOf(Integer.valueOf(itemPosition));
        }
        if (index > 0) {
            targetPosition = ((Integer) this.positionList.get(index - 1)).intValue();
        } else {
            int prevIndex = -1;
            Iterator it = this.positionList.iterator();
            // The scan relies on positionList being ascending: it stops at the first larger
            // position, leaving -1 when no header is at or before itemPosition.
            while (it.hasNext()) {
                int headerPos = ((Integer) it.next()).intValue();
                if (headerPos <= itemPosition) {
                    prevIndex = headerPos;
                } else {
                    break;
                }
            }
            targetPosition = prevIndex;
        }

        // Retrieve the view that will determine whether the sticky header needs to be
        // hidden or rebound.
        View stickyCandidate = (View) subsequentHeaderMap.get(targetPosition);

        if (targetPosition == this.stickyPosition) {
            // Same header should remain. If its item view lies below the top edge, remove
            // the sticky header.
            if (this.hasPadding && stickyCandidate != null) {
                // With padding, the header's own item showing below the edge means it is visible
                // in place, so the overlay is dropped.
                boolean shouldHide = false;
                if (this.orientation == RecyclerView.VERTICAL) {
                    shouldHide = stickyCandidate.getY() > 0.0f;
                } else {
                    shouldHide = stickyCandidate.getX() > 0.0f;
                }
                if (shouldHide) {
                    removeHeader();
                    this.stickyPosition = -1;
                }
            }
        } else if (targetPosition != -1 && (!this.hasPadding || stickyCandidate == null || !(this.orientation == RecyclerView.VERTICAL ? stickyCandidate.getY() > 0.0f : stickyCandidate.getX() > 0.0f))) {
            // A new header needs to be bound. Prepare the holder and view instance.
            this.stickyPosition = targetPosition;
            // holderPair keeps one holder per view type; a new holder is created only when the
            // type changes, so same-type headers take the rebind branch below.
            if (holderPair.viewType != ((RecyclerView) holderPair.recyclerView).getAdapter().getItemViewType(targetPosition)) {
                holderPair.viewType = ((RecyclerView) holderPair.recyclerView).getAdapter().getItemViewType(targetPosition);
                holderPair.viewHolder = ((RecyclerView) holderPair.recyclerView).getAdapter().createViewHolder((ViewGroup) ((RecyclerView) holderPair.recyclerView).getParent(), holderPair.viewType);
            }

            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) holderPair.viewHolder;
            // Reference comparison; a matching holder means the header view is already attached to
            // the parent.
            if (this.currentHolder == holder) {
                // The existing holder can be reused. Rebind the content.
                this.recyclerView.getAdapter().onBindViewHolder(this.currentHolder, targetPosition);
                // Rebinding may change the header's size; the listener corrects its translation
                // once the new layout is done.
                this.currentHolder.itemView.requestLayout();
                View iv = this.headerView;
                if (iv != null) {
                    iv.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, iv));
                }
                bindSubforumIcons(targetPosition);
                this.needsRebind = false;
            } else {
                // Replace the header view/holder with the new one and configure layout
                // and elevation.
                removeHeader();
                this.currentHolder = holder;
                this.recyclerView.getAdapter().onBindViewHolder(this.currentHolder, targetPosition);
                this.headerView = this.currentHolder.itemView;
                bindSubforumIcons(targetPosition);
                Context ctx = this.headerView.getContext();
                // Computed only once. Worked: offsetDp 4 at density 2.75 gives 11 px.
                if (this.offsetDp != -1 && this.stickyOffset == -1.0f) {
                    this.stickyOffset = this.offsetDp * ctx.getResources().getDisplayMetrics().density;
                }
                // Hidden until applyHeaderOffset positions it.
                this.headerView.setVisibility(View.INVISIBLE);
                this.headerView.setId(ViewIds.header_view);
                ((ViewGroup) this.recyclerView.getParent()).addView(this.headerView);

                // The margins mirror the recycler view's padding along the cross axis. This
                // assumes the parent's layout params are MarginLayoutParams.
                if (this.hasPadding) {
                    ((ViewGroup.MarginLayoutParams) this.headerView.getLayoutParams()).setMargins(
                            this.orientation == RecyclerView.VERTICAL ? this.recyclerView.getPaddingLeft() : 0,
                            this.orientation == RecyclerView.VERTICAL ? 0 : this.recyclerView.getPaddingTop(),
                            this.orientation == RecyclerView.VERTICAL ? this.recyclerView.getPaddingRight() : 0,
                            0);
                }
                this.needsRebind = false;
            }
        } else {
            // No header applies. Mark for removal and schedule the removal.
            this.needsRebind = true;
            ((ViewGroup) this.recyclerView.getParent()).post(new HeaderUpdateTask(this, this.stickyPosition));
            // Removal is deferred to the posted task; if a later update binds a header first,
            // needsRebind is cleared and the header stays.
            this.stickyPosition = -1;
        }

        // Final positioning of the sticky header relative to subsequent headers.
        applyHeaderOffset(subsequentHeaderMap);
        // Posted so the elevation check reads the translation after this update's offset has been
        // applied.
        this.recyclerView.post(new HeaderUpdateTask(this));
    }
}
