/*
 * Answers a moderation dialog about a list of selected posts. It either opens a follow-up dialog
 * for a title, which hands the posts on to the move handler, or deletes the posts at once and
 * closes the fragment's action mode.
 */
package app.thread;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.util.ArrayList;

/**
 * Mode 0 asks for a new topic title for the posts' move. Any other mode answers the plain delete
 * of the selected posts: a soft delete (type 1) with no reason.
 */
public final class MovePostDialogListener implements DialogInterface.OnClickListener {
    public final ThreadFragment fragment;
    public final ArrayList<PostData> posts;
    public final int mode;

    public MovePostDialogListener(ThreadFragment fragment, ArrayList<PostData> posts, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.posts = posts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // The title field starts with the current topic title on a single line, so
                // confirming without edits reuses that title.
                LinearLayout layout = (LinearLayout) LayoutInflater.from(fragment.activity)
                        .inflate(LayoutResources.moderation_dialog_title_view, null);
                EditText editText = layout.findViewById(ViewIds.edit_title);
                editText.setSingleLine();
                editText.setText(fragment.topic.getTitle());
                // Confirm passes the edited field and the same posts to the move listener. Cancel
                // uses mode 1 of EditTextDialogListener, which empties the field's parent and ends
                // the action mode.
                AlertDialog confirmDialog = new AlertDialog.Builder(fragment.activity)
                        .setView(layout)
                        .setTitle(R.string.moderation_move_post_new_topic_title)
                        .setPositiveButton(R.string.dlg_positive_button, new MovePostDialogClickListener(fragment, editText, posts))
                        .setNegativeButton(R.string.cancel, new EditTextDialogListener(fragment, editText, 1))
                        .create();
                confirmDialog.show();
                break;
            default:
                dialog.dismiss();
                // The first dialog is dismissed before the delete request, and the action mode, if
                // one is open, is closed after it.
                fragment.deleteMultiPosts(1, "", posts);
                if (fragment.actionMode != null) {
                    fragment.actionMode.finish();
                }
                break;
        }
    }
}
