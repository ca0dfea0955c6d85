/*
 * Handles the server reply to a delete-topic request and updates the thread fragment. A true
 * result shows a success toast, marks the topic deleted, and empties and releases each post's
 * content layout before redrawing the list. Any other result toasts the server's result_text, or
 * the default failure text when that is absent. updateDeletedStatus runs after either outcome.
 */
package app.thread;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;

import java.util.HashMap;

import rx.Subscriber;

public final class DeleteResultSubscriber extends Subscriber<Object> {
    public final ThreadFragment fragment;

    public DeleteResultSubscriber(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
        // Errors are only passed to L.d. No toast appears and updateDeletedStatus is not called.
        L.d(e);
    }

    @Override
    public void onNext(Object data) {
        EngineResponse response = (EngineResponse) data;
        ThreadFragment threadFragment = this.fragment;
        // Each item must be an EngineResponse wrapping a HashMap. A missing result key counts as
        // false, that is, as failure.
        boolean result = new HashUtil((HashMap) response.getResponse()).optBoolean("result", Boolean.valueOf(false));
        if (result) {
            ToastUtil.showToastForShort(threadFragment.activity, threadFragment.activity.getString(R.string.delete_successful_msg));
            threadFragment.topic.setDeleted(true);
            for (Object item : threadFragment.adapter.getItems()) {
                if (item instanceof PostData) {
                    PostData post = ((PostData) item);
                    if (post.getPostContentLayout() != null) {
                        post.getPostContentLayout().removeAllViews();
                        post.setPostContentLayout(null);
                    }
                }
            }
            threadFragment.adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToastForShort(threadFragment.activity, new HashUtil((HashMap) response.getResponse()).optString("result_text", threadFragment.activity.getString(R.string.delete_topic_failed)));
        }
        threadFragment.updateDeletedStatus();
    }
}
