/*
 * Holds the icon and name views found by id in one mode-1 row of ActionMenuAdapter, kept in the
 * row tag so recycled rows reuse them.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

public final class SubscribeItemHolder
{

    public SubscribeItemHolder(ActionMenuAdapter actionmenuadapter, View view)
    {
        adapter = actionmenuadapter;
        icon = (ImageView)view.findViewById(ViewIds.item_icon);
        name = (TextView)view.findViewById(ViewIds.item_name);
    }

    public final ActionMenuAdapter adapter;
    public final ImageView icon;
    public final TextView name;
}
