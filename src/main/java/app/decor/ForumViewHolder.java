/*
 * Row holder for a forum list; its view and QuickActionAdapter fields are public and left unset by
 * the constructor.
 */
package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ForumViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public QuickActionAdapter adapter;

    public ForumViewHolder(View itemView) {
        super(itemView);
    }
}
