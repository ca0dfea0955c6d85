/*
 * Holds one draggable tab row: its container, move handle, name and visibility checkbox, each
 * filled in by TabListAdapter.
 */
package app.moretab;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

public final class TabItemViewHolder extends AbstractDraggableItemViewHolder {

    /**
     * Drag hit-testing measures touches against this view.
     */
    public View container;
    public ImageView moveIcon;
    public TextView name;
    public CheckBox checkBox;

    public TabItemViewHolder(View itemView) {
        super(itemView);
    }
}
