/*
 * Sets column spans for the first onboarding page grid: four adapter view types take the whole
 * row, and every other item takes one column.
 */
package app.onboarding;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ObSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ObInterestFragment fragment;
    public final int spanCount;

    @Override
    public final int getSpanSize(int position) {
        int viewType = fragment.adapter.getItemViewType(position);
        // With spanCount 3, an item of type 4096 spans 3 columns, and an item of any type not
        // listed spans 1.
        if (viewType == 4096
                || viewType == 4097
                || viewType == 1002
                || viewType == 4105) {
            return this.spanCount;
        } else {
            return 1;
        }
    }

    public ObSpanSizeLookup(ObInterestFragment fragment, int spanCount) {
        super();
        this.fragment = fragment;
        this.spanCount = spanCount;
    }
}
