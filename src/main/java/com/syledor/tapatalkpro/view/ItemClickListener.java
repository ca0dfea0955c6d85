/*
 * Click listener that routes a click at a stored position to one of five targets chosen by kind: a
 * tab strip's pager, a profile adapter's item listener, a breadcrumb holder, an image grid's item
 * listener, or a blog list that opens the tapped blog. The target is held as a plain Object and
 * cast per kind, so kind and target type must agree or the cast fails.
 */
package com.syledor.tapatalkpro.view;

import app.feed.BaseLoadingAdapter;

import android.view.View;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.analytics.MelvodexTracker;
import app.forum.post.ContainerViewHolder;
import photo.selector.ImageAdapter;
import app.ui.click.ProfileAdapter;
import app.ui.click.ProfileItem;
import app.blog.BlogListAdapter;
import app.blog.BlogListTabFragment;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public ItemClickListener(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PagerSlidingTabStrip) this.target).pager.setCurrentItem(this.position);
                return;
            case 1:
                ProfileAdapter profileAdapter = (ProfileAdapter) this.target;
                profileAdapter.listener.handleItemClick((ProfileItem) profileAdapter.items.get(this.position));
                return;
            case 2:
                ContainerViewHolder containerViewHolder = (ContainerViewHolder) this.target;
                containerViewHolder.item.onBreadcrumbClicked(this.position);
                return;
            case 3:
                ImageAdapter imageAdapter = (ImageAdapter) this.target;
                // With no grid item listener set, the click is dropped; when one is set, the
                // clicked view's id is passed as the row id.
                if (imageAdapter.gridView.getOnItemClickListener() != null) {
                    imageAdapter.gridView.getOnItemClickListener().onItemClick(imageAdapter.gridView, view, this.position, view.getId());
                    return;
                }
                return;
            default:
                BlogListAdapter blogListAdapter = (BlogListAdapter) this.target;
                BlogListTabFragment blogListTab = blogListAdapter.fragment;
                // Each lookup in this chain may be missing. Any null, or an item that is not a
                // blog, ends the click quietly.
                if (blogListTab != null) {
                    int i = this.position;
                    // The same position indexes both this adapter's view types and the fragment
                    // adapter's item list, so the two must share one order.
                    int itemViewType = blogListAdapter.getItemViewType(i);
                    BaseLoadingAdapter baseLoadingAdapter = blogListTab.adapter;
                    if (baseLoadingAdapter != null) {
                        Object obj = baseLoadingAdapter.getItems().get(i);
                        if (itemViewType == 0 && (obj instanceof BlogListItem)) {
                            BlogListItem blogListItem = (BlogListItem) obj;
                            // Site type 3 also logs a card click event before the blog opens.
                            if (blogListTab.forumStatus.melvodexForum.getSiteType() == 3) {
                                MelvodexTracker.getInstance().trackEvent("Blog Home : Clicked Card", MelvodexTracker.TrackerType.ALL);
                            }
                            if (blogListItem != null) {
                                blogListItem.openBlog(blogListTab.activity, blogListTab.forumStatus.melvodexForum, false);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
