/*
 * Row holder that carries a position and a height in public ints, both zero until assigned.
 */
package app.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class IndexViewHolder extends RecyclerView.ViewHolder {
    public int position;
    public int height;

    public IndexViewHolder(View view) {
        super(view);
    }
}
