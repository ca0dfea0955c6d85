/*
 * Lists a forum's subscribed topics in a lazily loaded tab, with paging, pull-to-refresh and a
 * per-user disk cache. onActivityCreated builds the adapter and loaders, shows any cached topics
 * right away and calls tryLoad. loadData calls refreshTopics, which resets the paging state and
 * runs loadTopicsFromNetwork. That method runs an Rx pipeline on an IO thread, delivers on the
 * main thread, is bound to the activity lifecycle, and hands its results to a ResultSubscriber
 * that holds this fragment. Event-bus messages can trigger a reload, an in-place topic update or a
 * redraw.
 */
package app.forum.tabs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;

import app.base.LazyLoadSupportFragment;
import app.base.ResultSubscriber;
import app.directory.feed.TopicListUpdater;
import app.forum.request.EngineResponseToObservable;
import app.forum.request.SubscribedTopicLoader;
import app.forum.request.TopicForumAction;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.subscribe.TopicSubscriber;
import app.topiclist.SubscribeFeedAdapter;
import adapter.MultiCallback;
import onboarding2.TaskCallback;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import app.analytics.ForumAnalytics;
import app.version.AppVersionHelper;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscribeTopicListFragment extends LazyLoadSupportFragment {
    public SlidingMenuActivity activity;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public CustomizeLinearLayoutManager layoutManager;

    public String cacheKey;
    public ForumStatus forumStatus;
    public SubscribeFeedAdapter adapter;

    public TopicForumAction subscribeLoader;
    public TopicSubscriber topicHelper;

    /**
     * Page sent with the next request; refreshTopics resets it to 1.
     */
    public int page = 1;
    /**
     * The count sent in broadcastUnreadCount's event.
     */
    public int unreadCount = 0;

    /**
     * refreshTopics starts a load only while isLoading is false. It sets isLoading, and resets
     * hasMore to true and hasError to false, before requesting page one.
     */
    public boolean isLoading, hasMore = true, hasError = false;
    /**
     * Filled from the response cache only when it is still empty, so running onActivityCreated
     * again does not add the cached topics twice.
     */
    public final ArrayList cachedTopics = new ArrayList();

    @Override
    public final int getTabIndex() {
        return 1019;
    }

    @Override
    public final void onVisible() {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Stops the spinner when the tab is hidden; the load flags are left as they are.
     */
    @Override
    public final void onHidden() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the pull spinner only when the full-screen loading row is gone. Example: with nothing
     * cached the adapter still holds full_screen_loading, so showCircle is false. With cached
     * topics shown, showTopics has removed that row, so showCircle is true.
     */
    @Override
    public final void loadData() {
        refreshTopics(adapter != null && !adapter.getItems().contains("full_screen_loading"));
    }

    /**
     * Adds the inline loading row only when the pull spinner is off, so the two never show
     * together. BUFFER queues emissions that arrive faster than they are consumed. subscribeOn
     * keeps the network work off the main thread, and observeOn lets the subscriber update views.
     * bindToLifecycle ends the stream with the activity.
     */
    public final void loadTopicsFromNetwork() {
        ForumAnalytics.track("forum_topic_list_subscribed_pagination", forumStatus, false);
        // do page logic
        if (!swipeRefreshLayout.isRefreshing()) {
            adapter.addMelvodexLoading();
        }
        Observable.create(new SubscribedTopicLoader(subscribeLoader, page), Emitter.BackpressureMode.BUFFER)
                .flatMap((rx.functions.Func1) new EngineResponseToObservable(subscribeLoader))
                .compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(this, 8));
    }

    /**
     * When logged out, the list becomes the single no_permission_view row and the swipe layout is
     * left enabled and idle, with no request made. When logged in, a second call during a running
     * load does nothing. With no adapter yet, only the spinner is stopped.
     */
    public final void refreshTopics(boolean showCircle) {
        if (adapter != null) {
            if (!forumStatus.isLogin()) {
                adapter.getItems().clear();
                adapter.getItems().add("no_permission_view");
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setRefreshing(false);
                }
                adapter.notifyDataSetChanged();
                return;
            }

            if (!isLoading) {
                isLoading = true;
                swipeRefreshLayout.setRefreshing(showCircle);
                hasError = false;
                page = 1;
                hasMore = true;
                loadTopicsFromNetwork();
            }
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Posts this forum's id, the count and the tab name subscribe on the event bus.
     */
    public final void broadcastUnreadCount() {
        EventBusItem event = new EventBusItem("topic_updata_unread_count");
        event.put("forumid", forumStatus.getId());
        event.put("topic_unread_num", unreadCount);
        event.put("topic_tab", "subscribe");
        BaseEventBusUtil.post(event);
    }

    /**
     * Removes both loading rows, then appends the topics rather than replacing the list, so
     * passing the same list twice shows each topic twice. A null or empty list still clears the
     * loading rows and redraws.
     */
    public final void showTopics(ArrayList topics) {
        adapter.removeMelvodexLoading();
        adapter.removeFullScreenLoading();
        SubscribeFeedAdapter adapter = this.adapter;
        if (!CollectionUtil.isEmpty(topics)) {
            adapter.getItems().addAll(topics);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is set up while the fragment is not attached to an activity.
        if (getActivity() == null) return;
        activity = (SlidingMenuActivity) getActivity();
        swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
        // When forumStatus is null, cacheKey stays null.
        forumStatus = activity.forumStatus;
        if (null != forumStatus) {
            // cache key is per forum and per user
            if (StringUtil.isEmpty(forumStatus.getUserId()))
                cacheKey = forumStatus.getUrl() + "com.syledor.tapatalkpro.ics.forum.SubscribeTopicFragment_alltopics_630"
                        + forumStatus.getCurrentUserName();
            else
                cacheKey = forumStatus.getUrl() + "com.syledor.tapatalkpro.ics.forum.SubscribeTopicFragment_alltopics_630"
                        + forumStatus.getUserId();
        }
        // The adapter gets the activity and the status both through its constructor and through
        // its fields, and this fragment fills both holder slots.
        adapter = new SubscribeFeedAdapter(activity, forumStatus);
        adapter.activity = activity;
        adapter.forumStatus = forumStatus;
        adapter.primaryHolder = this;
        adapter.secondaryHolder = this;

        layoutManager = new CustomizeLinearLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Added before the cache is read, so loadData can tell from this row whether cached topics
        // were shown.
        adapter.addFullScreenLoading();
        recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 15));
        swipeRefreshLayout.setOnRefreshListener(new MultiCallback(this, 11));
        swipeRefreshLayout.setCanChildScrollUp(new TaskCallback(this, 14));
        // Must exist before any load, because loadTopicsFromNetwork passes it into the pipeline.
        subscribeLoader = new TopicForumAction(this.activity, forumStatus);
        activity.getApplicationContext();
        topicHelper = new TopicSubscriber(this.activity, forumStatus);

        TapaHttpResponseCache cache = TapaHttpResponseCache.get(activity);
        // The cached list is used only when it is non-empty and cachedTopics is still empty.
        ArrayList FeedDataList = (ArrayList) cache.getAsObject(cacheKey);
        if (FeedDataList != null && FeedDataList.size() != 0 && cachedTopics.size() <= 0) {
            cachedTopics.addAll(FeedDataList);
            showTopics(cachedTopics);
        }

        // Called last, so that when loadData runs it sees the state the cache left behind.
        tryLoad();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView != null) {
            int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Turns on the options menu so that onPrepareOptionsMenu and onOptionsItemSelected are called.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The layout's root view is itself the MultiSwipeRefreshLayout, so the cast fails if the root
     * is any other type.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.home_subscribetab_layout, container, false);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) view;
        recyclerView = view.findViewById(ViewIds.subscribe_listview);
        return view;
    }

    /**
     * Mark-all-read, title-change and subscribe events reload page one without the spinner.
     * Separately, topic-update events are applied to the current rows, and colour events for this
     * forum redraw the list. super.onEvent is not called.
     */
    @Override
    public void onEvent(EventBusItem param) {
        String eventName = param.getEventName();
        switch (eventName) {
            case "com.syledor.tapatalkpro.activity|home_markallread":
            case "com.syledor.tapatalkpro.activity|update_topic_title":
            case "com.syledor.tapatalkpro.activity|subscribe_topic":
                // This is ignored while a load is already running, because refreshTopics checks
                // isLoading.
                refreshTopics(false);
                break;
        }

        if (AppVersionHelper.isTopicUpdateEvent(param.getEventName())) {
            AppVersionHelper.applyTopicUpdate(param, adapter.getItems(), new TopicListUpdater(this, 3));
        } else if ("update_color".equals(param.getEventName()) && param.getParameters().get("forumid")
                .equals(forumStatus.getId())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1001:
                refreshTopics(true); // 网络加载  刷新
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeGroup(0);
    }

    /**
     * Redraws all rows on resume; adapter stays null if onActivityCreated returned early.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
