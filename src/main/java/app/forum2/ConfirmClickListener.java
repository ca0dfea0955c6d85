/*
 * Dialog button handler that asks the fragment to remove the captured forum at the captured
 * position and view when clicked. The dialog and button index passed to onClick are ignored.
 */
package app.forum2;

import android.content.DialogInterface;
import android.view.View;

import com.melvodex.base.model.MelvodexForum;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final FavoriteForumFragment adapterHolder;
    public final MelvodexForum forum;
    public final int position;
    public final View view;

    public ConfirmClickListener(FavoriteForumFragment favoriteForumFragment, MelvodexForum melvodexForum, int position, View view) {
        this.adapterHolder = favoriteForumFragment;
        this.forum = melvodexForum;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.adapterHolder.removeItem(this.forum, this.position, this.view);
    }
}
