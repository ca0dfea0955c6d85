package app.directory.feed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.resources2.DimenResources;
import com.melvodex.base.util.DensityUtil;

/**
 * Variant 1 spreads spacing evenly across spanCount columns. Variant 0 uses fixed row and column
 * gaps from dimension resources.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int variant;
    public final int spacing;
    public final int spanCount;

    public SpacingItemDecoration(int i, int i2) {
        this.variant = 1;
        this.spanCount = i;
        this.spacing = i2;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int i = this.spacing;
        int i2 = this.spanCount;
        switch (this.variant) {
            case 0:
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                int i3 = -1;
                // A view with no adapter position, or with other layout params, gets no offsets at
                // all.
                if (childAdapterPosition == RecyclerView.NO_POSITION || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    return;
                }
                i3 = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // Without a span, i3 is -1, so the item gets the column gap on its left.
                if (i3 == 0) {
                    rect.left = 0;
                } else {
                    rect.left = i2;
                }
                // Positions 0 and 1 form the first row and get no top gap.
                if (childAdapterPosition / 2 == 0) {
                    rect.top = 0;
                } else {
                    rect.top = i;
                }
                rect.right = 0;
                rect.bottom = 0;
                return;
            default:
                int childAdapterPosition2 = recyclerView.getChildAdapterPosition(view);
                // Column c gets left = c*s/n and right = s - (c+1)*s/n. With n = 3 and s = 30 the
                // columns get (0,20), (10,10) and (20,0), so each gap between columns is 30.
                int i4 = childAdapterPosition2 % i2;
                rect.left = (i4 * i) / i2;
                rect.right = i - (((i4 + 1) * i) / i2);
                // Only rows after the first get a top gap.
                if (childAdapterPosition2 >= i2) {
                    rect.top = i;
                    return;
                }
                return;
        }
    }

    /**
     * In this variant spanCount holds the column spacing in pixels, not a column count.
     */
    public SpacingItemDecoration(Context context) {
        this.variant = 0;
        this.spacing = DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_row_spacing);
        this.spanCount = DensityUtil.getDimenPixelOffset(context, DimenResources.gallery_card_column_spacing);
    }
}
