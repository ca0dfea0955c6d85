/*
 * Swaps the topic delete dialog for a ban dialog when that dialog's ban checkbox is ticked. The
 * ban dialog is built from an inflated layout whose checkbox, labelled with the author's name,
 * opens a further confirmation through BanReasonCheckListener. Its ban button hands the reason
 * field and that checkbox to ActionDialogListener. Unticking does nothing, and the dismissed
 * delete dialog is not shown again.
 */
package app.forum.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import app.download.ThemeUtils;
import app.feed.ActionDialogListener;
import app.feed.DialogClickHandler;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public final class BanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TopicModerator owner;
    public final AlertDialog dialog;
    public final Activity activity;
    public final Topic topic;

    public BanCheckListener(TopicModerator topicModerator, AlertDialog alertDialog, Activity activity, ForumStatus forumStatus, Topic topic) {
        this.owner = topicModerator;
        this.dialog = alertDialog;
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the ticked state acts. The delete dialog is dismissed first so the ban dialog does
        // not stack over it.
        if (isChecked) {
            // Replace the delete dialog with the ban dialog
            this.dialog.dismiss();
            String realName = this.topic.getRealName();
            View banView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(LayoutResources.ban_reason, null);
            CheckBox deleteOtherPost = (CheckBox) banView.findViewById(ViewIds.delete_other_post);
            ThemeUtils.setCheckBoxTextColor(this.activity, deleteOtherPost);
            // The label is the localized delete-when-ban text, a space, then the author's real
            // name.
            deleteOtherPost.setText(this.activity.getString(R.string.delete_when_ban) + " " + realName);
            deleteOtherPost.setOnCheckedChangeListener(new BanReasonCheckListener(this.activity, realName));
            EditText banReason = (EditText) banView.findViewById(ViewIds.ban_reason);
            // The ban button passes the reason field and the delete-other-posts checkbox to
            // ActionDialogListener with code 3. Cancel uses DialogClickHandler with code 12.
            new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.ban) + " " + realName).setView(banView)
                    .setPositiveButton(this.activity.getString(R.string.ban), new ActionDialogListener(banReason, 3, deleteOtherPost, false))
                    .setNegativeButton(this.activity.getString(R.string.cancel), new DialogClickHandler(12)).create().show();
        }
    }
}
