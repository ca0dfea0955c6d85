/*
 * Adds spacing around RecyclerView items in one of two layouts, chosen by the constructor. The
 * (spanCount, spacing) constructor splits a grid's gap evenly across columns and puts it above
 * every row but the first. The Context constructor reads gallery row and column spacing for a
 * staggered grid, where the spanCount field holds the column spacing in pixels.
 */
package app.directory.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.resources2.DimenResources;
import com.melvodex.base.util.DensityUtil;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int variant;
    public final int spacing;
    public final int spanCount;

    public SpacingItemDecoration(int spanCount, int spacing) {
        this.variant = 1;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int spacing = this.spacing;
        int spanCount = this.spanCount;
        switch (this.variant) {
            case 0:
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                int spanIndex = -1;
                // Items with no adapter position, or laid out by something other than a
                // StaggeredGridLayoutManager, get no offsets.
                if (childAdapterPosition == RecyclerView.NO_POSITION || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    return;
                }
                spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Without a span, spanIndex is -1, so the item gets the column gap on its left.
                if (spanIndex == 0) {
                    rect.left = 0;
                } else {
                    rect.left = spanCount;
                }
                // Integer division makes this true only for positions 0 and 1, so the first two
                // items get no top gap.
                if (childAdapterPosition / 2 == 0) {
                    rect.top = 0;
                } else {
                    rect.top = spacing;
                }
                rect.right = 0;
                rect.bottom = 0;
                return;
            default:
                int position = recyclerView.getChildAdapterPosition(view);
                int column = position % spanCount;
                // Example with 3 columns and spacing 30: left/right come out as 0/20, 10/10 and
                // 20/0, so every column gives up 20 pixels and each gap between neighbours totals
                // 30.
                rect.left = (column * spacing) / spanCount;
                rect.right = spacing - (((column + 1) * spacing) / spanCount);
                // Items in the first row, with position below spanCount, get no top offset.
                if (position >= spanCount) {
                    rect.top = spacing;
                    return;
                }
                return;
        }
    }

    public SpacingItemDecoration(Context context) {
        this.variant = 0;
        this.spacing = DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_row_spacing);
        this.spanCount = DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_column_spacing);
    }
}
