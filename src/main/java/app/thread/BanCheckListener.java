/*
 * When its checkbox is checked, it closes the current dialog and opens a ban dialog for the held
 * post's author, built from the ban_reason layout. The new dialog's delete checkbox is wired to an
 * AuthorCheckedListener. Its ban button gets a DialogClickHandler holding the reason field, the
 * post and that checkbox, and its cancel button gets a DismissClickListener. Unchecking does
 * nothing.
 */
package app.thread;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;

import app.download.DialogClickHandler;
import app.download.ThemeUtils;
import app.feed.DismissClickListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class BanCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ThreadFragment owner;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final PostData post;

    public BanCheckListener(ThreadFragment owner, androidx.appcompat.app.AlertDialog dialog, PostData post) {
        this.owner = owner;
        this.dialog = dialog;
        this.post = post;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ThreadFragment tf = this.owner;
        if (isChecked) {
            // The open dialog is dismissed first, so the ban dialog replaces it instead of
            // stacking above it.
            this.dialog.dismiss();
            // The layout is inflated with a null parent because builder.setView attaches it to the
            // dialog later.
            RelativeLayout banLayout = (RelativeLayout) LayoutInflater.from(tf.activity).inflate(LayoutResources.ban_reason, null);
            CheckBox delCbox = (CheckBox) banLayout.findViewById(ViewIds.delete_other_post);
            ThemeUtils.setCheckBoxTextColor(tf.activity, delCbox);
            PostData postData = post;
            // The author's display name, or the user name, is appended after a space to the
            // localized delete label; the title below follows the same pattern.
            delCbox.setText(tf.activity.getString(R.string.delete_when_ban) + " " + postData.getAuthor().getForumUserDisplayNameOrUserName());
            delCbox.setOnCheckedChangeListener(new AuthorCheckedListener(tf, postData));
            EditText banReason = (EditText) banLayout.findViewById(ViewIds.ban_reason);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(tf.activity);
            String title = tf.activity.getString(R.string.ban) + " " + postData.getAuthor().getForumUserDisplayNameOrUserName();
            builder.setTitle(title);
            builder.setView(banLayout);
            // The handler receives the views themselves rather than their current values.
            builder.setPositiveButton(tf.activity.getString(R.string.ban), new DialogClickHandler(tf, banReason, postData, delCbox));
            builder.setNegativeButton(tf.activity.getString(R.string.cancel), new DismissClickListener(6));
            builder.create().show();
        }
    }
}
