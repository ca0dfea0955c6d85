/*
 * Receives the result of deleting a single post from the thread view. Failure shows a non-empty
 * error as a toast. Success confirms with a toast, marks the post deleted, has the fragment apply
 * the deletion with fromPostList false, and redraws the whole adapter.
 */
package app.thread;

import android.widget.Toast;

import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;

import moderation.BanCallback;

public final class PostDeleteCallback implements BanCallback {
    public final ThreadFragment fragment;
    public final PostData post;
    public PostDeleteCallback(ThreadFragment threadFragment, PostData postData) {
        this.fragment = threadFragment;
        this.post = postData;
    }

    @Override
    public void onFailure(String error) {
        // Loading is dismissed first on both paths, so it never stays open after a reply.
        ThreadFragment.dismissLoadingDialog(fragment);
        if (!StringUtil.isEmpty(error)) {
            Toast.makeText(fragment.activity, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess() {
        ThreadFragment.dismissLoadingDialog(fragment);
        // The post is flagged deleted before the fragment applies the deletion and the adapter
        // redraws.
        Toast.makeText(fragment.activity, fragment.activity.getString(R.string.delete_post_successful_msg), Toast.LENGTH_LONG).show();
        this.post.setIsDeleted(true);
        fragment.applyDeletedPosts(false, this.post);
        fragment.adapter.notifyDataSetChanged();
    }
}
