/*
 * Click listener whose behaviour is chosen by an integer type fixed at construction: type 0 only
 * touches the owner reference, and any other type reads the owner's adapter position without using
 * it.
 */
package app.decor;

import android.view.View;

public final class FeedClickListener implements View.OnClickListener {
    public final int type;
    public final TrendingGroupViewHolder owner;

    public FeedClickListener(TrendingGroupViewHolder owner, Object extra, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0:
                this.owner.getClass();
                break;
            default:
                this.owner.getAdapterPosition();
        }
    }
}
