/*
 * Handles a button of a text-input dialog on the forum feed, with variant choosing the action.
 * Variants 0 and 2 read the EditText at click time and send its text through the fragment's
 * photoUploader.submitEdit, tagged by HomeTabRouter.fromType with 4 or 5 respectively. Each of
 * them uses its own result callback and then hides the soft keyboard. Every other variant only
 * hides the keyboard.
 */
package app.directory.feed;

import android.content.DialogInterface;
import android.widget.EditText;

import app.feature.ListenerAdapter;
import app.groupsettings.ForumUpdateManager;
import media.atom.HomeTabRouter;
import v4.ActionResultCallback;

import com.melvodex.base.util.KeyBoardUtils;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final ForumFeedFragment fragment;
    public final EditText input;

    public InputDialogClickListener(ForumFeedFragment forumFeedFragment, EditText editText, int i) {
        this.variant = i;
        this.fragment = forumFeedFragment;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                ForumFeedFragment forumFeedFragment = this.fragment;
                ForumUpdateManager forumUpdateManager = forumFeedFragment.photoUploader;
                EditText editText = this.input;
                // Both submitting branches hide the keyboard only after submitEdit returns, using
                // the fragment's activity and the same EditText that supplied the text.
                forumUpdateManager.submitEdit(HomeTabRouter.fromType(4, editText.getText().toString()), new ListenerAdapter(this, 15));
                KeyBoardUtils.hideSoftKeyb(forumFeedFragment.activity, editText);
                return;
            case 1:
                KeyBoardUtils.hideSoftKeyb(this.fragment.activity, this.input);
                return;
            case 2:
                ForumFeedFragment forumFeedFragment2 = this.fragment;
                ForumUpdateManager forumUpdateManager2 = forumFeedFragment2.photoUploader;
                EditText editText2 = this.input;
                forumUpdateManager2.submitEdit(HomeTabRouter.fromType(5, editText2.getText().toString()), new ActionResultCallback(this, 12));
                KeyBoardUtils.hideSoftKeyb(forumFeedFragment2.activity, editText2);
                return;
            default:
                // Any variant other than 0, 1 and 2 lands here and, like variant 1, only hides the
                // keyboard.
                KeyBoardUtils.hideSoftKeyb(this.fragment.activity, this.input);
                return;
        }
    }
}
