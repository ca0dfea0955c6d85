/*
 * On a click, shows a confirmation dialog titled with the show-less string for the item at the
 * stored position. The positive-button handler gets this listener, and with it the owner adapter
 * and the position. A separate listener is attached to cancel.
 */
package app.blog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.feed.DialogActionHandler;
import app.sidemenu.DialogDismissListener;

import com.melvodex.localization.R;

public final class ShowLessClickListener implements View.OnClickListener {
    public final BlogFeedAdapter owner;
    public final int position;

    public ShowLessClickListener(BlogFeedAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle(R.string.showless);
        builder.setPositiveButton(R.string.yes, new DialogActionHandler(this, 11));
        builder.setNegativeButton(R.string.cancel, new DialogDismissListener(8));
        builder.create().show();
    }
}
