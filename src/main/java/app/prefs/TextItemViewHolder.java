/*
 * Row holder with a single TextView that its creator assigns after construction rather than
 * looking up here.
 */
package app.prefs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public TextItemViewHolder(View itemView) {
        super(itemView);
    }
}
