/*
 * Opens the delete-all-posts confirmation for a named user whenever the checkbox it listens to
 * becomes checked. Unticking shows nothing.
 */
package app.forum.action;

import android.app.Activity;
import android.widget.CompoundButton;

import app.dialog.DialogFactory;

public final class BanReasonCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;
    public final String username;

    public BanReasonCheckListener(Activity activity, String str) {
        this.activity = activity;
        this.username = str;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A new dialog is created and shown on each tick, so ticking again after unticking opens
        // it again.
        if (isChecked) {
            DialogFactory.createDeleteAllPostsDialog(this.activity, this.username).show();
        }
    }
}
