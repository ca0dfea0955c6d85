/*
 * Static helpers that build Android dialogs: a delete-all-posts confirmation, a moderator login
 * prompt with a text field, and a setter for progress messages keyed by a small step code. The
 * builders return created but unshown dialogs, so the caller decides when to show them.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.ForumDialogClickListener;

import app.base.BaseForumActivity;
import app.common.Refreshable;
import app.feed.DialogClickHandler;
import app.forum.action.HideKeyboardClickListener;
import app.resources2.LayoutResources;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;

public abstract class DialogFactory {

    public static AlertDialog createDeleteAllPostsDialog(Context context, String str) {
        // The caller's text is appended to the localized message after one space; click codes 27
        // and 26 go to DialogClickHandler.
        return new android.app.AlertDialog.Builder(context).setMessage(context.getString(R.string.delete_all_post_msg) + " " + str).setPositiveButton(context.getText(R.string.Okay).toString(), new DialogClickHandler(27)).setNegativeButton(context.getString(R.string.cancel), new DialogClickHandler(26)).create();
    }

    public static AlertDialog createLoginModDialog(Activity activity, ForumStatus forumStatus, Refreshable ambVar) {
        ViewGroup group = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutResources.loginmod, null);
        EditText input = (EditText) group.getChildAt(0);
        // Not cancelable, so only the submit or cancel button closes it; the layout root must be a
        // LinearLayout whose first child is the EditText both buttons use.
        return new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.login_mod_dialog_title)).setView(group).setCancelable(false).setPositiveButton(activity.getString(R.string.submit), new ForumDialogClickListener(forumStatus, activity, input, ambVar, 6)).setNegativeButton(activity.getString(R.string.cancel), new HideKeyboardClickListener(activity, input, 1)).create();
    }

    public static void updateProgressMessage(ProgressDialog progressDialog, int progress, BaseForumActivity activity) {
        // Steps 0 to 4 map to connecting, sending, receiving, processing and uploading an image;
        // any other code, such as 5, gives an empty message.
        String message = progress == 0 ? activity.getString(R.string.connecting_to_server) : progress == 1 ? activity.getString(R.string.sending_request_to_server) : progress == 2 ? activity.getString(R.string.receiving_from_server) : progress == 3 ? activity.getString(R.string.processing) : progress == 4 ? activity.getString(R.string.upload_image) : "";
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }
}
