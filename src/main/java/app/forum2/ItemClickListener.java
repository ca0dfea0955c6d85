/*
 * Click listener for favorite-forum rows. It turns the clicked view into a group position through
 * the holder's adapter and passes position, view and group view type to the holder's listener.
 * Both type values, and any other, run the same steps.
 */
package app.forum2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {

    public final FavForumViewHolder owner;
    public final int type;

    public ItemClickListener(FavForumViewHolder holder, int i) {
        type = i;
        owner = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            default:
            case 0: {
                // Nothing happens when the listener is unset or the adapter reference is empty.
                // While draggingPosition is not -1, a click only calls refreshGroupItem(-1).
                if (owner.listener != null && owner.adapterRef != null && owner.adapterRef.get() != null) {
                    if (owner.adapterRef.get().draggingPosition != -1) {
                        owner.adapterRef.get().refreshGroupItem(-1);
                        return;
                    }
                    int groupPosition = owner.adapterRef.get().getGroupPositionOf(v);
                    // A view that no longer maps to a group (NO_POSITION) is ignored.
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        int type = owner.adapterRef.get().getGroupItemViewType(groupPosition);
                        owner.listener.handleItemAction(groupPosition, v, type);
                    }
                }
                break;
            }
            case 1: {
                if (owner.listener != null && owner.adapterRef != null && owner.adapterRef.get() != null) {
                    if (owner.adapterRef.get().draggingPosition != -1) {
                        owner.adapterRef.get().refreshGroupItem(-1);
                        return;
                    }
                    int groupPosition = owner.adapterRef.get().getGroupPositionOf(v);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        int type = owner.adapterRef.get().getGroupItemViewType(groupPosition);
                        owner.listener.handleItemAction(groupPosition, v, type);
                    }
                }
                break;
            }
        }
    }
}
