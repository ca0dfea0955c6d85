/*
 * Handles the confirm button of a moderation dialog. It shows loading, then starts a
 * ModerationActions.deletePost request with the held action, the typed reason and whether the
 * radio button is checked. It then updates the fragment's posts and hides the keyboard.
 */
package app.thread;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.postlib.model.PostData;

import app.forum.request.ModerationActions;

public final class BanDialogClickListener implements DialogInterface.OnClickListener {

    public final ThreadFragment owner;
    public final EditText input;
    public final RadioButton radio;
    public final PostData post;
    public final String action;

    public BanDialogClickListener(ThreadFragment owner, EditText input, RadioButton radio, PostData post, String action) {
        this.owner = owner;
        this.input = input;
        this.radio = radio;
        this.post = post;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThreadFragment tf = this.owner;
        tf.showLoading();
        boolean deleteOther = radio.isChecked();
        // A null text gives an empty reason instead of a NullPointerException.
        new ModerationActions(tf.forumStatus, tf.activity, new MultiPostDeleteCallback(tf, post, deleteOther)).deletePost(action,
                this.input.getText() == null ? "" : this.input.getText().toString(), deleteOther);
        // This runs right after the request starts, not from MultiPostDeleteCallback, so the list
        // changes before the server answers.
        tf.applyDeletedPosts(deleteOther, post);
        KeyBoardUtils.hideSoftKeyb(tf.activity, input);
    }
}
