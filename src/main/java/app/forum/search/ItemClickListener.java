/*
 * Forwards a click on a result row to the owning ResultAdapter with the holder's adapter position.
 * The position is read at click time, so it follows any later moves of the row; every type takes
 * the same path.
 */
package app.forum.search;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ResultAdapter owner;
    public final PersonViewHolder holder;
    public final int type;

    public ItemClickListener(PersonViewHolder holder, ResultAdapter owner, int type) {
        this.type = type;
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0 :
                int position = holder.getAdapterPosition();
                this.owner.onItemClick(position, v);
                break;
            default:
                position = holder.getAdapterPosition();
                this.owner.onItemClick(position, v);
                break;
        }
    }

}
