/*
 * Row holder whose title view and context start null; the constructor sets only the row view.
 */
package app.forum.post;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public Context context;
    public DetailViewHolder(View itemView) {
        super(itemView);
    }
}
