/*
 * Receives the result of deleting a post from the thread view. Both outcomes dismiss the loading
 * dialog. Failure toasts a non-empty error. Success toasts a confirmation, marks the post deleted,
 * has the fragment apply the deletion using fromPostList, and redraws the whole adapter.
 */
package app.thread;

import android.widget.Toast;

import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;

import moderation.BanCallback;

public final class MultiPostDeleteCallback implements BanCallback {
    public final ThreadFragment fragment;
    public final PostData post;
    /**
     * Passed unchanged to applyDeletedPosts as its first argument.
     */
    public final boolean fromPostList;
    public MultiPostDeleteCallback(ThreadFragment threadFragment, PostData postData, boolean fromPostList) {
        this.fragment = threadFragment;
        this.post = postData;
        this.fromPostList = fromPostList;
    }

    @Override
    public void onFailure(String error) {
        ThreadFragment.dismissLoadingDialog(fragment);
        if (!StringUtil.isEmpty(error)) {
            Toast.makeText(fragment.activity, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess() {
        ThreadFragment.dismissLoadingDialog(fragment);
        Toast.makeText(fragment.activity, fragment.activity.getString(R.string.delete_post_successful_msg), Toast.LENGTH_LONG).show();
        post.setIsDeleted(true);
        fragment.applyDeletedPosts(fromPostList, post);
        fragment.adapter.notifyDataSetChanged();
    }
}
