/*
 * Handles confirmation of the move-post dialog for the selected posts. With a non-empty title it
 * shows loading, sends one move request per post into the topic's forum, and then dismisses
 * loading. With an empty title it only shows a prompt toast. Either way the action mode is ended
 * afterwards.
 */
package app.thread;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.Toast;

import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;

import java.util.ArrayList;
import java.util.Iterator;

public final class MovePostDialogClickListener implements DialogInterface.OnClickListener {

    public final ThreadFragment fragment;
    public final EditText input;
    public final ArrayList posts;
    public MovePostDialogClickListener(ThreadFragment threadFragment, EditText editText, ArrayList arrayList) {
        this.fragment = threadFragment;
        this.input = editText;
        this.posts = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Only an exactly empty string is rejected; the same text is re-read and used as the new
        // title for every post.
        if (!this.input.getText().toString().equals("")) {
            this.fragment.showLoading();
            Iterator iterator = this.posts.iterator();
            while (iterator.hasNext()) {
                // Each PostData in posts gets its own ThreadActions and movePost call, with that
                // post's id, the title and the topic's forum id.
                new ThreadActions(this.fragment.forumStatus, this.fragment.activity).movePost(((PostData) iterator.next()).getPostId(), this.input.getText().toString(), this.fragment.topic.getForumId(), null);
            }
            ThreadFragment fragment = this.fragment;
            ThreadFragment.dismissLoadingDialog(fragment);
        } else {
            ThreadFragment fragment = this.fragment;
            Toast.makeText(fragment.activity, fragment.activity.getResources().getString(R.string.move_post_new_title_toast), Toast.LENGTH_LONG).show();
        }
        ActionMode actionMode = this.fragment.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
