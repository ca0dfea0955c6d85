package app.forum2;

import android.view.View;

import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * Stores the expand-state flags that the expandable item manager reads and writes through this
 * interface.
 */
public abstract class ExpandableViewHolder extends AbstractDraggableItemViewHolder
        implements ExpandableItemViewHolder {
    public int expandStateFlags;

    @Override
    public final int getExpandStateFlags() {
        return expandStateFlags;
    }

    @Override
    public final void setExpandStateFlags(int flags) {
        expandStateFlags = flags;
    }

    public ExpandableViewHolder(View itemView) {
        super(itemView);
    }
}
