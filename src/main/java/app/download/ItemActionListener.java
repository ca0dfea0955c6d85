/*
 * Callback for an action on a list item, given the item's position and view.
 */
package app.download;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(int position, View view);
}
