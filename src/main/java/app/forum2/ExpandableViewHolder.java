/*
 * Base view holder for rows of the expandable, draggable list. It stores the expand-state bit
 * flags that the expandable item manager sets on each holder and returns them either as the raw
 * int or inside one reused ExpandableItemState. That state object is reloaded from the raw flags
 * on every getExpandState call.
 */
package app.forum2;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState;
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public abstract class ExpandableViewHolder extends AbstractDraggableItemViewHolder
        implements ExpandableItemViewHolder {
    public int expandStateFlags;
    public final ExpandableItemState expandState = new ExpandableItemState();

    @Override
    public final int getExpandStateFlags() {
        return expandStateFlags;
    }

    @Override
    public final void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }

    @Override
    public final ExpandableItemState getExpandState() {
        expandState.setFlags(expandStateFlags);
        return expandState;
    }

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }
}
