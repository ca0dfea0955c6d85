/*
 * Holds a list row's container, title and subtitle views. The constructor leaves these fields
 * null, so whoever binds the row must assign them.
 */
package app.prefs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ForumItemHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public TextView subtitleView;
    public TextView titleView;

    public ForumItemHolder(View itemView) {
        super(itemView);
    }
}
