/*
 * Opens a show-less confirmation for a recommendation row. It keeps the card helper, the row's
 * data model and its holder so the confirm handler can act on that row.
 */
package app.feed;

import android.view.View;

import app.decor.PersonListViewHolder;

import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.melvodex.localization.R;

public final class ShowLessClickListener implements View.OnClickListener {
    public final FeedCardHelper controller;
    public final FeedRecommendDataModel dataModel;
    public final PersonListViewHolder viewHolder;

    public ShowLessClickListener(FeedCardHelper cardHelper, FeedRecommendDataModel dataModel, PersonListViewHolder listViewHolder) {
        this.controller = cardHelper;
        this.dataModel = dataModel;
        this.viewHolder = listViewHolder;
    }

    /**
     * Asks for confirmation before acting. "Yes" passes this listener to DialogActionHandler with
     * code 1, and cancel uses DismissClickListener with code 2.
     */
    public final void onClick(View view) {
        // The dialog uses the helper's activity as its context, so activity must be set before a
        // click. The click itself only shows the dialog.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(controller.activity);
        dialog.setTitle(R.string.showless);
        dialog.setPositiveButton(R.string.yes, new DialogActionHandler(this, 1));
        dialog.setNegativeButton(R.string.cancel, new DismissClickListener(2));
        dialog.create().show();
    }
}
