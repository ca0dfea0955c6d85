/*
 * Builds the reason dialog for deleting a post. Confirming sends the moderation request and then
 * updates the shown post locally.
 */
package com.syledor.DialogUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import app.forum.request.ModerationActions;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;

/**
 * The post dialogs of the tablet thread pane.
 */
public class ThreadDialogUtil {

    /** Deletes the post (soft, with the reason typed in) and reloads the page. */
    public static Dialog getDeleteDialog(final ForumStatus forumStatus, final Activity activity,
                                         final ThreadAdapter adapter, final PostData post) {
        final EditText reason = new EditText(activity);
        // The hint shows only while the field is empty. An empty reason is still sent as an empty
        // string.
        reason.setHint(R.string.delete_reason_hint);
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_reason_dialog_title)
                .setView(reason)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No callback is passed, and the post's deleted flag and the redraw follow
                        // at once, so the pane changes before the forum answers. A failed delete
                        // is not reported from here.
                        new ModerationActions(activity, forumStatus, 1).deletePost(post.getPostId(), reason.getText().toString(), true);
                        post.setDeleted(true);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
