/*
 * Opens moderation dialogs from checkbox changes in a ThreadFragment, with kind choosing the
 * dialog. Kind 1 builds a ban dialog for the topic's author from the ban_reason layout. It wires
 * that dialog's delete checkbox to a new handler of kind 0, so ticking the box opens the
 * delete-all-posts dialog on top. The ban button passes the reason field and the checkbox to
 * AlertDialogClickListener with kind 5.
 */
package app.thread;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melvodex.localization.R;

import app.dialog.DialogFactory;
import app.download.ThemeUtils;
import app.feed.DialogClickHandler;
import app.forum.action.AlertDialogClickListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/** Shared checked-change listener; kind selects the ban dialog flows. */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Any value other than 0 or 1 makes the listener do nothing.
     */
    public final int kind;
    /**
     * Declared as Object, but both cases cast it to ThreadFragment, so any other type throws
     * ClassCastException on the first change.
     */
    public final Object target;

    public CheckedChangeHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // kind 0 shows the delete-all-posts dialog, kind 1 shows the ban dialog. Only checking opens
        // a dialog; unchecking does nothing.
        switch (kind) {
        case 0:
            ThreadFragment threadFragment = (ThreadFragment) target;
            if (isChecked) {
                // This dialog names the user with topic.getUsername, while the ban dialog below
                // uses getRealName.
                DialogFactory.createDeleteAllPostsDialog(threadFragment.activity, threadFragment.topic.getUsername()).show();
            }
            return;
        case 1:
            ThreadFragment banFragment = (ThreadFragment) target;
            if (isChecked) {
                // The parent is null because setView attaches the layout to the dialog.
                RelativeLayout banLayout = (RelativeLayout) LayoutInflater.from(banFragment.activity).inflate(LayoutResources.ban_reason, null);
                CheckBox delCbox = (CheckBox) banLayout.findViewById(ViewIds.delete_other_post);
                ThemeUtils.setCheckBoxTextColor(banFragment.activity, delCbox);
                delCbox.setText(banFragment.activity.getString(R.string.delete_when_ban) + " " + banFragment.topic.getRealName());
                delCbox.setOnCheckedChangeListener(new CheckedChangeHandler(banFragment, 0));

                final EditText banReason = (EditText) banLayout.findViewById(ViewIds.ban_reason);
                AlertDialog.Builder dialog = new AlertDialog.Builder(banFragment.activity);
                dialog.setTitle(banFragment.activity.getString(R.string.ban) + " " + banFragment.topic.getRealName())
                        .setView(banLayout);
                dialog.setPositiveButton(banFragment.activity.getString(R.string.ban), new AlertDialogClickListener(banFragment, 5, banReason, delCbox));
                // The cancel button gets DialogClickHandler kind 22, while the ban button's
                // listener gets the views it reads.
                dialog.setNegativeButton(banFragment.activity.getString(R.string.cancel), new DialogClickHandler(22));
                dialog.create().show();
            }
            return;
        }
    }
}
