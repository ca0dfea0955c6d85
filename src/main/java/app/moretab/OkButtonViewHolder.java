/*
 * Holds the confirm-button row of the tab list; TabListAdapter sets okButton after inflating the
 * layout.
 */
package app.moretab;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OkButtonViewHolder extends RecyclerView.ViewHolder {

    public TextView okButton;

    public OkButtonViewHolder(View itemView) {
        super(itemView);
    }
}
