/*
 * Handles a tap on the option row at a fixed position by changing the selection on the
 * CustomFieldDialogHelper that is the adapter's source. Action 1 sets the single selected index.
 * Action 0 toggles the position in the multi-select list when the helper is initialized, and
 * otherwise sets the single index. Any other action only toggles the list. Actions 0 and 1 then
 * ask the adapter to redraw its rows.
 */
package app.login;

import android.view.View;

import com.syledor.tapatalkpro.ui.PostMenuAdapter;

import java.util.ArrayList;

public final class OptionClickListener implements View.OnClickListener {
    public final int action;
    public final PostMenuAdapter adapter;
    public final int position;

    public OptionClickListener(PostMenuAdapter adapter,
                               int position, int action) {
        super();
        this.action = action;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        final PostMenuAdapter menuAdapter = adapter;
        switch (action) {
            default:
                ArrayList<Integer> selectedList = ((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes;
                // This is a toggle; the Integer cast makes remove delete the value rather than the
                // entry at that index, so without it position 2 would drop the third element.
                if (selectedList.contains(position)) {
                    ((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes.remove(
                            (Integer) position);
                } else {
                    ((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes.add(position);
                }
                break;
            case 0:
                if (((CustomFieldDialogHelper) menuAdapter.source).initialized) {
                    if (!((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes.contains(position)) {
                        ((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes.add(position);
                    } else {
                        ((CustomFieldDialogHelper) menuAdapter.source).selectedIndexes.remove(
                                (Integer) position);
                    }
                } else {
                    ((CustomFieldDialogHelper) menuAdapter.source).selectedIndex = position;
                }

                menuAdapter.notifyDataSetChanged();
                break;

            case 1:
                ((CustomFieldDialogHelper) menuAdapter.source).selectedIndex = position;
                menuAdapter.notifyDataSetChanged();
                break;
        }
    }
}
