/*
 * Grid-cell RecyclerView holder with public fields for a container, thumbnail, context and weak
 * activity reference; the constructor only passes the view to the superclass and sets none of
 * them.
 */
package app.groupsettings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public final class GridItemViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public WeakReference activityRef;
    public Context context;
    public ImageView thumbnail;

    public GridItemViewHolder(View view) {
        super(view);
    }
}
