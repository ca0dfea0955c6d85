/*
 * Holds the loading-card row shown for a TK_TOPIC_LOADING child.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
        super(view);
    }
}
