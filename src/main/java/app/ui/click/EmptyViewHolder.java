/*
 * Holds a list row view with nothing bound to it; only the view is kept.
 */
package app.ui.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
