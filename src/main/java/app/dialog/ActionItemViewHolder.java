/*
 * Holds the icon, label and divider views of one action row, so ThreadActionAdapter's getView can
 * rebind a recycled row without looking the views up again.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

public final class ActionItemViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final View divider;
    public final ThreadActionAdapter adapter;

    public ActionItemViewHolder(ThreadActionAdapter adapter, View view) {
        this.adapter = adapter;
        icon = (ImageView) view.findViewById(ViewIds.item_icon);
        name = (TextView) view.findViewById(ViewIds.item_name);
        divider = view.findViewById(ViewIds.divider);
    }
}
