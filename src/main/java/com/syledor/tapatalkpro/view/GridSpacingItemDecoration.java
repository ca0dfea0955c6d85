/*
 * Item decoration for a grid RecyclerView that spreads horizontal spacing evenly across columns
 * and adds top and bottom gaps by row. Header items get no padding and footer items get only a
 * bottom gap. spanCount, headerCount and footerCount must match the adapter's layout before
 * offsets are requested, and spanCount must be nonzero.
 */
package com.syledor.tapatalkpro.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.util.DensityUtil;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public int bottomSpacing;
    public int headerCount;
    public int footerCount;
    public int topSpacing;
    /**
     * -1 means no separate edge spacing has been set. setSpacing replaces it, which switches
     * getItemOffsets to its second formula.
     */
    public int firstSpacing = -1;

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
        this.firstSpacing = spacing;
        this.bottomSpacing = spacing;
        this.topSpacing = spacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition < this.headerCount) {
            rect.set(0, 0, 0, 0);
        } else if (childAdapterPosition >= recyclerView.getAdapter().getItemCount() - this.footerCount) {
            // Footers get a fixed 12dp bottom gap and no side or top offsets.
            rect.set(0, 0, 0, DensityUtil.dip2px(view.getContext(), 12.0f));
        } else {
            int i = childAdapterPosition - this.headerCount;
            // Column of the item within its row.
            int column = i % this.spanCount;
            if (this.firstSpacing == -1) {
                // Outer edges get the full spacing, and each inner gap is split so that neighbours
                // add up to it. With a span of 3 and spacing 30, the left/right pairs are 30/10,
                // 20/20 and 10/30.
                rect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                rect.right = ((this.spacing * (column + 1)) / this.spanCount) - 0;
            } else {
                // When firstSpacing equals spacing, this gives the same result as the other
                // branch. Integer division truncates, so uneven values can drop a pixel per side.
                rect.left = (((this.spanCount - (column * 2)) * this.firstSpacing) + (this.spacing * column)) / this.spanCount;
                rect.right = (((((column + 1) * 2) - this.spanCount) * this.firstSpacing) + ((this.spanCount - column - 1) * this.spacing)) / this.spanCount - 0;
            }
            if (i < this.spanCount) {
                rect.top = this.topSpacing;
            }
            // This is true only for the last row. With 7 content items in 3 columns, (6/3)*3 = 6,
            // so only index 6 gets the last-row bottom, which uses topSpacing.
            if (childAdapterPosition - this.headerCount >= ((recyclerView.getAdapter().getItemCount() - this.headerCount - this.footerCount - 1) / this.spanCount) * this.spanCount) {
                rect.bottom = this.topSpacing;
            } else {
                rect.bottom = this.bottomSpacing;
            }
        }
    }
}
