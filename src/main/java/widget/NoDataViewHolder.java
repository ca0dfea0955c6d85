package widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

/**
 * Row of the no_data_view layout: an icon and a message saying the list is empty.
 */
public class NoDataViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView message;

    public NoDataViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(ViewIds.message_icon);
        this.message = itemView.findViewById(ViewIds.message_text);
    }
}
