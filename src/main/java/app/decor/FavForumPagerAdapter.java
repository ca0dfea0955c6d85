/*
 * Splits the favourite-forum list into pages for a ViewPager, where each page is a ready-built
 * RecyclerView grid backed by its own FavForumGridAdapter. setItems copies the list, derives the
 * page count through getCount, builds or reuses one grid per page and stores the grids in
 * pageViews. instantiateItem only attaches a stored view, and getItemPosition tells the pager
 * which old pages to drop. The page size comes from setItems, but the extra-page thresholds read
 * MyGroupsViewHolder's page size through holderRef, so that holder must still be reachable when
 * these methods run.
 */
package app.decor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.PagerAdapter;
import app.resources2.IntegerResources;

import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.view.SyledorFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FavForumPagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList items;
    /**
     * Items per page, as last passed to setItems; zero makes getCount report no pages.
     */
    public int itemsPerPage;
    /**
     * One RecyclerView per page, in page order; instantiateItem indexes this list and
     * getItemPosition searches it.
     */
    public ArrayList pageViews;
    public SyledorFragment fragment;
    public WeakReference<MyGroupsViewHolder> holderRef;

    public final void setItems(ArrayList list, int perPage, boolean forceRefresh) {
        ArrayList items = this.items;
        // A null or empty list clears everything and notifies the pager; this is how
        // MyGroupsViewHolder empties the pager.
        if (CollectionUtil.isEmpty(list)) {
            items.clear();
            this.pageViews.clear();
            this.notifyDataSetChanged();
            return;
        }
        // Unless a refresh is forced, an unchanged list leaves the pages untouched.
        if (!forceRefresh && CollectionUtil.sameList(list, items)) {
            return;
        }
        // With a new page size the old pages hold the wrong slices, so page reuse is turned off
        // for this pass.
        boolean pageSizeChanged = this.itemsPerPage != perPage;
        this.itemsPerPage = perPage;
        items.clear();
        items.addAll(list);
        ArrayList newPageViews = new ArrayList<>();
        // getCount reads items and itemsPerPage, so both must already be updated above before this
        // loop runs.
        for (int page = 0; page < this.getCount(); page++) {
            List pageItems = new ArrayList<>();
            int start = page * perPage;
            Reference<MyGroupsViewHolder> ref = this.holderRef;
            MyGroupsViewHolder holder = null;
            ArrayList displayItems;
            if (list.size() == start && list.size() % perPage == 0 && list.size() < ref.get().getPageSize()) {
                displayItems = com.facebook.CommonUtil.listOf("add_more");
            } else {
                // Example with 8 per page and 10 items: page 0 takes items 0 to 7, and page 1
                // takes items 8 and 9.
                pageItems = list.subList(start, Math.min((page + 1) * perPage, list.size()));
                if (!pageSizeChanged && page < this.pageViews.size()) {
                    View pageView = (RecyclerView) this.pageViews.get(page);
                    // reuse the existing page when its content is unchanged
                    if (pageView.getTag() != null && pageView.getTag().equals(pageItems.hashCode())) {
                        // A reused page keeps the display list it was built with, including any
                        // marker cell.
                        newPageViews.add(pageView);
                        continue;
                    }
                }
                // A short page gets an "add_more" cell after its items, so page 1 in the example
                // above shows two forums plus the marker.
                if (pageItems.size() < perPage) {
                    displayItems = new ArrayList<>(pageItems);
                    displayItems.add("add_more");
                } else {
                    displayItems = null;
                }
                // Once the list reaches five pages' worth, the last full page gives up its final
                // item for a "num_30_more" cell. With 8 per page and 40 items, page 4 shows items
                // 32 to 38 plus the marker.
                if (page == this.getCount() - 1 && pageItems.size() == perPage && list.size() >= ref.get().getPageSize() * 5) {
                    displayItems = new ArrayList<>(pageItems);
                    displayItems.remove(displayItems.size() - 1);
                    displayItems.add("num_30_more");
                }
            }
            Context context = this.context;
            RecyclerView recyclerView = new RecyclerView(context);
            int columns = context.getResources().getInteger(IntegerResources.favforum_columns);
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), columns, GridLayoutManager.VERTICAL, false));
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
            recyclerView.addItemDecoration(decoration);
            decoration.spanCount = columns;
            decoration.setSpacing(DensityUtil.dip2px(context, 12.0f));
            decoration.topSpacing = 0;
            if (ref != null) {
                holder = ref.get();
            }
            FavForumGridAdapter gridAdapter = new FavForumGridAdapter();
            gridAdapter.items = new ArrayList();
            gridAdapter.fragment = this.fragment;
            gridAdapter.groupHolderRef = new WeakReference<MyGroupsViewHolder>(holder);
            recyclerView.setAdapter(gridAdapter);
            // The tag is the hash of the raw slice, taken before the marker list replaces it, so
            // the reuse check above compares like with like.
            recyclerView.setTag(Integer.valueOf(pageItems.hashCode()));
            FavForumGridAdapter adapter = (FavForumGridAdapter) recyclerView.getAdapter();
            if (displayItems != null) {
                pageItems = displayItems;
            }
            adapter.items = new ArrayList<>(pageItems);
            recyclerView.getAdapter().notifyDataSetChanged();
            newPageViews.add(recyclerView);
        }
        // Swapped in before notifying, so getItemPosition keeps the reused pages and drops the
        // rest.
        this.pageViews = newPageViews;
        this.notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        ArrayList items = this.items;
        if (!(CollectionUtil.isEmpty(items) || this.itemsPerPage == 0)) {
            // Examples with 8 per page and a page size of 8. 16 items is a multiple below 40, so
            // 16 / 8 + 1 = 3 pages, the last holding only "add_more". 10 items gives 9 / 8 + 1 = 2
            // pages. 40 items gives 39 / 8 + 1 = 5 pages, leaving no separate add page.
            int pageCount = items.size() % this.itemsPerPage == 0 && items.size() < this.holderRef.get().getPageSize() * 5 ? items.size() / this.itemsPerPage : (items.size() - 1) / this.itemsPerPage;
            return ++pageCount;
        }
        return 0;
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps pages still in pageViews, and POSITION_NONE makes the pager
        // destroy pages that setItems dropped.
        if (this.pageViews.contains(object)) {
            return PagerAdapter.POSITION_UNCHANGED;
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        // Pages are built in setItems. This only attaches the stored view for the position and
        // returns it as the page key, which isViewFromObject compares by identity.
        View view = (View) this.pageViews.get(position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
