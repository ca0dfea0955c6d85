/*
 * Click listener that reports the holder's adapter position and the clicked view to an
 * ItemActionListener. Both mode values make the same call. GroupViewHolder uses mode 0 for the
 * follow button and 1 for the whole row, so the callback tells them apart only by the view.
 */
package app.search;

import android.view.View;

import app.download.ItemActionListener;

public final class GroupClickListener implements View.OnClickListener {

    public final int mode;
    public final GroupViewHolder holder;
    public final ItemActionListener callback;

    public GroupClickListener(GroupViewHolder holder, ItemActionListener callback, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {

        switch (mode) {
            case 0 -> {
                // The position is read at click time, so it reflects moves since binding. It may
                // be RecyclerView.NO_POSITION (-1) while a layout is pending.
                callback.onItemAction(holder.getAdapterPosition(), view);
            }
            default -> {
                callback.onItemAction(holder.getAdapterPosition(), view);
            }
        }
    }
}
