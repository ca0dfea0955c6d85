/*
 * Holds the tip row's root view, click handler and weak adapter link, all assigned by the adapter
 * after construction.
 */
package app.forum2;

import android.view.View;

import java.lang.ref.WeakReference;

public final class LargeTipViewHolder extends ExpandableViewHolder {
    public View rootView;
    public ItemClickHandler listener;
    public WeakReference<FavForumAdapter> adapterRef;
    public LargeTipViewHolder(View itemView) {
        super(itemView);
    }
}
