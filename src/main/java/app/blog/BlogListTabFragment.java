/*
 * Shows a forum's blog list in a tab. onCreateView captures the refresh layout and list, and
 * onActivityCreated builds the URLs, cache key, loader and adapter, so both must run before any
 * load method. The first load runs once, from whichever of onActivityCreated or setUserVisibleHint
 * first sees the tab visible, guarded by loaded and loadedOnce. Cached rows show first. Then
 * either the blog list is fetched at once, or the category list is fetched and its callback starts
 * the blog fetch. Category changes arrive as events and reload page 1 only while
 * pendingCategoryLoad is set.
 */
package app.blog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.ResUtil;

import app.account.entry.BaseTabFragment;
import app.forum.request.BlogContext;
import app.forum.request.BlogListCallback;
import app.forum.request.CategoryListCallback;
import app.callbacks.ForumRefreshListener;
import app.resources2.DimenResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import adapter.MultiCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class BlogListTabFragment extends BaseTabFragment {
    public SlidingMenuActivity activity;
    public ForumStatus forumStatus = null;
    public BlogListAdapter adapter = null;
    public MultiSwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public CustomizeLinearLayoutManager layoutManager;
    public ActionBar actionBar;
    public BlogListItem selectedItem;
    public boolean loaded = false;
    public boolean initialized = true;
    public boolean loadedOnce = false;
    public String cmsUrl = null;
    /**
     * page and perPage are read into every list URL by buildListUrl; reloads reset page to 1.
     */
    public int page = 1;
    public int perPage = 10;
    /**
     * Set from the last update event's selected item; the loads read that item's id again rather
     * than this field.
     */
    public int categoryId = 0;
    public String categoryListUrl;
    /**
     * Key for the cached list rows: the forum URL plus a fixed suffix, set in onActivityCreated.
     */
    public String cacheKey;
    public BlogContext blogLoader;
    /**
     * Event and menu reloads act only while this is true, and each clears it before loading.
     */
    public boolean pendingCategoryLoad;
    /**
     * Receives the category-list result; onActivityCreated installs a separate instance as the
     * scroll-up check.
     */
    public final BlogListLoadCallback loadCallback = new BlogListLoadCallback(this);
    /**
     * Written by the category callback: hasData says whether the category list came back
     * non-empty, and cachedList holds that list.
     */
    public boolean hasData;
    public ArrayList cachedList;

    public BlogListTabFragment() {
        TkAccountManager.getInstance();
    }

    @Override
    public final void onVisible() {
        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }

    }

    @Override
    public final void onHidden() {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * The parameter shadows the categoryId field. Category 0 means no filter, so no category
     * parameter is sent, while id 5 adds "&category=5" to the list URL. blogLoader must already
     * exist, and results pass through BlogListCallback to a ForumRefreshListener bound to this
     * fragment.
     */
    public final void loadCategory(final int categoryId) {
        String url;
        if (categoryId == 0) {
            url = this.buildListUrl();
        } else {
            url = this.buildListUrl() + "&category=" + categoryId;
        }

        BlogContext loader = this.blogLoader;
        ForumRefreshListener listener = new ForumRefreshListener(this, 23);
        MelvodexAjaxAction action = new MelvodexAjaxAction(loader.context);
        action.setWriteTimeout(60L);
        action.getJsonObjectActionForBlog(url, new BlogListCallback(loader, listener));
    }

    public final String buildListUrl() {
        // The base URL is fetched again on every call, and page and perPage are read at call time.
        String url = this.forumStatus.getCmsUrl(this.activity);
        // This avoids a doubled slash. A base ending in "/" gets
        // "index.php?melvodex=blogs&page=1&perpage=10" appended directly; any other base gets "/"
        // first.
        if (url != null && url.endsWith("/")) {
            url = url + "index.php?melvodex=blogs&page=" + this.page + "&perpage=" + this.perPage;
        } else {
            url = url + "/index.php?melvodex=blogs&page=" + this.page + "&perpage=" + this.perPage;
        }

        return url;
    }

    /**
     * Does nothing when the cache holds no rows under cacheKey. Otherwise it clears items and
     * destroys the ad holders before appending, so ad placement restarts from index 1. For site
     * type 3 the sign-in card goes back on top.
     */
    public final void showCachedData() {
        TapaHttpResponseCache cache = TapaHttpResponseCache.get(this.activity);
        ArrayList cacheList = (ArrayList) cache.getAsObject(this.cacheKey);
        if (!CollectionUtil.isEmpty(cacheList)) {
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setRefreshing(true);
            }

            BlogListAdapter adapter = this.adapter;
            adapter.getItems().clear();
            adapter.getTopicListHelper().destroyHolders();
            this.adapter.appendItems(cacheList);
            if (this.forumStatus.melvodexForum.getSiteType() == 3) {
                this.adapter.addSignInCard();
            }

            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses a path by whether cmsUrl contains a fixed feed-host text. That path clears hasData,
     * shows cached rows and fetches the unfiltered list directly. The other path reads the cached
     * category list, shows cached rows and fetches the category list, and loadCallback then starts
     * the blog fetch.
     */
    public final void loadBlogs() {
        if (this.cmsUrl != null && this.cmsUrl.contains("rss.feedhost.example")) {
            this.perPage = 10;
            this.hasData = false;
            this.showCachedData();
            this.loadCategory(0);
        } else {
            this.perPage = 10;
            this.cachedList = (ArrayList) TapaHttpResponseCache.get(this.activity).getAsObject(this.categoryListUrl);
            if (this.cachedList != null && this.cachedList.size() > 1) {
                this.hasData = true;
                this.cachedList.clear();
            }

            this.showCachedData();
            BlogContext loader = this.blogLoader;
            String url = this.categoryListUrl;
            BlogListLoadCallback callback = this.loadCallback;
            new MelvodexAjaxAction(loader.context).getJsonObjectActionForBlog(url, new CategoryListCallback(loader, callback, url));
        }
    }

    /**
     * Acts once per pending flag. With a selected item its category id is parsed, and a
     * non-numeric id logs the exception and loads nothing. With no selection the unfiltered list
     * loads.
     */
    public final void reloadIfPending() {
        if (pendingCategoryLoad) {
            pendingCategoryLoad = false;
            this.page = 1;

            try {
                BlogListItem selected = this.selectedItem;
                if (selected != null) {
                    this.loadCategory(Integer.parseInt(selected.getCategoryId()));
                } else {
                    this.loadCategory(0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Needs onCreateView to have run first, since swipeRefresh and recyclerView are configured
        // here.
        super.onActivityCreated(savedInstanceState);
        this.activity = (SlidingMenuActivity) this.getActivity();
        this.forumStatus = this.activity.forumStatus;
        ActionBar bar;
        if ((bar = this.actionBar = this.activity.getSupportActionBar()) != null) {
            bar.setDisplayShowCustomEnabled(false);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        this.swipeRefresh.setColorSchemeResources(ResUtil.getLoadingColors());
        this.swipeRefresh.setCanChildScrollUp(new BlogListLoadCallback(this));
        this.swipeRefresh.setOnRefreshListener(new MultiCallback(this, 15));
        this.recyclerView.addOnScrollListener(new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 16));
        this.layoutManager = new CustomizeLinearLayoutManager(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        MelvodexForum melvodexForum = this.forumStatus.melvodexForum;
        if (melvodexForum != null) {
            this.cmsUrl = melvodexForum.getCms_url();
        }
        // The category URL and cache key come from the forum and stay fixed for the fragment's
        // life.
        this.categoryListUrl = this.forumStatus.getCmsUrl(this.activity) + "/index.php?melvodex=category";
        this.cacheKey = this.forumStatus.getUrl() + "new_bloglist_data";
        this.blogLoader = new BlogContext(this.activity, this.forumStatus);
        SlidingMenuActivity activity = this.activity;
        ForumStatus forumStatus = this.forumStatus;
        // The adapter is built with a null status and given the real one through forumStatus9,
        // which is the field its methods read.
        BlogListAdapter adapter = new BlogListAdapter(activity, null);
        adapter.context = activity;
        adapter.forumStatus9 = forumStatus;
        adapter.fragment = this;
        // isRssSource is true only when the CMS URL contains an http or https address whose host
        // starts with rss.
        if (forumStatus != null && this.cmsUrl != null && (this.cmsUrl.contains("http://rss") || this.cmsUrl.contains("https://rss"))) {
            adapter.isRssSource = true;
        }

        adapter.trendingImageHeight = (int) activity.getResources().getDimension(DimenResources.trending_topic_image_height);
        adapter.trendingImageMaxHeight = (int) activity.getResources().getDimension(R.dimen.trending_topic_image_max_height);
        // Example: a 1080-pixel-wide screen with a 16-pixel margin gives 1080 - 32 = 1048 as the
        // card width for image scaling.
        adapter.imageWidth = (int) ((float) activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimension(R.dimen.activity_lone_horizontal_margin) * 2.0F);
        this.adapter = adapter;
        adapter.categoryUrl = this.categoryListUrl;
        this.recyclerView.setAdapter(adapter);
        this.swipeRefresh.setRefreshing(false);
        // A full-screen loading row is shown until the first data arrives.
        this.adapter.addFullScreenLoading();
        // Loads here only when the tab is already visible; otherwise setUserVisibleHint starts the
        // load later.
        if (this.getUserVisibleHint()) {
            if (!this.loaded && !this.loadedOnce) {
                if (this.forumStatus != null) {
                    this.loadBlogs();
                }

                this.loaded = true;
                this.loadedOnce = true;
            }
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.recyclerView != null) {
            // The margin resource can differ per configuration, so the horizontal padding is set
            // again on each change.
            int margin = (int) this.getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            this.recyclerView.setPadding(margin, 0, margin, 0);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.blogs_twolistview, container, false);
        // The layout's root view is itself the refresh layout, so this cast relies on the root of
        // that layout.
        MultiSwipeRefreshLayout swipeRefresh = (MultiSwipeRefreshLayout) view;
        this.swipeRefresh = swipeRefresh;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.recyclerview);
        this.recyclerView = recyclerView;
        return view;
    }

    @Override
    public void onEvent(EventBusItem event) {
        BlogListAdapter adapter;
        if ("com.syledor.tapatalkpro.activity|update_bloglist".equals(event.getEventName())) {
            HashMap<String, Object> parameters = event.getParameters();
            HashUtil hashUtil = new HashUtil(parameters);
            this.selectedItem = (BlogListItem) parameters.get("bloglistItem");
            int position = hashUtil.optInteger("position");
            // categoryId is set before the adapter check, so it changes even when no adapter
            // exists yet.
            this.categoryId = NumberUtil.parserInt(this.selectedItem.getCategoryId());
            if ((adapter = this.adapter) != null) {
                adapter.selectedPosition = position;
                adapter.selectedCategory = this.selectedItem;
                adapter.notifyDataSetChanged();
                BlogListItem selected = this.selectedItem;
                if (this.pendingCategoryLoad) {
                    if (this.swipeRefresh != null) {
                        this.swipeRefresh.setRefreshing(true);
                    }

                    this.pendingCategoryLoad = false;
                    this.page = 1;
                    if (selected != null) {
                        try {
                            this.loadCategory(Integer.parseInt(selected.getCategoryId()));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } else if ("com.syledor.tapatalkpro.activity|forum_profile_follow_forum".equals(event.getEventName()) && (adapter = this.adapter) != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Menu item 1001 shows the spinner and reloads only if a category load is pending.
        if (item.getItemId() == 1001 && this.adapter != null) {
            if (this.swipeRefresh != null && this.pendingCategoryLoad) {
                this.swipeRefresh.setRefreshing(true);
            }

            this.reloadIfPending();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.recyclerView != null) {
            if (isVisibleToUser) {
                if (!this.loaded && !this.loadedOnce) {
                    if (this.forumStatus != null) {
                        this.loadBlogs();
                    }

                    this.loaded = true;
                    this.loadedOnce = true;
                    return;
                }

                return;
            }
        }

    }

}
