/*
 * Pages through the activity's imagePaths list, building one GalleryImageView per position from
 * the activity's forumId and the path at that index. Each created page is kept in a SparseArray
 * keyed by position and removed when the pager destroys it, so the array only holds pages
 * currently attached. getCount reads the list size on every call, so the pager follows changes to
 * that list once it is told to refresh.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.syledor.tools.SyledorGalleryActivity;

import media.ReleasableView;
import widget.GalleryImageView;

public final class GalleryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final SyledorGalleryActivity activity;
    public final SparseArray items = new SparseArray<>();

    public GalleryPagerAdapter(SyledorGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The page is released before it leaves the container.
        if (obj instanceof ReleasableView) {
            ((GalleryImageView) obj).release();
        }
        viewGroup.removeView((View) obj);
        this.items.remove(i);
    }

    @Override
    public final int getCount() {
        return this.activity.imagePaths.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        SyledorGalleryActivity syledorGalleryActivity = this.activity;
        GalleryImageView view = new GalleryImageView(viewGroup.getContext(), syledorGalleryActivity.forumId, (String) syledorGalleryActivity.imagePaths.get(i));
        viewGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stored under its position so destroyItem can drop the same key later.
        this.items.put(i, view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Each page object is the view itself, so a reference comparison is enough.
        return view == obj;
    }
}
