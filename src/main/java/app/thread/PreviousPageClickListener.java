/*
 * On tap, replaces the posts on screen with the previous page of the thread.
 */
package app.thread;

import android.view.View;

import com.melvodex.postlib.util.OpenThreadBuilder;

public final class PreviousPageClickListener implements View.OnClickListener {

    public final ThreadFragment fragment;

    public PreviousPageClickListener(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list is emptied first, so the earlier page's posts are not shown alongside the posts
        // already loaded.
        fragment.adapter.getItems().clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
        // The page parameter and the load both use getPageNum() - 1. For example, on page 3 both
        // become 2, loaded 10 posts per page.
        fragment.threadParams.page = fragment.getPageNum() - 1;
        fragment.threadParams.countPerPage = 10;
        fragment.loadPage(fragment.getPageNum() - 1, true, false, false);
    }
}
