package listener;

import android.view.View;

/**
 * Told of a click on a recycler row, by position and view, or by the row's item.
 */
public interface OnRecyclerItemClickListener {
    void onItemClick(int position, View view);

    void onItem(Object item);
}
