/*
 * Handles two fragment callbacks. For the category-list result, it stores a non-empty list in
 * cachedList, sets hasData to match and then always loads the unfiltered blog list. For the
 * refresh check, it lets the list scroll up only when there are items and the RecyclerView can
 * still scroll toward its top.
 */
package app.blog;

import android.view.View;

import com.melvodex.base.util.CollectionUtil;

import app.forum.request.CategoryResultCallback;
import app.refresh.ChildScrollUpCallback;

import java.util.ArrayList;

public final class BlogListLoadCallback implements ChildScrollUpCallback, CategoryResultCallback {
    public final BlogListTabFragment fragment;

    @Override
    public void callback(ArrayList list) {
        BlogListTabFragment fragment = this.fragment;
        if (!CollectionUtil.isEmpty(list)) {
            fragment.cachedList = list;
            fragment.hasData = true;
        } else {
            fragment.hasData = false;
        }

        fragment.loadCategory(0);
    }

    @Override
    public boolean canChildScrollUp() {
        if (this.fragment.adapter.getItemCount() == 0) {
            return false;
        }

        View view = this.fragment.recyclerView;
        return view.canScrollVertically(-1);
    }

    public BlogListLoadCallback(BlogListTabFragment fragment) {
        this.fragment = fragment;
    }
}
