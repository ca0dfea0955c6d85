/*
 * Click handler for the arrow icon on a keyword row. It sends the row's bound position and the
 * clicked view to one of two callbacks held by the adapter.
 */
package app.forum.search;

import android.view.View;

public final class SearchResultClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchResultAdapter adapter;
    public final int position;

    public SearchResultClickListener(SearchResultAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0, used in history mode for the delete icon, goes to actionListener; any other mode
        // goes to actionCallback.
        switch (mode) {
            case 0:
                adapter.actionListener.onSearchItemClick(this.position, view);
                return;

            default:
                adapter.actionCallback.onSearchItemClick(this.position, view);
                return;

        }
    }

}
