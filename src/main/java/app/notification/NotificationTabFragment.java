/*
 * Runs one notification tab: it pages notifications from the server, shows them in a card list,
 * caches the first page and handles taps and actions on single rows. The activity callback creates
 * the loaders and cache holder, then setupRecyclerView wires the list and swipe layout, so the
 * adapter must already be assigned by then. A refresh goes through refreshFromServer and
 * loadNotifications, whose result reaches onNotificationsLoaded; that method merges the page,
 * moves the lastFeedId cursor and calls persistCache. The refresh flags, the cursor and the item
 * list are shared by all of these steps.
 */
package app.notification;

import app.feed.ActionSubscriber;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.entry.LoadStateListener;
import app.card.CardActionHost;
import content.ContentLoadState;
import app.download.CacheWriteTask;
import app.download.CachedListLoader;
import app.download.SearchCacheHolder;
import app.resources2.DimenResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import adapter.FallbackContextHolder;
import adapter.JsonFetchAction;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.bean.Notification;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.syledor.tapatalkpro.view.CardItemDecoration;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ExecutorSingleton;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.SyledorFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationTabFragment extends SyledorFragment implements CardActionHost,
         LoadStateListener, NotificationTabListener {
    public AccountEntryActivity accountActivity;
    public RecyclerView recyclerView;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public NotificationAdapter adapter;
    public CustomizeLinearLayoutManager layoutManager;
    public FallbackContextHolder notificationLoader;
    /**
     * Paging cursor holding the feed id of the last row loaded; the empty string means the next
     * page replaces the list rather than appending to it.
     */
    public String lastFeedId = "";
    /**
     * Cleared when a server load starts and set again in onNotificationsLoaded, so a
     * pull-to-refresh gesture is ignored while a request is running.
     */
    public boolean refreshAllowed = true;
    public boolean loadingMore = false;
    public boolean listEmpty = false;
    public Notification notification;
    /**
     * Chooses the tab's URLs, cache key, preference flag and empty-state text; the shown checks
     * compare it with the you, subscription and message type strings.
     */
    public String notificationType = "";
    public NotificationTabHelper notificationActions;
    public String cacheKey;
    /**
     * Set by onLoadStart so onLoadFinish sends its synthetic touch only when a matching start came
     * before it.
     */
    public boolean refreshPending = false;
    public ContentLoadState itemActions;
    /**
     * True only when the last page loaded was requested with an empty feed id; only then does
     * persistCache touch the cache.
     */
    public boolean firstPage = false;
    public SearchCacheHolder cacheWriter;
    /**
     * When set, the next persistCache skips one cache write; it is cleared on every persistCache
     * call.
     */
    public boolean cacheDirty;
    public final TkAccountManager accountManager = TkAccountManager.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.accountActivity == null) {
            this.accountActivity = (AccountEntryActivity) getActivity();
        }
        // Registers this fragment with the activity so tab events reach it; accountActivity must
        // be set before any method that builds URLs or helpers.
        this.accountActivity.notificationTabListener = this;
        this.cacheWriter = new SearchCacheHolder(this.accountActivity);
        this.notificationLoader = new FallbackContextHolder(this.accountActivity);
        this.itemActions = new ContentLoadState(this.accountActivity, 29, null, false);
    }

    @Override
    public void onEvent(EventBusItem event) {
        if (event != null) {
            boolean update = "com.syledor.tapatalkpro.activity|update_notificationdata".equals(event.getEventName());
            boolean remove = "com.syledor.tapatalkpro.activity|remove_notificationdata".equals(event.getEventName());
            // The update and remove events look up the row by both feed id and forum id, because a
            // feed id alone is matched only within one forum.
            if (update || remove) {
                NotificationData notificationData = (NotificationData) event.optObject("notification_data");
                if (notificationData == null) {
                    return;
                }
                for (Object obj : this.adapter.getItems()) {
                    if (obj instanceof NotificationData) {
                        NotificationData item = (NotificationData) obj;
                        if (item.getFeedId().equals(notificationData.getFeedId()) && item.getForumId().equals(notificationData.getForumId())) {
                            // The index is taken before removal so an update can put the new data
                            // back in the same slot; the method returns right after changing the
                            // list, so the for-each iterator is never advanced over the modified
                            // list.
                            int index = this.adapter.getItems().indexOf(item);
                            this.adapter.getItems().remove(item);
                            if (update) {
                                this.adapter.getItems().add(index, notificationData);
                                this.adapter.notifyItemChanged(index);
                                return;
                            } else if (remove) {
                                this.adapter.notifyItemRemoved(index);
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
            // Other events, and update or remove events whose row is not found, fall through to
            // the base handling.
            super.onEvent(event);
        }
    }

    public final void startRefresh() {
        // With no rows yet a full-screen loader is shown and the swipe spinner hidden; with rows,
        // the swipe spinner is shown over the existing list instead.
        if (this.adapter.getItemCount() == 0) {
            this.adapter.addFullScreenLoading();
            this.swipeRefreshLayout.setRefreshing(false);
        } else {
            this.adapter.removeFullScreenLoading();
            this.swipeRefreshLayout.setRefreshing(true);
        }
        // When offline both indicators are cleared and no request is made, so refreshAllowed stays
        // as it was.
        if (NetWorkTools.isNetConnected(MelvodexApp.instance)) {
            refreshFromServer();
        } else {
            this.adapter.removeFullScreenLoading();
            if (this.swipeRefreshLayout != null) {
                this.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public final void refreshFromServer() {
        // Clears the tab's needs-refresh preference: the you flag for the you type and the
        // subscription flag for any other type; commit writes it synchronously.
        Prefs.get(this.accountActivity).edit().putBoolean("notification_you".equals(this.notificationType) ? Prefs.NOTIFICATIONTAB_YOU_NEEDREFRESH : Prefs.NOTIFICATIONTAB_SUB_NEEDREFRESH, false).commit();
        this.refreshAllowed = false;
        // Resetting the cursor to empty makes the loaded page replace the current rows and marks
        // it as the first page for caching.
        this.lastFeedId = "";
        this.listEmpty = false;
        this.loadingMore = true;
        loadNotifications("");
    }

    public final void setupRecyclerView() {
        this.layoutManager = new CustomizeLinearLayoutManager(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new CardItemDecoration());
        this.recyclerView.setAdapter(this.adapter);
        this.notificationActions = new NotificationTabHelper(this.accountActivity);
        this.notificationActions.adapter = this.adapter;
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setOnRefreshListener(this);
            // Both progress margins are moved down by the activity's toolbar offset, e.g. a start
            // margin of 10 px with a 56 px offset gives 66 px.
            int startMargin = getResources().getDimensionPixelSize(DimenResources.swipe_refresh_progress_bar_start_margin_notificationtab);
            int endMargin = getResources().getDimensionPixelSize(DimenResources.swipe_refresh_progress_bar_end_margin_notificationtab);
            int toolbarOffset = this.accountActivity.getToolbarOffset();
            this.swipeRefreshLayout.setProgressMargins(startMargin + toolbarOffset, toolbarOffset + endMargin);
            this.swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
            // A new checker is created each time here, tying the swipe gesture to the list's
            // scroll position.
            this.swipeRefreshLayout.setCanChildScrollUp(new NotificationScrollChecker(this));
        }
    }

    @Override
    public final void onRefresh() {
        // Ignored while a load is running, so repeated pulls do not start overlapping requests.
        if (this.refreshAllowed) {
            refreshFromServer();
            this.swipeRefreshLayout.setRefreshing(true);
        }
    }

    public final void loadNotifications(String feedId) {
        // Each request asks for 20 items after the given feed id; an empty feed id asks for the
        // newest page.
        String url = "notification_you".equals(notificationType) ?
                DirectoryUrlUtil.getNotificationYouUrl(accountActivity, feedId, 20) : DirectoryUrlUtil.getNotificationSubscriptionUrl(accountActivity, feedId, 20);
            // The JSON fetch runs on the IO scheduler and its result is delivered on the main
            // thread; bindToLifecycle ties the subscription to the fragment's lifecycle, and the
            // feed id goes to the subscriber so the result can tell a first page from a later one.
            Observable.create(new JsonFetchAction(notificationLoader, url), Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ActionSubscriber(7, this, feedId));

    }

    public final void loadCachedData() {
        // The key combines the account id with the tab's cache name, so each account and each tab
        // keeps its own cached list; any type other than subscription uses the you key.
        int auId = MelvodexId.getInstance().getAuid();
        if ("notification_subscription".equals(this.notificationType)) {
            this.cacheKey = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.prefixNumber(auId, "cachekey_subscriptiondatalist_1013");
        } else {
            this.cacheKey = androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.prefixNumber(auId, "cachekey_youdatalist_1013");
        }
        // 获取缓存中的数据
        SearchCacheHolder cacheWriter = this.cacheWriter;
        String key = this.cacheKey;
        cacheWriter.forumHelper = new NotificationScrollChecker(this);
        CachedListLoader cacheLoader = new CachedListLoader(5);
        // The loader holds the cache holder only weakly, so a pending background read does not
        // keep it alive on its own.
        cacheLoader.handlerRef = new WeakReference<>(cacheWriter);
        cacheLoader.cacheKey = key;
        // The loader is wrapped in a task with a null result and run on the shared executor, so
        // the cache read happens off the main thread; onActivityCreated must have created
        // cacheWriter first.
        ExecutorSingleton.getInstance().execute(ExecutorSingleton.getInstance().getThreadPool().newTaskFor(cacheLoader, (Object) null));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.recyclerView != null) {
            // Padding is read again from resources after a configuration change, because the
            // dimension can differ per configuration; the vertical padding is always zero.
            int pad = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            this.recyclerView.setPadding(pad, 0, pad, 0);
        }
    }

    public final void persistCache() {
        if (this.firstPage) {
            try {
                // For a first page, a non-empty list is written to the cache unless cacheDirty
                // asks to skip one write, and an empty list removes the cached entry so a stale
                // list is not shown later.
                if (this.adapter.getItems().size() > 0) {
                    if (this.cacheDirty) {
                        this.cacheDirty = false;
                    } else {
                        // A copy of the items is handed to the background writer, so later changes
                        // to the adapter list on the main thread do not reach the list being
                        // written.
                        ArrayList<Object> arrayList = new ArrayList<>(adapter.getItems());
                        CacheWriteTask writeTask = new CacheWriteTask(5);
                        writeTask.ownerRef = new WeakReference<>(this.cacheWriter);
                        writeTask.key = this.cacheKey;
                        writeTask.values = arrayList;
                        ExecutorSingleton.getInstance().execute(ExecutorSingleton.getInstance().getThreadPool().newTaskFor(writeTask, (Object) null));
                    }
                } else {
                    this.cacheDirty = false;
                    TapaHttpResponseCache.get(this.accountActivity).remove(this.cacheKey);
                }
            } catch (Exception e) {
                // Cache failures are printed and swallowed, so the adapter below is still
                // notified.
                e.printStackTrace();
            }
        }
        // Runs on every path, including pages that are not first, so one skipped write never
        // carries over to a later call.
        this.cacheDirty = false;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void markAllRead() {
        if (this.adapter != null) {
            // Only notification rows are marked read; other row types in the list, such as loading
            // rows, are skipped.
            for (Object obj : this.adapter.getItems()) {
                if (obj instanceof NotificationData) {
                    ((NotificationData) obj).setUnread(false);
                }
            }
            // Rewrites the cache for a first page and redraws every row with the read state.
            persistCache();
        }
    }

    public final void showEmptyState() {
        if (this.accountActivity != null) {
            // The empty-state message is set only when the list has no items; the tab type chooses
            // which message.
            if (this.adapter == null || this.adapter.getItems().size() <= 0) {
                if ("notification_subscription".equals(this.notificationType)) {
                    this.adapter.setEmptyStateMessage("home_notification_sub_tab");
                } else {
                    this.adapter.setEmptyStateMessage("home_notification_you_tab");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResources.notificationtab_layout, container, false);
        this.swipeRefreshLayout = (MultiSwipeRefreshLayout) v.findViewById(ViewIds.swipe_refresh_layout);
        this.recyclerView = (RecyclerView) v.findViewById(ViewIds.notification_recyclerview);
        return v;
    }

    @Override
    public final void onTabChanged(int position) {
        // Position indexes the adapter's full item list, so rows that are not notifications are
        // ignored here and in the other row callbacks.
        Object obj = this.adapter.getItems().get(position);
        if (obj instanceof NotificationData) {
            NotificationData data = (NotificationData) obj;
            String forumId = data.getForumId();
            // Attaches the account for the notification's forum when one is found; otherwise the
            // data keeps whatever forum it already had.
            MelvodexForum forum = this.accountManager.getAccountById(forumId);
            if (forum != null) {
                data.setMelvodexForum(forum);
            }
            this.notificationActions.onNotificationClicked(data);
            // The tracking label is You for the you subclass and Subscriptions for any other
            // instance.
            MelvodexTracker.getInstance().trackEvent("Notification View Click", "Tab", this instanceof YouNotificationFragment ? "You" : "Subscriptions");
        }
    }

    @Override
    public final void onTabReset(final int position) {
        Object obj = this.adapter.getItems().get(position);
        if (obj instanceof NotificationData) {
            NotificationData data = (NotificationData) obj;
            String forumId = data.getForumId();
            MelvodexForum forum = this.accountManager.getAccountById(forumId);
            if (forum != null) {
                data.setMelvodexForum(forum);
            }
            // The action dialog receives whether this tab shows messages, so its options can
            // depend on the tab type.
            boolean isMessage = "notification_message".equals(this.notificationType);
            this.notificationActions.buildActionDialog(data, isMessage).show();
        }
    }

    @Override
    public final void onTabRefresh(int position) {
        Object obj = this.adapter.getItems().get(position);
        if (obj instanceof NotificationData) {
            NotificationData data = (NotificationData) obj;
            String forumId = data.getForumId();
            MelvodexForum forum = this.accountManager.getAccountById(forumId);
            if (forum != null) {
                data.setMelvodexForum(forum);
            }

            itemActions.openItem(data);
        }
    }

    @Override
    public final void onTabScroll(int position, int count) {
        Object obj = adapter.getItems().get(position);
        if (obj instanceof NotificationData) {
            NotificationData data = (NotificationData) obj;
            String forumId = data.getForumId();
            MelvodexForum forum = this.accountManager.getAccountById(forumId);
            if (forum != null) {
                data.setMelvodexForum(forum);
            }

            // The action is applied with the caller's count and only this row is redrawn, not the
            // whole list.
            itemActions.applyItemAction(data, count);
            this.adapter.notifyItemChanged(position);

        }
    }

    @Override
    public final void onLoadStart() {
        // The swipe layout is disabled during a load and enabled again in onLoadFinish.
        this.swipeRefreshLayout.setEnabled(false);
        this.refreshPending = true;
    }

    @Override
    public final void onLoadFinish() {
        this.swipeRefreshLayout.setEnabled(true);
        if (this.refreshPending) {
            this.refreshPending = false;
            // feed a synthetic down event so the layout starts tracking touches again
            long now = SystemClock.uptimeMillis();
            // The down event is at (0, 0). It is recycled after use because obtain() takes it from
            // a shared pool.
            MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
            this.swipeRefreshLayout.onTouchEvent(ev);
            ev.recycle();
        }
    }

    /**
     * Static handler for a loaded page: oldFeedId is the cursor the request was sent with, and
     * notification is null when nothing usable came back.
     */
    public static void onNotificationsLoaded(NotificationTabFragment fragment , Notification notification, String oldFeedId) {
        // All loading indicators and flags are reset first, on success and on failure alike, so a
        // failed load still allows the next refresh.
        fragment.adapter.removeFullScreenLoading();
        fragment.loadingMore = false;
        fragment.refreshAllowed = true;
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.adapter.removeMelvodexLoading();

        if (notification != null) {
            // A page requested with an empty cursor is a first page; e.g. a refresh sends an empty
            // cursor, so persistCache writes that page, while loading more sends the last feed id
            // and leaves the cache alone.
            fragment.firstPage = "".equals(oldFeedId);
            fragment.notification = notification;
            int todayFeedNum = fragment.notification.getTotalBadgeNumber();
            // The total badge number is stored in preferences and an update event is posted so
            // badge displays can read the new value.
            Prefs.get(fragment.accountActivity).edit().putInt("notification_badgenumber", todayFeedNum).apply();
            BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|notificationtab_update_badge");
            // An empty cursor means a refresh, so the old rows are dropped before the new page is
            // added.
            if ("".equals(fragment.lastFeedId)) {
                fragment.adapter.getItems().clear();
            }
            if (fragment.notification.getNotificationDatas().size() > 0) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.adapter.getItems().addAll(fragment.notification.getNotificationDatas());
                Notification loaded = fragment.notification;
                // The cursor moves to the last row of this page, e.g. a page with feed ids A, B
                // and C sets it to C, and the next loadNotifications call asks for items after C.
                fragment.lastFeedId = loaded != null && loaded.getNotificationDatas() != null && loaded.getNotificationDatas().size() > 0 ? loaded.getNotificationDatas().get(loaded.getNotificationDatas().size() - 1).getFeedId() : "";
            } else {
                // An empty page shows the empty-state message only when nothing was loaded before;
                // listEmpty is set either way to mark that no more items came back.
                if ("".equals(fragment.lastFeedId)) {
                    fragment.showEmptyState();
                }
                fragment.listEmpty = true;
            }
        } else {
            // A failed load is never treated as a first page, so persistCache leaves the cache as
            // it is and only redraws the list.
            fragment.firstPage = false;
            if ("".equals(fragment.lastFeedId)) {
                fragment.showEmptyState();
            }
            fragment.listEmpty = true;

        }
        fragment.persistCache();

    }
}
