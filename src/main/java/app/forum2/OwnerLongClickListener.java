/*
 * Long-click listener for favorite-forum rows. It maps the pressed view to its group position and
 * group view type and returns whatever the holder's presenter onDragEvent decides. While
 * draggingPosition is not -1, it instead calls refreshGroupItem(-1) and consumes the press. Both
 * constructor types, and any other value, run the same steps.
 */
package app.forum2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class OwnerLongClickListener implements View.OnLongClickListener {

    public final FavForumViewHolder owner;
    public final int type;

    public OwnerLongClickListener(FavForumViewHolder holder, int i) {
        type = i;
        owner = holder;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (type) {
            default:
            case 0: {
                if (owner.presenter != null && owner.adapterRef != null && owner.adapterRef.get() != null) {
                    if (owner.adapterRef.get().draggingPosition != -1) {
                        owner.adapterRef.get().refreshGroupItem(-1);
                        return true;
                    }
                    int groupPosition = owner.adapterRef.get().getGroupPositionOf(v);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        int type = owner.adapterRef.get().getGroupItemViewType(groupPosition);
                        return owner.presenter.onDragEvent(groupPosition, v, type);
                    }
                }
                break;
            }
            case 1: {
                if (owner.presenter != null && owner.adapterRef != null && owner.adapterRef.get() != null) {
                    if (owner.adapterRef.get().draggingPosition != -1) {
                        owner.adapterRef.get().refreshGroupItem(-1);
                        return true;
                    }
                    int groupPosition = owner.adapterRef.get().getGroupPositionOf(v);
                    if (groupPosition != RecyclerView.NO_POSITION) {
                        int type = owner.adapterRef.get().getGroupItemViewType(groupPosition);
                        return owner.presenter.onDragEvent(groupPosition, v, type);
                    }
                }
                break;
            }
        }
        // Reached when the presenter or adapter reference is missing or the view has no group
        // position. The press is then not consumed.
        return false;
    }
}
