/*
 * Forwards a click on a SubforumAdapter row to one of that adapter's listeners, with the position
 * fixed when the row was bound.
 */
package app.forum.search;

import android.view.View;

public final class SearchRowClickListener implements View.OnClickListener {
    public final int clickType;
    public final SubforumAdapter owner;
    public final int position;

    public SearchRowClickListener(SubforumAdapter owner, int position, int clickType) {
        this.clickType = clickType;

        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Type 0 goes to historyListener; type 1, type 2 and any other value go to listener.
        switch (this.clickType) {
            case 0:
                owner.historyListener.onSearchItemClick(position,view);
                break;
            case 1:
                owner.listener.onSearchItemClick(position,view);
                break;
            default:
                owner.listener.onSearchItemClick(position,view);
                break;
        }
    }
}
