/*
 * Holds a section heading row; titleView and bottomBlankView are not looked up here and must be
 * assigned by the code that creates it.
 */
package app.forum.action;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public View bottomBlankView;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);
    }
}
