/*
 * Reacts to the author checkbox on a post. Checking it opens the delete-all-posts dialog for that
 * author's forum display name or user name, using the thread fragment's activity. Unchecking opens
 * no dialog.
 */
package app.thread;

import android.widget.CompoundButton;

import app.dialog.DialogFactory;

import com.melvodex.postlib.model.PostData;

public final class AuthorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ThreadFragment thread;
    public final PostData post;

    public AuthorCheckedListener(ThreadFragment thread, PostData postData) {
        this.thread = thread;
        this.post = postData;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ThreadFragment threadFragment = this.thread;
        PostData pe = this.post;
        if (isChecked) {
            DialogFactory.createDeleteAllPostsDialog(threadFragment.activity, pe.getAuthor().getForumUserDisplayNameOrUserName()).show();
        } else {
            threadFragment.getClass();
        }
    }
}
