/*
 * Holds a list row's follow button, container, title and subtitle views. The constructor only
 * passes the row to RecyclerView, so each field stays null until something assigns it.
 */
package app.prefs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.view.FollowButton;

public final class FollowItemHolder extends RecyclerView.ViewHolder {
    public FollowButton followButton;
    public RelativeLayout container;
    public TextView subtitleView;
    public TextView titleView;

    public FollowItemHolder(View itemView) {
        super(itemView);
    }
}
