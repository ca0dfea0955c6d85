/*
 * Minimal RecyclerView row holder with one title field, left null until assigned after
 * construction.
 */
package app.forum.post;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextViewHolder(View itemView) {
        super(itemView);
    }
}
