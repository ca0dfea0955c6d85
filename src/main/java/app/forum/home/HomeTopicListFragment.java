/*
 * Fragment showing one home tab of forum topics ("latest", "participated" or "unread") in a
 * swipe-to-refresh list. onCreateView inflates the views, and onActivityCreated restores the tab,
 * wires the adapter and listeners, sets created, shows any cached topics, then calls tryLoad.
 * loadData and refresh reset paging and call loadTopics. loadTopics zips optional ad tasks with
 * one repository page request, running them on the IO scheduler and delivering the result on the
 * main thread. The loading flag, page and lastTopicId are shared paging state. Event-bus events
 * can trigger a refresh or update rows in place.
 */
package app.forum.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.reflect.TaskHandlerOrForumCall;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Stack;

import app.base.LazyLoadSupportFragment;
import app.base.ResultSubscriber;

import adapter.MultiCallback;

import app.topiclist.DiscussionCardAdapter;

import app.forum.request.PhotoTopicRepository;

import ads.AdSlot;

import push.ActionDispatcher;

import app.directory.feed.TopicListUpdater;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import app.analytics.ForumAnalytics;

import app.version.AppVersionHelper;

import binding.FragmentRecyclerBinding;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeTopicListFragment extends LazyLoadSupportFragment {
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ForumStatus forumStatus;
    public DiscussionCardAdapter adapter;
    public CustomizeLinearLayoutManager layoutManager;
    /**
     * Set by newInstance, saved under "tag" and restored in onActivityCreated; it picks the
     * endpoint, cache key and analytics names.
     */
    public String tab = "latest";
    /**
     * Set true when a load starts; while it is true, refresh only stops the spinner instead of
     * starting another request.
     */
    public boolean loading = false;
    /**
     * Page 0 is the first page: it clears the loader's holders and skips pagination analytics.
     */
    public int page = 0;
    public final int pageSize = 10;
    public String lastTopicId = "";
    /**
     * Published by postUnreadCountUpdate as one less than this value, floored at zero.
     */
    public int unreadCount = 0;
    public boolean cacheLoaded;
    public String cacheKey = "";
    public final TaskHandlerOrForumCall pendingCache = new TaskHandlerOrForumCall(12);
    public final ArrayList topics = new ArrayList<>();

    /**
     * The tab and position are stored directly on the new fragment and survive recreation through
     * onSaveInstanceState.
     */
    public static HomeTopicListFragment newInstance(int position, String tab) {
        HomeTopicListFragment fragment = new HomeTopicListFragment();
        fragment.tab = tab;
        fragment.tabIndex = position;
        return fragment;
    }

    @Override
    public final void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public final void stopRefresh() {
        setRefreshing(false);
    }

    @Override
    public final void loadData() {
        if (forumStatus != null) {
            adapter.tabName = tab;
            // The full-screen loader is added only when no cached topics were shown in
            // onActivityCreated.
            if (!cacheLoaded) {
                adapter.addFullScreenLoading();
            }
            if (adapter != null) {
                refresh();
            }
        }
    }

    public final void loadTopics() {
        if (page == 0) {
            adapter.getTopicLoader().destroyHolders();
        }
        // add track and analytics
        if (page > 0) {
            if (tab.equals("unread")) {
                ForumAnalytics.track("forum_topic_list_unread_pagination", forumStatus, false);
            }
            if (tab.equals("latest")) {
                ForumAnalytics.track("forum_topic_list_timeline_pagination", forumStatus, false);
            }
            if (tab.equals("participated")) {
                ForumAnalytics.track("forum_topic_list_participated_pagination", forumStatus, false);
            }
        }

        loading = true;
        PhotoTopicRepository repository = new PhotoTopicRepository(host, forumStatus);
        ArrayList<Observable<?>> tasks = new ArrayList<>();
        int adPos = 0;
        // With pageSize 10, adCount is 10 / 5 = 2, so when ads apply adPos becomes 3 and up to
        // three ad slots are requested.
        int adCount = pageSize / 5;
        // Ads apply only when the app isn't pro, and also either the user holds none of the VIP,
        // LightHouse or VipPlus memberships or the app isn't the free build.
        if (!MelvodexApp.instance.isPro() && (!(MelvodexId.getInstance().isVIP() || MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isVipPlus()) || !MelvodexApp.instance.isFree())) {
            adPos = adCount + 1;
        }
        if (adPos != 0) {
            for (int i = 0; i < adPos; i++) {
                AdSlot customAdLoader = null;
                // state 2 uses the "fake" loader and 3 the "inside" loader. Any other type adds
                // no ad task for that slot.
                if (adapter.getTopicLoader().state == 2) {
                    customAdLoader = adapter.getTopicLoader().createAd("fake");
                } else if (adapter.getTopicLoader().state == 3) {
                    customAdLoader = adapter.getTopicLoader().createAd("inside");
                }
                if (customAdLoader != null) {
                    // Each ad loader goes onto the adapter's recycledHolders stack and is wrapped
                    // as a buffered Observable so it can be zipped with the page request.
                    adapter.recycledHolders.push(customAdLoader);
                    tasks.add(Observable.create(new FragmentRecyclerBinding(this, 3, customAdLoader, false), Emitter.BackpressureMode.BUFFER));
                }
            }
        }
        // Must be set before loadTopics so the request asks for 10 topics.
        repository.pageSize = pageSize;
        switch (tab) {
            case "latest":
                tasks.add(repository.loadTopics("get_latest_topic", page, lastTopicId));
                break;
            case "participated":
                tasks.add(repository.loadTopics("get_participated_topic", page, lastTopicId));
                break;
            case "unread":
                tasks.add(repository.loadTopics("get_unread_topic", page, lastTopicId));
                break;
            // Any unrecognised tab falls back to the latest-topics endpoint.
            default:
                tasks.add(repository.loadTopics("get_latest_topic", page, lastTopicId));
                break;
        }
        // zip emits only after every task (ads and the page) has emitted, and an error in any task
        // fails the whole load. The subscription is tied to the host's lifecycle.
        Observable.zip(tasks, new MultiCallback(this, 19))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(host.bindToLifecycle())
                .subscribe(new ResultSubscriber(this, 14));

    }

    /**
     * The key combines the forum URL, a tab marker and the user id, or the user name when the id
     * is empty. An unknown or empty tab leaves the previous key unchanged.
     */
    public final void buildCacheKey() {
        String identityNumber = StringUtil.isEmpty(forumStatus.getUserId()) ? forumStatus.getCurrentUserName() : forumStatus.getUserId();
        if (!StringUtil.isEmpty(tab)) {
            if (tab.equals("unread")) {
                cacheKey = forumStatus.getUrl() + "HOME_UNREADTAB_CACHE" + identityNumber;
            }
            if (tab.equals("latest")) {
                cacheKey = forumStatus.getUrl() + "HOME_TIMELINETAB_CACHE" + identityNumber;
            }
            if (tab.equals("participated")) {
                cacheKey = forumStatus.getUrl() + "HOME_PARTICIPATEDTAB_CACHE" + identityNumber;
            }
        }
    }

    public final void postUnreadCountUpdate() {
        EventBusItem unreadNum = new EventBusItem("topic_updata_unread_count");
        unreadNum.put("forumid", forumStatus.getId());
        // For example, unreadCount 5 posts 4, while 0 posts 0 rather than -1.
        if (unreadCount > 0) {
            unreadNum.put("topic_unread_num", unreadCount - 1);
        } else {
            unreadNum.put("topic_unread_num", 0);
        }
        unreadNum.put("topic_tab", tab);
        BaseEventBusUtil.post(unreadNum);
    }

    public final void refresh() {
        // created is set only at the end of onActivityCreated; before that the adapter and views
        // are not wired.
        if (!created) {
            return;
        }
        if (loading) {
            setRefreshing(false);
            return;
        }
        page = 0;
        // A null lastTopicId marks a fresh first-page request.
        lastTopicId = null;
        // show no permission tip
        if (!forumStatus.isLogin() && ("latest".equals(tab) && !forumStatus.isGuestOkay() || "unread".equals(tab) || "participated".equals(tab))) {
            adapter.getItems().clear();
            adapter.getItems().add("no_permission_view");
            setRefreshing(false);
            adapter.notifyDataSetChanged();
            return;
        }
        loadTopics();
    }

    public final void setRefreshing(final boolean refresh) {
        if (swipeRefresh != null) {
            // The control is re-enabled on every call, so any disabling done elsewhere is undone
            // here.
            swipeRefresh.setEnabled(true);
            swipeRefresh.setRefreshing(refresh);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys match those written in onSaveInstanceState, so a recreated fragment keeps its tab
        // and index.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tag")) {
                tab = savedInstanceState.getString("tag");
            }
            if (savedInstanceState.containsKey("menuId")) {
                tabIndex = savedInstanceState.getInt("menuId");
            }
        }
        // Assumes the host is a SlidingMenuActivity; any other activity fails the cast.
        // forumStatus comes from that activity.
        host = (SlidingMenuActivity) getActivity();
        setHasOptionsMenu(true);
        forumStatus = ((SlidingMenuActivity) getActivity()).forumStatus;
        // The key must exist before the cache read below, which rebuilds it once forumStatus is
        // known to be set.
        buildCacheKey();
        createAdapter();
        layoutManager = new CustomizeLinearLayoutManager(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 18));
        swipeRefresh.setColorSchemeResources(ResUtil.getLoadingColors());
        swipeRefresh.setOnRefreshListener(new ActionDispatcher(this, 9));
        // From here on, refresh and the mark-all-read event may start loads.
        created = true;
        // cache load
        if (forumStatus != null && forumStatus.melvodexForum != null) {
            buildCacheKey();
            TapaHttpResponseCache cache = TapaHttpResponseCache.get(host);
            ArrayList cacheTopics = (ArrayList) cache.getAsObject(cacheKey);
            // Cached topics show at once under a spinner. cacheLoaded makes loadData skip the
            // full-screen loader while fresh data loads.
            if (cacheTopics != null && cacheTopics.size() > 0) {
                setRefreshing(true);
                cacheLoaded = true;
                // Reset, release the loader's holders, then reset again before appending, so no
                // old rows or ad holders mix with the cached list.
                adapter.reset();
                adapter.getTopicLoader().destroyHolders();
                adapter.reset();
                adapter.appendItems(cacheTopics, true);
                adapter.notifyDataSetChanged();
            }
        }
        tryLoad();
    }

    private void createAdapter() {
        DiscussionCardAdapter cardAdapter = new DiscussionCardAdapter(host, forumStatus);
        cardAdapter.recycledHolders = new Stack<>();
        cardAdapter.insertPosition = 0;
        cardAdapter.tabName = null;
        cardAdapter.context = host;
        cardAdapter.forumStatus = forumStatus;
        cardAdapter.unreadTopics = new ArrayList<>();
        cardAdapter.pendingTopics = new ArrayList<>();
        adapter = cardAdapter;
        adapter.feedParams = this;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            // Horizontal padding is recomputed on each configuration change, so it follows the
            // margin resource for the current configuration.
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(LayoutResources.ics_forumlist_layout, container, false);
        recyclerView = swipeRefresh.findViewById(ViewIds.forumlist);
        return swipeRefresh;
    }

    @Override
    public final void onDestroy() {
        // Releases the adapter's rows and the loader's holders before the base fragment is
        // destroyed.
        if (adapter != null) {
            adapter.reset();
            adapter.getTopicLoader().destroyHolders();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(final EventBusItem data) {
        if ("com.syledor.tapatalkpro.activity|home_markallread".equals(data.getEventName())) {
            // Mark-all-read reloads only after the views are wired; before that the event is
            // ignored.
            if (created) {
                setRefreshing(true);
                refresh();
            }
        } else if (AppVersionHelper.isTopicUpdateEvent(data.getEventName())) {
            AppVersionHelper.applyTopicUpdate(data, adapter.getItems(), new TopicListUpdater(this, 4));
        } else if ("update_color".equals(data.getEventName())) {
            // A colour change is applied only when the event targets this fragment's forum.
            if (data.getParameters().get("forumid").equals(forumStatus.getId())) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Item 1001 triggers a manual refresh and shows the spinner.
        if (item.getItemId() == 1001) {
            setRefreshing(true);
            refresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears menu group 0 each time the options menu is prepared.
        menu.removeGroup(0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws all rows on resume so changes made while the fragment was away appear.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tag", tab);
        outState.putInt("menuId", tabIndex);
    }
}
