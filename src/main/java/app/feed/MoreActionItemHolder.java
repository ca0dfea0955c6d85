/*
 * Caches the name and icon views of one action row, plus its adapter, so a recycled row is rebound
 * without new lookups.
 */
package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources2.ViewIds;

public final class MoreActionItemHolder {
    public final TextView nameView;
    public final ImageView iconView;
    public final MoreActionAdapter adapter;

    public MoreActionItemHolder(MoreActionAdapter adapter, View inflate) {
        this.adapter = adapter;
        this.nameView = (TextView)inflate.findViewById(ViewIds.item_name);
        this.iconView = (ImageView)inflate.findViewById(ViewIds.item_icon);
    }
}
