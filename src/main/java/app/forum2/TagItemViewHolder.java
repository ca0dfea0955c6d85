/*
 * View holder for an interest-tag row. It finds the icon and label views and wires taps to an
 * ActionClickListener and long presses to ItemLongClickListener type 0. That listener reads
 * adapterRef and longClickHandler from this holder.
 */
package app.forum2;

import app.ui.click.ActionClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

import onboarding2.TaskCallback;

import java.lang.ref.WeakReference;

public final class TagItemViewHolder extends ExpandableViewHolder  {

    public final View itemView;
    public final ImageView iconView;
    public final TextView labelView;

    public ItemClickHandler itemHandler= null;
    public TaskCallback longClickHandler = null;
    public final WeakReference adapterRef;

    public TagItemViewHolder(View itemView, FavForumAdapter adapter, ItemClickHandler clickHandler, TaskCallback longClickHandler) {
        super(itemView);
        // The adapter is held weakly; the long-click path checks the reference before using it.
        this.adapterRef = new WeakReference<>(adapter);
        this.itemHandler = clickHandler;
        this.longClickHandler = longClickHandler;
        // Clips the row's drawing to its outline, so a rounded background also clips the image.
        itemView.setClipToOutline(true);
        this.itemView = itemView;
        // For icon
        iconView = (ImageView) itemView.findViewById(ViewIds.ob_tag_item_image);
        labelView = (TextView) itemView.findViewById(ViewIds.ob_tag_item_text);
        itemView.setOnClickListener(new ActionClickListener(this, 12));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, 0));
    }
}
