/*
 * Builds and keeps up a forum's home feed: a RecyclerView whose rows mix string keys for fixed
 * cards, typed ViewItem headers, topics and inline ad slots. loadFeed rebuilds the row list from
 * the forum's login state, lite mode and per-forum one-month dismissal preferences, and queues a
 * FeedSource for each card that needs data. loadNextBatch runs those sources three cards at a
 * time, and updateCard applies one finished card to the adapter by filling its sub-list or
 * removing it when empty. Before a rebuild or an ad insertion the first visible row's view type,
 * index and pixel top are recorded, and the list is scrolled back afterwards; loadFeed finds the
 * row again by its view type. Card taps, see-all links and more-actions arrive through the four
 * listener interfaces, and event-bus messages patch single rows or trigger a reload.
 */
package app.directory.feed;

import app.feed.BaseLoadingAdapter;
import app.decor.CardActionListener;
import app.feed.FeedCardAdapter;
import app.feed.FeedNavigator;
import app.feed.ActionCallback;
import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.ForumDialogClickListener;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.CellActionListener;
import app.decor.MoreActionListener;
import app.decor.SeeAllActionListener;

import app.analytics.ForumAnalytics;
import app.base.BaseForumActivity;
import app.base.LazyLoadSupportFragment;
import app.browser.CustomTabsHelper;
import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.groupsettings.ForumUpdateManager;
import app.forum.LoadInboxAction;
import app.forum.PmRequest;
import app.forum.action.SubforumClickHandler;
import app.forum.browse.ForumTabFragment;
import app.forum.browse.SubforumActionHelper;
import app.forum.home.ForumHomeFragment;
import app.forum.request.EngineResponseToObservable;
import app.forum.request.HomeFeedLoader;
import app.forum.request.HomeFeedParams;
import app.forum.request.PhotoTopicRepository;
import app.forum.request.SubscribedTopicLoader;
import app.forum.request.TopicForumAction;
import app.forum.tabs.ForumMessagesFragment;
import app.handler.LockTaskNode;
import app.handler.LooperHandler;
import app.mapper.ResponseFlattener;
import app.notification.NotificationTabHelper;
import content.ContentLoadState;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.dispatch2.TaggedDispatcher;
import app.subscribe.MemberListLoader;
import app.subscribe.MemberListRequest;
import app.subscribe.SubscribeSyncTask;
import app.melvodex.dispatch.TaskDispatcher;
import app.dispatch.ActivityCallbackTask;
import app.feed.model.TrendingTopicViewModel;
import app.version.AppVersionHelper;

import adapter.FeedLoadAction;
import adapter.FeedParser;
import adapter.OnlineUsersCallback;

import ads.AdSlot;
import ads.AdLoader;

import ads2.PostBodyLazy;
import ads2.ViewItem;

import app.compose.ComposeTopicLauncher;

import media.subtitle.BannerFactory;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.activity.forum.more.SeeMorePopularActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.feed.view.vm.FeedGalleryVM;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.syledor.tapatalkpro.forum.pm.PMContentActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.link.ShareIntents;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.settings.AdvanceSettingActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.ui.UploadActionDialog;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.NetWorkTools;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.FollowRelationHelper;
import com.melvodex.postlib.action.ForumFollowUserActions;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The adapter gets this fragment in all four of its fragment fields (see onActivityCreated), so
 * every card callback of the four interfaces lands here. Paging, batching and scroll-anchor state
 * live in the public fields below, and this fragment is passed to many helper objects, so those
 * fields may be read from outside.
 */
public class ForumFeedFragment extends LazyLoadSupportFragment implements
        SeeAllActionListener,
        CellActionListener,
        MoreActionListener,
        CardActionListener {
    /**
     * True after the AddLogo setup step and false after AddCover; uploadPhoto turns it into source
     * 0 (true) or 1 (false) and passes that value to both the image config and the upload
     * callback.
     */
    public boolean fromCamera;
    /**
     * Created and bound to the custom tabs service in onActivityCreated when a supporting browser
     * exists; onDestroy unbinds it and clears its client and connection.
     */
    public CustomTabsHelper customTabsHelper;
    /**
     * Host activity, cast from getActivity() in onActivityCreated and refilled in
     * onPrepareOptionsMenu when still null. Most handlers dereference it without a check, so they
     * rely on onActivityCreated having run.
     */
    public SlidingMenuActivity activity;
    /**
     * Owns the row list. Its items mix string keys such as "item_inbox", ViewItem headers, Topic
     * rows and AdSlot rows, and the methods here find rows either by indexOf on those keys or by
     * equality with a ViewItem.
     */
    public FeedCardAdapter adapter;
    public CustomizeLinearLayoutManager layoutManager;
    /**
     * Only persisted: onSaveInstanceState writes it under "FID" and onActivityCreated reads it
     * back, keeping the current value when the bundle lacks the key.
     */
    public int forumId;
    /**
     * Taken from the host in onActivityCreated and replaced through ForumStatusFactory on an
     * "update_forum_status" event; nearly every card decision in loadFeed reads it.
     */
    public ForumStatus forumStatus;
    public View noDataView;
    public RecyclerView recyclerView;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public MelvoDexLoading loadingView;
    public boolean hasPendingRefresh;
    /**
     * View type of the row that was first visible when the anchor was last recorded. A rebuild or
     * an ad insertion moves rows, so the index alone could point at a different card; loadFeed
     * searches for this type and insertInsideCards counts ads up to it.
     */
    public volatile int anchorViewType;
    public ForumUpdateManager photoUploader;
    /**
     * pageNumber and pageCursor are reset to 1 and 0 by each loadFeed and copied by loadPureTopics
     * when its observable is built.
     */
    public int pageNumber = 1;
    public long pageCursor = 0L;
    /**
     * Set when loadFeed starts a rebuild and cleared only by onHidden. While it and hasLoaded are
     * both true, loadFeed ignores further calls; it also blocks the menu refresh and the
     * category-subforum reload.
     */
    public boolean isRefreshing = false;
    public boolean hasLoaded = false;
    /**
     * While true, isPlaceholderVisible reports true without reading the list.
     */
    public boolean isBusy = false;
    public boolean isLoadingCards = false;
    /**
     * Start offset for the lite-mode topic request in loadLiteAnnouncements; loadFeed resets it to
     * 0.
     */
    public int pagingOffset = 0;
    /**
     * anchorPosition and anchorOffset are the adapter index and pixel top handed to
     * scrollToPositionWithOffset; updateAnchor, moveAnchor, adjustAnchor and insertInsideCards
     * write them.
     */
    public volatile int anchorPosition = 0;
    public volatile int anchorOffset = 0;
    public boolean isFirstLoad = false;
    /**
     * Card sources queued by loadFeed in the order their rows are added, so the first batches fill
     * the cards nearest the top. Kinds 13, 15, 3 and 2 carry a null source and are fetched
     * together by loadCardsFor.
     */
    public final ArrayList<FeedSource> pendingCards = new ArrayList<>();
    /**
     * Cached headers for kinds 13, 15, 3 and 2 at fixed slots 0 to 3. When non-empty, loadCardsFor
     * returns these instead of fetching; the notification update event clears it to force a fresh
     * fetch.
     */
    public final ArrayList<ViewItem> cardHeaders = new ArrayList<>();
    /**
     * Number of batches already started; loadNextBatch reads pendingCards from batchIndex * 3, so
     * batch 2 starts at index 6. loadFeed resets it to 0.
     */
    public int batchIndex = 0;
    // Card types whose content is loaded together through loadCardsFor
    public final Integer[] cardTypeIds = {13, 15, 3, 2};

    // Inserts inline ads into the feed every sixth row and keeps the scroll anchor in place.
    public static void insertInsideCards(ForumFeedFragment fragment) {
        // Records the first visible row's view type and pixel top before any ad goes in; the
        // scroll at the end of this method restores them.
        fragment.updateAnchor();
        // updateAnchor may have moved anchorPosition forward by one or two to reach a laid-out
        // row. The index is reset to layoutManager.findFirstVisibleItemPosition(), while the recorded type and offset are
        // kept.
        fragment.anchorPosition = fragment.layoutManager.findFirstVisibleItemPosition();
        // scrollOffset holds the index just after the last ad placed, or 0 before the first ad, so
        // it decides where this pass starts.
        FeedCardAdapter adapter = fragment.adapter;
        AdLoader adLoader = adapter.getDataLoader();
        int position = adapter.scrollOffset;
        int insertPosition = 4;
        // First pass: start at row 4 on the home feed, or one row past pendingPosition elsewhere.
        // When an "item_vip_ads" row exists, its index is stored in scrollOffset and the first ad
        // goes six rows after it instead. Example: a vip row at index 2 gives a first ad at 8.
        if (position == 0) {
            if (adapter.isHome) {
                if (adapter.getItems().indexOf("item_vip_ads") == -1) {
                    position = 4;
                } else {
                    position = adapter.getItems().indexOf("item_vip_ads");
                    adapter.scrollOffset = position;
                    position += 6;
                }
            } else if (adapter.getItems().indexOf("item_vip_ads") == -1) {
                position = adapter.pendingPosition + 1;
            } else {
                position = adapter.getItems().indexOf("item_vip_ads");
                adapter.scrollOffset = position;
                position += 6;
            }
        } else {
            // Later passes: scrollOffset is the last ad's index plus one, so adding 5 keeps the
            // six-row spacing. Example: last ad at 16, scrollOffset 17, next ad at 22.
            position += 5;
        }
        // A computed start of 0, as for a non-home list with pendingPosition -1, falls back to row
        // 4.
        if (position != 0) {
            insertPosition = position;
        }
        // Places ads every six rows up to and including the end of the list. Example: a start of 4
        // on 14 rows puts ads at 4, 10 and 16, the list growing by one each time, and stops when
        // 22 exceeds the new size of 17. The loop also ends as soon as the loader returns no ad.
        while (insertPosition <= adapter.getItems().size()) {
            if (insertPosition > adapter.getItems().size()) {
                continue;
            }
            AdSlot adItem = adLoader.createAd("inside");
            if (adItem == null) {
                break;
            }
            adItem.isClosed = true;
            // No ad goes directly after the vip ad row, but the slot still counts, so scrollOffset
            // and the next position advance as if it had been placed.
            if (!"item_vip_ads".equals(adapter.getItems().get(insertPosition - 1))) {
                adapter.getItems().add(insertPosition, adItem);
            }
            adapter.scrollOffset = insertPosition + 1;
            insertPosition += 6;
        }
        // Counts every ad from row 0 down to the first row of the recorded anchor type (or the
        // whole list if none matches); anchorPosition is shifted by that count before the scroll,
        // and stays put when the count is 0.
        int removeAdsCount = 0;
        for (int i = 0; i < fragment.adapter.getItemCount()
                && fragment.adapter.getItemViewType(i) != fragment.anchorViewType; i++) {
            if (fragment.adapter.getItem(i) instanceof AdSlot) {
                removeAdsCount++;
            }
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.anchorPosition += removeAdsCount;
        fragment.layoutManager.scrollToPositionWithOffset(fragment.anchorPosition, fragment.anchorOffset);
    }

    /**
     * True while isBusy is set, when the row at layoutManager.findLastVisibleItemPosition() is the loading footer, or when
     * that row shows a visible placeholder_card. Any exception also returns true.
     */
    public static boolean isPlaceholderVisible(ForumFeedFragment fragment) {
        if (fragment.isBusy) {
            return true;
        }
        int position = fragment.layoutManager.findLastVisibleItemPosition();
        int type;
        try {
            type = fragment.adapter.getItemViewType(position);
            // 1000 is the loading footer
            if (type == 1000) {
                return true;
            }
            // findViewHolderForLayoutPosition gives null for a row that is not laid out, and such
            // a row counts as not loading.
            RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                View item = holder.itemView.findViewById(ViewIds.placeholder_card);
                if (item != null && item.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Scrolls smoothly back to row 0; before onCreateView the list is null and nothing happens.
     */
    @Override
    public final void onVisible() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Ends a refresh: clearing isRefreshing lets the next loadFeed pass its re-entry check, and
     * the swipe spinner is stopped when the view exists.
     */
    @Override
    public final void onHidden() {
        isRefreshing = false;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Load entry point from the base class. It needs the adapter and forum state set in
     * onActivityCreated; offline it only ends the refresh state, online it rebuilds with
     * loadFeed(true). The tab-view event is tracked on every call, even when nothing loads.
     */
    @Override
    public final void loadData() {
        if (adapter != null && forumStatus != null) {
            if (NetWorkTools.isNetConnected(MelvodexApp.instance)) {
                loadFeed(true);
            } else {
                onHidden();
            }
        }
        MelvodexTracker.getInstance().trackEvent("Forum Home: Tab View", "Tab", "Trending");
    }

    /**
     * Records the scroll anchor: the index from layoutManager.findFirstVisibleItemPosition(), its view type and its top in
     * pixels. If that row has no laid-out holder, rows +1 and +2 are tried, and anchorPosition
     * moves with them. If none is found, the previous offset is kept. Exceptions are printed and
     * can leave the fields partly updated.
     */
    public final void updateAnchor() {
        this.anchorPosition = layoutManager.findFirstVisibleItemPosition();
        // An empty list (the first load) has no row to anchor to.
        if (anchorPosition == RecyclerView.NO_POSITION) return;
        try {
            // The type comes from the first visible row before the holder lookup, so it stays that
            // row's type even when anchorPosition then moves to row +1 or +2 and the offset is
            // read from there.
            anchorViewType = adapter.getItemViewType(anchorPosition);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(anchorPosition);
            if (holder != null) {
                this.anchorOffset = holder.itemView.getTop();
                return;
            }
            if (recyclerView.findViewHolderForAdapterPosition(anchorPosition + 1) != null) {
                this.anchorOffset = recyclerView.findViewHolderForAdapterPosition(++anchorPosition).itemView.getTop();
                return;
            }
            if (recyclerView.findViewHolderForAdapterPosition(anchorPosition + 2) != null) {
                this.anchorOffset = recyclerView.findViewHolderForAdapterPosition(anchorPosition += 2).itemView.getTop();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-derives the anchor around a card at index that is changing (isBottom false) or about to
     * be removed (isBottom true), relative to the first visible row f. It only records values and
     * does not scroll. adjustAnchor gets the index to store and the row whose top is read.
     */
    public final void moveAnchor(int index, boolean isBottom) {
        if (!isBottom) {
            // For a changing card, a card at f moves the anchor to f + 1; a card above or below f
            // keeps f as the anchor.
            if (index < layoutManager.findFirstVisibleItemPosition()) {
                anchorPosition = layoutManager.findFirstVisibleItemPosition();
            } else if (index == layoutManager.findFirstVisibleItemPosition()) {
                anchorPosition = layoutManager.findFirstVisibleItemPosition() + 1;
            } else {
                anchorPosition = layoutManager.findFirstVisibleItemPosition();

            }
            adjustAnchor(index, anchorPosition, anchorPosition);
        } else {
            // For a removal the stored index accounts for the shift. Example with f = 5: removing
            // row 3 stores 4 and reads row 5, which becomes row 4; removing row 5 stores 5 and
            // reads row 6, which becomes row 5; removing row 8 stores and reads row 6, which does
            // not move.
            if (index < layoutManager.findFirstVisibleItemPosition()) {
                anchorPosition = layoutManager.findFirstVisibleItemPosition() - 1;
                adjustAnchor(index, anchorPosition, anchorPosition + 1);
            } else if (index == layoutManager.findFirstVisibleItemPosition()) {
                anchorPosition = layoutManager.findFirstVisibleItemPosition();
                adjustAnchor(index, anchorPosition, anchorPosition + 1);
            } else {
                anchorPosition = layoutManager.findFirstVisibleItemPosition() + 1;
                adjustAnchor(index, anchorPosition, anchorPosition);
            }
        }
    }

    /**
     * Stores aIndex and the pixel top of row bIndex. If bIndex has no laid-out holder, rows bIndex
     * - 1 and then bIndex - 2 are tried, skipping the changing row index and row 0, and
     * anchorPosition drops by the same step. If none qualifies the previous anchorOffset stays.
     */
    public final void adjustAnchor(int index, int aIndex, int bIndex) {
        anchorPosition = aIndex;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(bIndex);
        if (holder != null) {
            this.anchorOffset = holder.itemView.getTop();
            return;
        }
        if (recyclerView.findViewHolderForAdapterPosition(bIndex - 1) != null && bIndex - 1 != index && bIndex - 1 > 0) {
            anchorPosition--;
            this.anchorOffset = recyclerView.findViewHolderForAdapterPosition(bIndex - 1).itemView.getTop();
            return;
        }
        if (recyclerView.findViewHolderForAdapterPosition(bIndex - 2) != null && bIndex - 2 != index && bIndex - 2 > 0) {
            anchorPosition -= 2;
            this.anchorOffset = recyclerView.findViewHolderForAdapterPosition(bIndex - 2).itemView.getTop();
        }

    }

    /**
     * Uploads an image for the setup card. A null uri, as left by a failed gallery save in
     * onActivityResult, only shows the upload-failed toast.
     */
    public final void uploadPhoto(Uri uri) {
        if (uri == null) {
            ToastUtil.showToastForLong(activity, getString(R.string.NewPostAdapter_upload_fail));
            return;
        }

        // fromCamera true maps to source 0 and false to 1; the same value goes into the image
        // config and the callback.
        int uploadSource = fromCamera ? 0 : 1;
        photoUploader.uploadGroupImage(uri, TaskDispatcher.createImageConfig(uploadSource),
                new androidx.appcompat.app.PollDraftAndGroupImageCallback(this, uploadSource, 1));
    }

    /**
     * Applies a welcome-message edit: the forum object is updated and saved through the account
     * manager first, whatever then happens to the row.
     */
    public final void updateWelcomeMessage(String msg) {
        forumStatus.melvodexForum.setWelcomeMessage(msg);
        TkAccountManager.getInstance().updateAccount(forumStatus.melvodexForum);
        // An empty message, or one disabled on the forum, removes the "item_welcome_message" row
        // if it is present.
        if (StringUtil.isEmpty(msg) || !forumStatus.melvodexForum.enableWelcomeMessage()) {
            int position = adapter.getItems().indexOf("item_welcome_message");
            if (position != -1) {
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A dismissal within the last month leaves the row alone; otherwise the message runs
        // through the same two mappers loadFeed queues for kind 14 and reaches subscriber kind 3
        // until the activity is destroyed.
        if (!Prefs.isBeyondOneMonth(activity, "last_dismiss_forum_welcome_message_timemills_prefix" + forumStatus.getForumId())) {
            return;
        }
        Observable.just(forumStatus.melvodexForum.getWelcomeMessage())
                .map(new TopicMergeMapper(this, 2))
                .map(new FollowStepMapper(this, 1))
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ForumFeedSubscriber(this, 3));
    }

    /**
     * True only for a known forum that refuses guests while the user is logged out; a null
     * forumStatus gives false.
     */
    public final boolean needsLogin() {
        return forumStatus != null && !forumStatus.isGuestOkay() && !forumStatus.isLogin();
    }

    /**
     * Returns the index of the first ViewItem header with the given type, skipping string keys and
     * other rows, or -1. Used to find the gallery (15) and notification (13) cards.
     */
    private int indexOfCard(int type) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object row = adapter.getItems().get(i);
            if (row instanceof ViewItem && ((ViewItem) row).type == type) {
                return i;
            }
        }
        return -1;
    }

    // Loads the next three pending cards, one per second.
    public final void loadNextBatch() {
        // Builds one batch of work: each queued card adds its own source, except the kinds in
        // cardTypeIds, which add their kind to a list fetched once through loadCardsFor.
        ArrayList<Observable> observableList = new ArrayList<>();
        ArrayList<FeedSource> subList = new ArrayList<>();
        int fromIndex = batchIndex * 3;
        int toIndex = fromIndex + 3;
        // Clamps the last batch. Example with 8 queued cards: batches cover 0-3, 3-6 and 6-8.
        // fromIndex is not clamped, so batchIndex * 3 must not pass pendingCards.size().
        if (toIndex >= pendingCards.size()) {
            toIndex = pendingCards.size();
        }
        subList.addAll(pendingCards.subList(fromIndex, toIndex));
        ArrayList<Integer> batchCards = new ArrayList<>();
        for (FeedSource item : subList) {
            if (Arrays.asList(cardTypeIds).contains(item.kind)) {
                batchCards.add(item.kind);
            } else {
                observableList.add(item.source);
            }
        }
        // The combined card request goes after the per-card sources. Example: kinds 14, 12 and 13
        // give [welcome, inbox, loadCardsFor([13])].
        if (CollectionUtil.notEmpty(batchCards)) {
            observableList.add(loadCardsFor(batchCards));
        }
        // batchIndex advances before the work runs, so a further call takes the next three cards
        // without waiting for this batch.
        batchIndex++;
        isLoadingCards = true;
        // interval emits its first tick after 1000 ms and one per second after that; take keeps
        // one tick per observable in the list, and an empty list completes without ticks. Each
        // tick goes through TaggedDispatcher with that list. Work runs on the io scheduler,
        // results reach subscriber kind 5 on the main thread, and the subscription ends when the
        // activity is destroyed.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .take(observableList.size())
                .flatMap((rx.functions.Func1) new TaggedDispatcher(observableList, 15))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ForumFeedSubscriber(this, 5));
    }

    /**
     * Rebuilds the whole feed: resets paging, records the scroll anchor from the old rows, adds a
     * row for each card in display order while queueing the sources, restores the scroll position
     * by view type and starts the first batch.
     */
    public final void loadFeed(boolean isLoadCache) {
        // No forum, or a forum that refuses guests while logged out: the feed becomes a single
        // sign-in card and nothing is queued.
        if (forumStatus == null || !(forumStatus.isGuestOkay() || forumStatus.isLogin())) {
            onHidden();
            loadingView.setVisibility(View.GONE);
            if (recyclerView != null) {
                adapter.resetData();
                adapter.addSignInCard();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // A second call during a refresh after the first load only stops the spinner; the running
        // load keeps its sources.
        if (isRefreshing && hasLoaded) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // isRefreshing is set before the host check below, so a return there leaves it set until
        // onHidden runs.
        isRefreshing = true;
        pageCursor = 0L;
        pageNumber = 1;
        batchIndex = 0;
        pagingOffset = 0;
        BaseForumActivity baseActivity = this.activity;
        if (baseActivity == null || baseActivity.forumStatus == null || baseActivity.forumStatus.melvodexForum == null) {
            return;
        }
        boolean loginRequired = needsLogin();
        swipeRefreshLayout.setEnabled(!loginRequired);
        if (loginRequired) {
            if (recyclerView != null) {
                onHidden();
                adapter.resetData();
                adapter.addSignInCard();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // Shows the list and starts the spinner; the spinner is stopped again near the end of this
        // method once the rows are in place.
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        // The anchor has to be read from the old rows before resetData clears them; the loop near
        // the end looks for its view type in the new list.
        updateAnchor();
        pendingCards.clear();
        adapter.resetData();
        // The sign-in card key is always row 0. Cards below follow in display order, and each card
        // that needs data queues a FeedSource in the same order.
        adapter.getItems().add("item_sign_in_card");
        if ("admin".equals(forumStatus.getUserType()) || "mod".equals(forumStatus.getUserType())) {
        }
        // The setup card queues no source; removeNextStepCard takes it out later.
        if (shouldShowForumUpdateCard()) {
            adapter.getItems().add("item_next_step_card");
        }
        // Welcome message: enabled, non-empty and not dismissed within the last month. Its kind 14
        // source maps the text through the same two mappers updateWelcomeMessage uses.
        if (forumStatus.melvodexForum.enableWelcomeMessage() &&
                StringUtil.notEmpty(forumStatus.melvodexForum.getWelcomeMessage()) &&
                Prefs.isBeyondOneMonth(activity, "last_dismiss_forum_welcome_message_timemills_prefix" + forumStatus.getForumId())) {
            adapter.getItems().add("item_welcome_message");
            pendingCards.add(new FeedSource(Observable.just(forumStatus.melvodexForum.getWelcomeMessage())
                    .map(new TopicMergeMapper(this, 2))
                    .map(new FollowStepMapper(this, 1)),
                    14));
        }
        // Logged-in users who are not normal login users get a state row, which queues no source.
        if (forumStatus.isLogin() && !forumStatus.isNormalLoginUser()) {
            adapter.getItems().add("item_user_state");
        }
        if (forumStatus.isLogin()) {
            // Each optional card is gated on its own preference key suffixed with the forum id, so
            // a dismissal hides it for one month in that forum only. Inbox (kind 12) loads private
            // messages and filters them through FeedFilterFunc kind 1.
            if (Prefs.isBeyondOneMonth(activity, "show_inbox_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(Observable.create(new LoadInboxAction(new PmRequest(activity, forumStatus, true)), Emitter.BackpressureMode.BUFFER)
                        .map(new FeedFilterFunc(this, 1)),
                        12));
                adapter.getItems().add("item_inbox");
            }
            // Kinds 13, 15, 3 and 2 add a ViewItem header row and queue a null source;
            // loadNextBatch sends these kinds to loadCardsFor instead of subscribing to the
            // source.
            if (Prefs.isBeyondOneMonth(activity, "show_notification_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        13));
                // The notification header carries the forum id and the notifications title;
                // updateCard later finds it by equality with the finished item.
                adapter.getItems().add(new ViewItem(13, forumStatus.getId(), getString(R.string.upper_notifications), null));
            }
        }
        // Lite mode shows gallery, new articles and trending headers, then the announcement card
        // and the lite subforum's topic list; the subscription, most recent, forums and online
        // cards are not built here.
        if (forumStatus.isLiteMode()) {
            if (Prefs.isBeyondOneMonth(activity, "show_feed_gallery_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        15));
                adapter.getItems().add(new ViewItem(15, forumStatus.getId(), activity.getString(R.string.upper_gallery), null));
            }
            if (Prefs.isBeyondOneMonth(activity, "show_feed_new_articles_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        3));
                adapter.getItems().add(new ViewItem(3, forumStatus.getId(), activity.getString(R.string.new_articles), null));
            }
            if (Prefs.isBeyondOneMonth(activity, "show_feed_forum_trending_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        2));
                adapter.getItems().add(new ViewItem(2, forumStatus.getId(), activity.getString(R.string.trending_discussion_upper), null));
            }
            // The announcement row is added without a dismissal check. Its kind 11 source combines
            // the "TOP" and "ANN" topic lists of the lite subforum through TopicMergeMapper kind
            // 0.
            adapter.getItems().add("item_lite_ann_topics");
            pendingCards.add(new FeedSource(Observable.combineLatest(
                    new PhotoTopicRepository(activity, forumStatus)
                            .loadTopicsFiltered(forumStatus.getLiteSubforumId(), "TOP", 0),
                            new PhotoTopicRepository(activity, forumStatus)
                            .loadTopicsFiltered(forumStatus.getLiteSubforumId(), "ANN", 0),
                            new TopicMergeMapper(this, 0)),
                    11));
            isLoadingCards = true;
            // Kind 10 carries the lite subforum's topics from pagingOffset; a loading footer row
            // follows.
            pendingCards.add(new FeedSource(loadLiteAnnouncements(),
                    10));
            adapter.addMelvodexLoading();
        } else {
            // Full mode, logged in: subscribed subforums (6), subscribed discussions (8) and
            // unread discussions (7). The subscribed-discussions source emits an engine response,
            // turns it into an observable, filters it and maps it into the card.
            if (forumStatus.isLogin()) {
                if (Prefs.isBeyondOneMonth(activity, "subscribed_subforums_card_dismiss_timemills_" + forumStatus.getForumId())) {
                    pendingCards.add(new FeedSource(new SubscribeSyncTask(forumStatus, activity)
                            .buildPipeline()
                            .map(new TopicMergeMapper(this, 1)),
                            6));
                    adapter.getItems().add("item_forum_subscribed_forums");
                }
                if (Prefs.isBeyondOneMonth(activity, "subscribed_discussions_card_dismiss_timemills_" + forumStatus.getForumId())) {
                    TopicForumAction action = new TopicForumAction(activity, forumStatus);
                    pendingCards.add(new FeedSource(Observable.create(new SubscribedTopicLoader(action, 1), Emitter.BackpressureMode.BUFFER)
                            .flatMap((rx.functions.Func1) new EngineResponseToObservable(action))
                            .flatMap(new FeedFilterFunc(this, 0))
                            .map(new SubscribedTopicsFunc(this)),
                            8));
                    adapter.getItems().add(new ViewItem(8, forumStatus.getId(), activity.getString(R.string.subscribed_discussions), null));
                }
                // Unread (7) and most recent (9) both use PhotoTopicRepository.loadTopics from
                // offset 0, each with its own method name and mapper.
                if (Prefs.isBeyondOneMonth(activity, "unread_discussions_card_dismiss_timemills_" + forumStatus.getForumId())) {
                    pendingCards.add(new FeedSource(new PhotoTopicRepository(activity, forumStatus)
                            .loadTopics("get_unread_topic", 0, "")
                            .map(new UnreadTopicsFunc(this)),
                            7));
                    adapter.getItems().add(new ViewItem(7, forumStatus.getId(), activity.getString(R.string.unread_discussions), null));
                }
            }

            // The same three header cards as in lite mode, each gated by its one-month preference.
            if (Prefs.isBeyondOneMonth(activity, "show_feed_gallery_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        15));
                adapter.getItems().add(new ViewItem(15, forumStatus.getId(), activity.getString(R.string.upper_gallery), null));
            }
            if (Prefs.isBeyondOneMonth(activity, "show_feed_new_articles_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        3));
                // In full mode this title is lowercased; the lite-mode header above keeps the
                // resource's case.
                adapter.getItems().add(new ViewItem(3, forumStatus.getId(), activity.getString(R.string.new_articles).toLowerCase(), null));
            }
            if (Prefs.isBeyondOneMonth(activity, "show_feed_forum_trending_card" + forumStatus.getForumId())) {
                pendingCards.add(new FeedSource(null,
                        2));
                adapter.getItems().add(new ViewItem(2, forumStatus.getId(), activity.getString(R.string.trending_discussion_upper), null));
            }

            //Most Recent
            if (Prefs.isBeyondOneMonth(activity, "most_recent_card_dismiss_timemills_" + forumStatus.getForumId())
                    && (forumStatus.isGuestOkay() || forumStatus.isLogin())) {
                pendingCards.add(new FeedSource(new PhotoTopicRepository(activity, forumStatus)
                        .loadTopics("get_latest_topic", 0, "")
                        .map(new RecentTopicsFunc(this)), 9));
                adapter.getItems().add(new ViewItem(9, forumStatus.getId(), activity.getString(R.string.most_recent), null));
            }

            //ForumFeed forums
            if (Prefs.isBeyondOneMonth(activity, "forum_feed_forums_card_dismiss_timemills" + forumStatus.getForumId())) {
                // The forums card (kind 4) emits the subforum list from SubforumLoader on the io
                // scheduler; the category-subforum event reloads it later when that list came back
                // empty.
                adapter.getItems().add("item_forum_forums");
                pendingCards.add(new FeedSource(Observable.create(new SubforumLoader(this)::emit, Emitter.BackpressureMode.BUFFER)
                        .subscribeOn(Schedulers.io()),
                        4));
            }
            // Currently online (kind 16): forums that support the member list request it with
            // parameters 1, 10 and "all" and map it through BannerFactory kind 21; others use the
            // online-users call, passing 1 and 10 only for advanced online users. Both paths then
            // go through FollowStepMapper kind 0.
            if (Prefs.isBeyondOneMonth(activity, "show_currently_online_card" + forumStatus.getForumId())) {
                Observable obsrb;
                if (forumStatus.isSupportGetMemberList()) {
                    MemberListRequest request = new MemberListRequest(activity, forumStatus);
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(1);
                    params.add(10);
                    params.add("all");
                    obsrb = Observable
                            .create(new MemberListLoader(request, params, 1), Emitter.BackpressureMode.BUFFER)
                            .map(new BannerFactory(21));

                } else {
                    OnlineUsersCallback callback = new OnlineUsersCallback(activity, forumStatus);
                    ArrayList<Object> params = new ArrayList<>();
                    if (callback.forum.isAdvancedOnlineUsers()) {
                        params.add(1);
                        params.add(10);
                    }
                    obsrb = Observable
                            .create(new TaskDispatcher(callback, 11, params, false)::emit, Emitter.BackpressureMode.BUFFER);
                }
                pendingCards.add(new FeedSource(obsrb.flatMap(new FollowStepMapper(this, 0)),
                        16));
                adapter.getItems().add("item_currently_online");
            }
            // Topic rows (kind 10) are queued only for logged-in users, but the loading footer is
            // added in either case.
            isLoadingCards = true;
            if (forumStatus.isLogin()) {
                pendingCards.add(new FeedSource(loadPureTopics(),
                        10));
            }
            adapter.addMelvodexLoading();
        }

        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // The anchor search runs on the rebuilt rows. Example: the anchor was an inbox card at old
        // row 3 with top -40; if the first row of that type is now 2, the list scrolls to 2 with
        // offset -40. With no match anchorPosition keeps what updateAnchor stored. On a first load
        // updateAnchor records no type, so the previous one (0 initially) is searched.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) ==
                    anchorViewType) {
                anchorPosition = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(anchorPosition, anchorOffset);
        // The first batch starts at once with batchIndex 0.
        loadNextBatch();
    }

    /**
     * Takes the setup card out once shouldShowForumUpdateCard turns false; while it still holds,
     * the card stays.
     */
    public final void removeNextStepCard() {
        if (shouldShowForumUpdateCard()) {
            return;
        }
        int position = adapter.getItems().indexOf("item_next_step_card");
        if (position != -1) {
            adapter.getItems().remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    /**
     * pageNumber and pageCursor are copied when the observable is built, so later changes to the
     * fields do not reach this request. It runs on the io scheduler and FollowStepMapper kind 3
     * maps the result.
     */
    public final Observable loadPureTopics() {
        FeedParser parser = new FeedParser(activity);
        int fid = forumStatus.getId();
        int pageNum = pageNumber;
        long afterId = pageCursor;
        return Observable.create(new FeedLoadAction(parser, fid, pageNum, afterId), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .map(new FollowStepMapper(this, 3));

    }

    /**
     * Produces the headers for kinds 13, 15, 3 and 2. With cached headers it emits them in the
     * order of cardIds and drops any other id, which needs cardHeaders to hold all four slots.
     * Without a cache it fetches the home feed on the io scheduler and passes the response and the
     * ids to ObservableCreator.
     */
    public final Observable loadCardsFor(List<Integer> cardIds) {
        if (CollectionUtil.notEmpty(cardHeaders)) {
            ArrayList<ViewItem> headers = new ArrayList<>();
            for (int id : cardIds) {
                switch (id) {
                    case 13:
                        headers.add(cardHeaders.get(0));
                        break;
                    case 15:
                        headers.add(cardHeaders.get(1));
                        break;
                    case 3:
                        headers.add(cardHeaders.get(2));
                        break;
                    case 2:
                        headers.add(cardHeaders.get(3));
                        break;
                    default:
                        break;
                }
            }
            return Observable.from(headers);
        }
        Context mContext = activity;
        MelvodexForum melvodexForum = forumStatus.melvodexForum;

        HomeFeedParams params = new HomeFeedParams();
        params.context = mContext.getApplicationContext();
        // Both gallery item widths, portrait and landscape, are computed from the current context
        // and sent with the request.
        int[] portraitAndLandscapeWidths = FeedGalleryVM.getGalleryItemViewPortraitAndLandscapeWidths(mContext);
        params.portraitWidth = portraitAndLandscapeWidths[0];
        params.landscapeWidth = portraitAndLandscapeWidths[1];
        params.forum = melvodexForum;
        String melvodexForumId = forumStatus.getForumId();
        return Observable.create(new HomeFeedLoader(params, melvodexForumId), Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .flatMap(new ObservableCreator(this, cardIds));
    }

    /**
     * Lite-mode topic list: no filter type, starting at pagingOffset, with SubforumLoader mapping
     * the result.
     */
    public final Observable loadLiteAnnouncements() {
        return new PhotoTopicRepository(activity, forumStatus)
                .loadTopicsFiltered(forumStatus.getLiteSubforumId(), null, pagingOffset)
                .map(new SubforumLoader(this));
    }

    /**
     * Decides whether the setup card shows. Only the owner or a logged-in admin qualifies, and not
     * within a month of dismissing it; after that any one missing item is enough. Example: an
     * owner with icon and header image set but an empty description gets true at the description
     * check.
     */
    public final boolean shouldShowForumUpdateCard() {
        if (!(forumStatus.melvodexForum.isOwner()) &&
                !(forumStatus.isLogin() && "admin".equals(forumStatus.getUserType()))) {
            return false;
        }
        if (!Prefs.isBeyondOneMonth(activity, "forum_feed_forumupdate_dismiss_timemills" + forumStatus.getForumId())) {
            return false;
        }
        if (StringUtil.isEmpty(forumStatus.melvodexForum.getIconUrl()) ||
                forumStatus.melvodexForum.isDefaultIcon()) {
            return true;
        }
        if (StringUtil.isEmpty(forumStatus.melvodexForum.getHeaderImgUrl())) {
            return true;
        }
        if (StringUtil.isEmpty(forumStatus.melvodexForum.getDescription())) {
            return true;
        }
        // A missing welcome message counts only while the message is enabled.
        if (StringUtil.isEmpty(forumStatus.melvodexForum.getWelcomeMessage()) &&
                forumStatus.melvodexForum.enableWelcomeMessage()) {
            return true;
        }
        // The last two checks apply only to isTtg forums: the first-topic step while the post
        // count is at most 1, and the share step, each while its Prefs check returns false.
        if (forumStatus.melvodexForum.isTtg() &&
                !Prefs.shouldShowAlreadyStartFirstTopic(activity, forumStatus.getForumId())) {
            if (forumStatus.melvodexForum.getPostCount() <= 1) {
                return true;
            }
        }
        if (forumStatus.melvodexForum.isTtg() &&
                !Prefs.shouldShowAlreadyShareToYourContacts(activity, forumStatus.getForumId())) {
            return true;
        }
        return false;
    }

    /**
     * Applies one finished card. synchronized runs calls on this fragment one after another. It
     * copies the data into the adapter sub-list or row it belongs to, removes the card when it
     * came back empty, otherwise notifies the changed range, and finally schedules
     * ActivityCallbackTask kind 7 with the data. Any exception is printed and ends the call.
     */
    public final synchronized void updateCard(ViewItem item) {
        // A card marked not visible reports the forum status error under a key built from its
        // position and label, and processing still goes on.
        if (!item.visible) {
            ItemKey itemKey = new ItemKey("forum_home", item.position, item.label);
            ForumStatusDialogs.handleStatusError(itemKey, activity, forumStatus);
        }
        int type = item.type;
        Object data = item.data;
        try {
            List list;
            String key;
            // Header kinds replace their equal entry in the row list with this item, then fall
            // through to default, so list and key stay null and the row is later found by
            // indexOf(item). Every other kind sets a string key naming its row.
            switch (type) {
                case 2:
                case 3:
                case 7:
                case 8:
                case 9:
                case 13:
                case 15:
                    if (adapter.getItems().contains(item)) {
                        adapter.getItems().set(adapter.getItems().indexOf(item), item);
                    }
                default:
                    list = null;
                    key = null;
                    break;
                case 4:
                    list = (List) data;
                    key = "item_forum_forums";
                    // Adapter sub-lists are replaced only by a non-empty result; an empty one
                    // keeps the old contents and leads to the removal below.
                    if (CollectionUtil.notEmpty(list)) {
                        ((ArrayList) adapter.getSubForums()).clear();
                        ((ArrayList) adapter.getSubForums()).addAll(list);
                    }
                    break;
                case 5:
                    list = (List) data;
                    key = "item_forum_recommendedUsers";
                    if (CollectionUtil.notEmpty(list)) {
                        if (adapter.recommendUsers == null) {
                            adapter.recommendUsers = new ArrayList<>();
                        }
                        adapter.recommendUsers.clear();
                        adapter.recommendUsers.addAll(list);
                    }
                    break;
                case 6:
                    list = (ArrayList) data;
                    key = "item_forum_subscribed_forums";
                    if (CollectionUtil.notEmpty(list)) {
                        ((ArrayList) adapter.getSubscribedForums()).clear();
                        ((ArrayList) adapter.getSubscribedForums()).addAll(list);
                    }
                    break;
                case 10:
                    list = (List) data;
                    key = "type_pure_topic";
                    if (CollectionUtil.notEmpty(list)) {
                        // Topics are appended to the end of the row list rather than to a
                        // sub-list.
                        adapter.getItems().addAll(list);
                    }
                    break;
                case 11:
                    list = (List) data;
                    key = "item_lite_ann_topics";
                    if (CollectionUtil.notEmpty(list)) {
                        adapter.getAnnouncements().clear();
                        adapter.getAnnouncements().addAll(list);
                    }
                    break;
                case 12:
                    list = (ArrayList) data;
                    key = "item_inbox";
                    if (CollectionUtil.notEmpty(list)) {
                        if (adapter.inboxItems == null) {
                            adapter.inboxItems = new ArrayList<>();
                        }
                        adapter.inboxItems.clear();
                        adapter.inboxItems.addAll(list);
                    }
                    break;
                case 14:
                    key = "item_welcome_message";
                    // Welcome data replaces forumInfo only when present; null data leads to the
                    // removal below.
                    if (data != null) {
                        adapter.forumInfo = (PostBodyLazy) data;
                    }
                    list = null;
                    break;
                case 16:
                    list = (List) data;
                    key = "item_currently_online";
                    if (CollectionUtil.notEmpty(list)) {
                        if (adapter.onlineUsers == null) {
                            adapter.onlineUsers = new ArrayList<>();
                        }
                        adapter.onlineUsers.clear();
                        adapter.onlineUsers.addAll(list);
                    }
                    break;
            }
            // Header kinds have a null key, which matches no row unless the list holds null, so
            // the item itself is searched.
            int position = adapter.getItems().indexOf(key);
            if (position == -1) {
                position = adapter.getItems().indexOf(item);
            }
            // Removal applies when the result list is empty, the data is not a welcome body, and
            // item.data is not a non-empty ArrayList; the last check keeps headers whose data is a
            // filled list. Example: an unread-discussions header at row 5 with an empty list is
            // removed from row 5. At row 0 or not found, nothing is removed and anchorPosition
            // rises by one.
            if (!CollectionUtil.notEmpty(list) &&
                    !(data instanceof PostBodyLazy)) {
                Object itemData = item.data;
                if (itemData == null || !(itemData instanceof ArrayList) || ((ArrayList) itemData).size() <= 0) {
                    moveAnchor(position, true);
                    if (position > 0) {
                        adapter.getItems().remove(position);
                        adapter.notifyItemRemoved(position);
                        return;
                    }
                    anchorPosition++;
                    return;
                }
            }
            // Topics were appended, so their first row is the list size minus their count.
            // Example: 30 rows after adding 10 topics gives an insert range starting at 20.
            if ("type_pure_topic".equals(key)) {
                position = adapter.getItems().size() - list.size();
                moveAnchor(position, false);
                adapter.notifyItemRangeInserted(position, list.size());
            } else {
                moveAnchor(position, false);
                // Other cards refresh two rows: the one before the card and the card itself.
                // Example: a card at row 4 refreshes rows 3 and 4.
                adapter.notifyItemRangeChanged(position - 1, 2);
            }
            // Runs the follow-up task 100 ms later through a handler-held node chain
            ReentrantLock lock = new ReentrantLock();
            // The head and its lock are new on each call, so the chain holds only this node,
            // linked under that lock.
            LockTaskNode head = new LockTaskNode(lock, null);
            Handler handler = new LooperHandler();
            ActivityCallbackTask task = new ActivityCallbackTask(7, this, data);
            LockTaskNode node = new LockTaskNode(lock, task);
            ReentrantLock headLock = head.lock;
            headLock.lock();
            try {
                LockTaskNode next = head.next;
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                head.next = node;
                node.prev = head;
            } finally {
                headLock.unlock();
            }
            handler.postDelayed(node.runnable, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a card's see-all link. Trending and new-articles links open the popular list in modes
     * 0 and 1; discussion, subforum and inbox links switch the host's pager to the matching page
     * and then its inner tab; the rest open an activity or the notifications tab. Unlisted actions
     * only record the tap.
     */
    @Override
    public final void onCardSeeAll(CardActionName actionName, Object data, int order) {
        BaseTopicListUpdater.trackForumHomeCardTap(actionName, "All");
        switch (actionName) {
            case TrendingCard_Trending_Discussion_SeeMore:
            case TrendingCard_Feed_ForumTrendingSeeMore:
                SeeMorePopularActivity.D(activity, forumStatus.melvodexForum, 0, forumStatus.getCmsUrl(activity));
                break;
            case TrendingCard_ForumFeed_NewArticles_SeeMore:
            case TrendingCard_Feed_NewArticlesSeeMore:
                SeeMorePopularActivity.D(activity, forumStatus.melvodexForum, 1, forumStatus.getCmsUrl(activity));
                break;
            case Forum_Feed_Most_RecentCard_SeeMoreAction:
                // Selects the first ForumHomeFragment page; its inner tab changes only when that
                // fragment is already created, otherwise only the outer page moves.
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumHomeFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).viewPager.setCurrentItem(((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).tabKeys.indexOf("latest"));
                        }
                        break;
                    }
                }
                break;
            case Forum_Feed_Subscribe_DiscussionCard_SeeMoreAction:
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumHomeFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).viewPager.setCurrentItem(((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).tabKeys.indexOf("subscribe"));
                        }
                        break;
                    }
                }
                break;
            case Forum_Feed_Unread_DiscussionCard_SeeMoreAction:
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumHomeFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).viewPager.setCurrentItem(((ForumHomeFragment) activity.pagerAdapter.getFragment(i)).tabKeys.indexOf("unread"));
                        }
                        break;
                    }
                }
                break;
            case ForumNotificationCard_SeeMoreAction:
                activity.showNotificationsTab();

                break;
            case ForumCurrentlyOnlineCard_SeeMoreAction: {
                Integer id = forumStatus.getId();
                Intent intent = new Intent(activity, MembersContainerActivity.class);
                intent.putExtra("melvodex_forum_id", id);
                activity.startActivity(intent);
                break;
            }
            case TrendingCard_ForumFeed_SubForum_SeeMoreAction:
                // Subforum links pick tab 0 and subscribed-subforum links tab 1 on the first
                // ForumTabFragment page.
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumTabFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumTabFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumTabFragment) activity.pagerAdapter.getFragment(i)).selectTab(0);
                        }
                        break;
                    }
                }
                break;
            case TrendingCard_ForumFeed_Subscribed_SubForum_SeeMoreAction:
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumTabFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumTabFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumTabFragment) activity.pagerAdapter.getFragment(i)).selectTab(1);
                        }
                        break;
                    }
                }
                break;
            case TrendingCard_ForumFeed_Notification_SeeMoreAction:
                activity.showNotificationsTab();
                break;
            case TrendingCard_ForumFeed_Inbox_SeeMoreAction:
                // The inbox link selects the first ForumMessagesFragment page and, once it is
                // created, its page 0.
                for (int i = 0; i < activity.pagerAdapter.fragments.size(); i++) {
                    if (activity.pagerAdapter.getFragment(i) instanceof ForumMessagesFragment) {
                        activity.viewPager.setCurrentItem(i);
                        if (((ForumMessagesFragment) activity.pagerAdapter.getFragment(i)).created) {
                            ((ForumMessagesFragment) activity.pagerAdapter.getFragment(i)).onPageSelected(0);
                        }
                        break;
                    }
                }
                break;
            // The gallery opens only when forum state and its forum object exist, followed by the
            // app's open transition.
            case TrendingCard_Feed_ForumFeed_Gallery_SeeMoreAction:
                if (forumStatus != null) {
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    if (melvodexForum != null) {
                        Intent intent = new Intent(activity, FeedGalleryActivity.class);
                        intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                        activity.startActivity(intent);
                        ActivityTransitions.applyOpenTransition(activity);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Handles taps inside cards. Null data is ignored before any tracking. Nested notification
     * items are handled first and return; the other actions work on local copies of the activity,
     * forum state and adapter taken below.
     */
    @Override
    public final void onCardEvent(CardActionName actionName, Object data, int position) {
        if (data == null) {
            return;
        }
        BaseTopicListUpdater.trackForumHomeCardTap(actionName, "Cell");
        if (CardActionName.TrendingCard_ForumFeed_Notification_NestedItem_Click == actionName) {
            if (data instanceof NotificationData) {
                NotificationData notificationData = (NotificationData) data;
                MelvodexForum melvodexForum = forumStatus.melvodexForum;
                if (melvodexForum != null) {
                    notificationData.setMelvodexForum(melvodexForum);
                }
                // Nested notification items go to ContentLoadState with their nested position; the
                // avatar tap further down uses handleCardClick on the same helper.
                new ContentLoadState(activity, 29, forumStatus, false).handleCardAction(notificationData, position);
            }
            return;
        }
        SlidingMenuActivity activity = this.activity;
        ForumStatus forumStatus = this.forumStatus;
        FeedCardAdapter adapter = this.adapter;
        Topic topic = null;
        BlogListItem blogItem = null;
        switch (actionName) {
            case Forum_Feed_OnlineUser_ItemClickAction:
                if (data instanceof UserBean) {
                    UserBean bean = (UserBean) data;
                    // The profile opens with the forum id and the user's fuid and name, without
                    // fetching config again.
                    new OpenForumProfileBuilder(activity, forumStatus.getId().intValue())
                            .setForumUserId(String.valueOf(bean.getFuid()))
                            .setForumUserName(bean.getForumUsername()).setNeedGetConfig(false).create();
                }
                break;
            case Forum_Feed_OnlineUser_FollowClickAction:
                // Following needs a login. The current relation picks the call: an existing follow
                // is undone, otherwise a follow is sent. The request runs on the io scheduler,
                // reports to ActionCallback kind 1 and is bound to the activity lifecycle.
                if (forumStatus.isLogin() && data instanceof UserBean) {
                    UserBean bean = (UserBean) data;
                    (FollowRelationHelper.isForumFollowing(forumStatus.getId().intValue(),
                            ParserUtil.optInteger(forumStatus.getUserId()).intValue(), bean.getFuid())
                            ? new ForumFollowUserActions(activity, forumStatus.melvodexForum).rxUnFollowForumUser(bean)
                            : new ForumFollowUserActions(activity, forumStatus.melvodexForum).rxFollowForumUser(bean, false))
                            .compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(1));
                }
                break;
            case TrendingCard_Blog_NestedItem_Click:
                if (data instanceof BlogListItem) {
                    blogItem = (BlogListItem) data;
                } else if (data instanceof TrendingTopicViewModel) {
                    blogItem = ((TrendingTopicViewModel) data).blogItem;
                }
                // The blog opens in the current forum object, or, when that is missing, in the
                // blog's own forum or the account found by its forum id; with none of them nothing
                // opens.
                if (blogItem != null) {
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    if (melvodexForum == null) {
                        if (blogItem.getMelvodexForum() == null) {
                            melvodexForum = TkAccountManager.getInstance()
                                    .getAccountById(blogItem.getMelvodexForumId());
                        } else {
                            melvodexForum = blogItem.getMelvodexForum();
                        }
                    }
                    if (melvodexForum != null) {
                        blogItem.openBlog(activity, melvodexForum, true);
                    }
                }
                break;
            case Forum_Feed_Subscribe_DiscussionCard_NestedItem_Click:
            case Forum_Feed_Unread_DiscussionCard_NestedItem_Click:
            case TrendingCard_Topic_NestedItem_Click:
            case Forum_Feed_MostRent_DiscussionCard_NestedItem_Click:
                if (data instanceof Topic) {
                    topic = (Topic) data;
                } else if (data instanceof TrendingTopicViewModel) {
                    topic = ((TrendingTopicViewModel) data).topic;
                }
                // With forum state the thread opens within the forum; without it, it opens jumping
                // to the first post.
                if (topic != null) {
                    if (forumStatus != null) {
                        OpenThreadAction.openThreadFromForum(activity, topic, forumStatus, "account", "feed");
                        return;
                    }
                    OpenThreadAction.openThreadFromTK(activity, topic, "account", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                }
                break;
            case TrendingCard_ForumFeed_SubForum_NestedItem_Click:
                if (data instanceof Subforum) {
                    new SubforumClickHandler(activity, forumStatus).openSubforum((Subforum) data);
                }
                break;
            case TrendingCard_ForumFeed_SubForum_NestedItem_LongClick:
                new SubforumActionHelper(forumStatus, activity).showSubforumMenu(activity, (Subforum) data);
                break;
            case TrendingCard_ForumFeed_Subscribed_SubForum_NestedItem_Click:
                if (data instanceof Subforum) {
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    Subforum subforum = (Subforum) data;
                    Intent intent = new Intent(activity, SubForumActivity.class);
                    intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                    intent.putExtra("subforum", subforum);
                    activity.startActivity(intent);
                    ActivityTransitions.applyOpenTransition(activity);
                }
                break;
            case TrendingCard_ForumFeed_Notification_Item_Click:
                if (data instanceof NotificationData) {
                    // All three notification cases attach the current forum object to the data
                    // before handing it on, when that object exists.
                    NotificationData notificationData = (NotificationData) data;
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    if (melvodexForum != null) {
                        notificationData.setMelvodexForum(melvodexForum);
                    }
                    new NotificationTabHelper(activity).onNotificationClicked(notificationData);
                }
                break;
            case TrendingCard_ForumFeed_Notification_Item_LongClick:
                if (data instanceof NotificationData) {
                    NotificationData notificationData = (NotificationData) data;
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    if (melvodexForum != null) {
                        notificationData.setMelvodexForum(melvodexForum);
                    }
                    new NotificationTabHelper(activity).buildActionDialog(notificationData, false).show();
                }
                break;
            case TrendingCard_ForumFeed_Notification_Avatar_Click:
                if (data instanceof NotificationData) {
                    NotificationData notificationData = (NotificationData) data;
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    if (melvodexForum != null) {
                        notificationData.setMelvodexForum(melvodexForum);
                    }
                    new ContentLoadState(activity, 29, forumStatus, false).handleCardClick(notificationData);
                }
                break;
            case TrendingCard_ForumFeed_Inbox_NestedItem_Click:
                // The message state is set to 0 and the message flagged as inbox before its screen
                // opens.
                if (data instanceof PrivateMessage) {
                    PrivateMessage message = (PrivateMessage) data;
                    message.setMsgState(0);
                    message.setInbox(true);
                    PMContentActivity.start(activity, message, 0, forumStatus.melvodexForum);
                }
                break;
            case TrendingCard_ForumFeed_Ann_Stick_NestedItem_Click:
                // In lite mode the topic gets the lite subforum attached when it is found and
                // opens as a thread; non-Topic data does nothing. Outside lite mode the generic
                // feed opener handles the data.
                if (forumStatus.isLiteMode()) {
                    Subforum subforumById = SubforumHelper.getSubforumById(activity, forumStatus.getId(), forumStatus.getLiteSubforumId());
                    if (!(data instanceof Topic)) {
                        break;
                    }
                    Topic liteTopic = (Topic) data;
                    if (subforumById != null) {
                        liteTopic.setSubforum(subforumById);
                    }
                    OpenThreadAction.openThreadFromForum(activity, liteTopic, forumStatus, "account", "feed");
                    return;
                }
                FeedNavigator.openFeedItem(activity, data, false);
                break;
            case TrendingCard_ForumFeed_Ann_Stick_NestedItem_LongClick:
                // The hide dialog needs a live activity; its single item is handled by
                // ForumDialogClickListener kind 1 with the adapter.
                if (data instanceof Topic && activity != null && !activity.isFinishing()) {
                    Topic liteTopic = (Topic) data;
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    dialogBuilder.setItems(new String[]{activity.getString(R.string.hide)}, new ForumDialogClickListener(activity, forumStatus, liteTopic, adapter, 1));
                    dialogBuilder.show();
                }
                break;
            case TrendingCard_Feed_ForumFeed_Gallery_NestedItem_Click:
                CardActionHandler.openGalleryTopic(data, activity, forumStatus.melvodexForum);
                break;
            default:
                break;
        }
    }

    /**
     * Wires the fragment once the host exists; onCreateView has already set the views. The order
     * is host and forum state, uploader, restored forum id, adapter, layout manager and scroll
     * listener, loading state, then tryLoad from the base class, with the custom tabs binding
     * last.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SlidingMenuActivity) getActivity();
        swipeRefreshLayout.setColorSchemeResources(ThemeUtils.getRefreshColors());
        swipeRefreshLayout.setOnRefreshListener(new SubforumLoader(this));
        forumStatus = activity.forumStatus;
        photoUploader = new ForumUpdateManager(activity, forumStatus);
        if (savedInstanceState != null)
            forumId = savedInstanceState.getInt("FID", forumId);
        // Pull-to-refresh is off while the forum refuses guests and the user is logged out.
        swipeRefreshLayout.setEnabled(!needsLogin());
        // The adapter gets this fragment in all four of its fragment fields, so its card callbacks
        // come back here.
        adapter = new FeedCardAdapter(activity, forumStatus);
        adapter.actionHandler = this;
        adapter.contentFragment = this;
        adapter.fragment = this;
        adapter.footerFragment = this;
        adapter.resetData();
        layoutManager = new CustomizeLinearLayoutManager(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 2));
        ForumStatus adapterStatus = adapter.forumStatus;
        // Such a forum gets no list padding; onConfigurationChanged keeps the same rule.
        if (adapterStatus != null && !adapterStatus.isGuestOkay() && !adapterStatus.isLogin()) {
            recyclerView.setPadding(0, 0, 0, 0);
        }
        ImageView messageIcon = (ImageView) noDataView.findViewById(ViewIds.message_icon);
        messageIcon.setImageResource(DrawableIds.empty_feed);
        // A fresh adapter with no sign-in card and no rows shows the full-screen loader; otherwise
        // the pull spinner is used.
        if (!adapter.signInVisible && adapter.getItems().size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            if(swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
        swipeRefreshLayout.setCanChildScrollUp(new FollowStepMapper(this, 2));
        tryLoad();
        // The forum-home view is tracked here only when the page is already visible;
        // setUserVisibleHint covers later visibility.
        if (visible) {
            ForumAnalytics.track("forum_home", forumStatus, false);
        }
        CustomTabsHelper helper = new CustomTabsHelper();
        customTabsHelper = helper;
        SlidingMenuActivity context = this.activity;
        // Binding needs a browser that supports custom tabs; the connection holds the helper
        // through a WeakReference, so it alone does not keep the helper reachable.
        if (helper.client == null) {
            String packageName = androidx.browser.customtabs.CustomTabsClient.getPackageName(context, null);
            if (packageName != null) {
                CustomTabsHelper.Connection connection = new CustomTabsHelper.Connection();
                connection.helperRef = new WeakReference<>(helper);
                helper.connection = connection;
                androidx.browser.customtabs.CustomTabsClient.bindCustomTabsService(context, packageName, connection);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1: the image was written to the temp photo path; it is saved to the gallery and
        // the returned location parsed as a uri. A failed save leaves uri null, which uploadPhoto
        // reports with a toast.
        if (1 == requestCode && resultCode == Activity.RESULT_OK) {
            File file = new File(AppCacheManager.getTempPhotoUrl(activity));
            Uri uri;
            try {
                uri = Uri.parse(com.bumptech.glide.PickedFileUtil.saveToGallery(activity, file));
            } catch (IOException e) {
                e.printStackTrace();
                uri = null;
            }
            uploadPhoto(uri);
        } else if (2 == requestCode && data != null) {
            Image image = (Image) data.getSerializableExtra("image");
            uploadPhoto(Uri.fromFile(new File(image.getPath())));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change the gallery header is redrawn and the side padding
        // reapplied: zero for a forum that refuses guests while logged out, otherwise the lone
        // horizontal margin on both sides. Exceptions are ignored.
        super.onConfigurationChanged(newConfig);
        try {
            if (recyclerView != null && activity != null) {
                BaseLoadingAdapter loadingAdapter = adapter;
                if (loadingAdapter != null) {
                    int position = indexOfCard(15);
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                    }
                }

                int sideMargin;
                if (adapter != null) {
                    ForumStatus adapterStatus = adapter.forumStatus;
                    if (adapterStatus != null && !adapterStatus.isGuestOkay() && !adapterStatus.isLogin()) {
                        sideMargin = 0;
                    } else {
                        sideMargin = (int) activity.getResources()
                                .getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
                    }
                } else {
                    sideMargin = (int) activity.getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
                }
                recyclerView.setPadding(sideMargin, 0, sideMargin, 0);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and caches views; onActivityCreated uses these fields without null checks.
        View view = inflater.inflate(LayoutResources.forum_feed_layout, container, false);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(ViewIds.forum_feed_rv);
        noDataView = view.findViewById(ViewIds.forum_feed_no_data);
        loadingView = (MelvoDexLoading) view.findViewById(ViewIds.progress);
        return view;
    }

    @Override
    public final void onDestroy() {
        // Clears the rows and, when a connection was bound, unbinds it and nulls client and
        // connection so a second call skips the unbind.
        if (adapter != null) {
            adapter.resetData();
        }
        CustomTabsHelper customTabsHelper = this.customTabsHelper;
        if (customTabsHelper != null) {
            Context context = this.activity;
            CustomTabsHelper.Connection connection = customTabsHelper.connection;
            if (connection != null) {
                context.unbindService(connection);
                customTabsHelper.client = null;
                customTabsHelper.connection = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Reacts to event-bus messages by name. Most branches patch single rows or sub-lists and
     * notify the adapter; refresh, forum-status and welcome-message events reload or recheck
     * cards. Branches that compare a forumid parameter ignore events for other forums.
     */
    @Override
    public void onEvent(EventBusItem eventBusItem) {
        if (eventBusItem != null) {
            int size;
            if (AppVersionHelper.isTopicUpdateEvent(eventBusItem.getEventName())) {
                // Topic updates are applied to the row list by AppVersionHelper with a
                // TopicListUpdater kind 0.
                AppVersionHelper.applyTopicUpdate(eventBusItem, adapter.getItems(), new TopicListUpdater(this, 0));
                return;
            } else if ("com.syledor.tapatalkpro.activity|forum_profile_follow_forum".equals(eventBusItem.getEventName())) {
                String followedForum = eventBusItem.optString("forumid");
                // Unfollowing this forum removes its customize card; every follow event redraws
                // the menu and the list.
                if (forumStatus != null && forumStatus.getForumId().equals(followedForum) && !eventBusItem.optBoolean("isfollow")) {
                    adapter.removeItemAt(adapter.getItems().indexOf("item_customize_card"));
                }
                activity.invalidateOptionsMenu();
                adapter.notifyDataSetChanged();
                return;
            } else if ("com.syledor.tapatalkpro.activity|refresh_feedlist".equals(eventBusItem.getEventName())) {
                loadFeed(false);
                return;
            } else if ("com.syledor.tapatalkpro.activity|update_subforum".equals(eventBusItem.getEventName())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            } else if ("com.syledor.tapatalkpro.activity|update_follow_user".equals(eventBusItem.getEventName())) {
                // Follow and online-user changes only redraw the online card, and only when it
                // exists.
                if (adapter == null || (size = adapter.getItems().indexOf("item_currently_online")) == -1) {
                    return;
                }
                adapter.notifyItemChanged(size);
                return;
            } else if ("com.syledor.tapatalkpro.activity|update_online_user".equals(eventBusItem.getEventName())) {
                if (adapter == null || (size = adapter.getItems().indexOf("item_currently_online")) == -1) {
                    return;
                }
                adapter.notifyItemChanged(size);
                return;
            } else if ("event_name_ann_and_stick_update".equals(eventBusItem.getEventName())) {
                if (adapter == null) {
                    return;
                }
                size = adapter.getItems().indexOf("item_lite_ann_topics");
                // A value of 0 removes the announcement card; any other value redraws it. Nothing
                // happens when the card is absent.
                int oneAnnStickItem = ((Integer) eventBusItem.getParameters().get("no_one_ann_stick_item")).intValue();
                if (size == -1) {
                    return;
                }
                if (oneAnnStickItem == 0) {
                    if (adapter.getItems().contains("item_lite_ann_topics")) {
                        adapter.getItems().remove("item_lite_ann_topics");
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.notifyItemChanged(size);
                return;
            } else if ("event_name_update_forum".equals(eventBusItem.getEventName())) {
                String forumPhotoUrl = eventBusItem.optString("param_forum_photo_url");
                // The new header image is stored on the forum object and row 0 is redrawn.
                forumStatus.melvodexForum.setHeaderImgUrl(forumPhotoUrl);
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
                return;
            } else if ("com.syledor.tapatalkpro.activity|get_category_subforum".equals(eventBusItem.getEventName())) {
                // The subforum list reloads only for this forum in full mode, when the forums card
                // exists, its list is still empty and no refresh is running.
                if (forumStatus.getForumId().equals(eventBusItem.getParameters().get("melvodex_forumid")) &&
                        !forumStatus.isLiteMode() &&
                        adapter.getItems().contains("item_forum_forums") &&
                        CollectionUtil.isEmpty(adapter.getSubForums()) &&
                        !isRefreshing) {
                    Observable.create(new SubforumLoader(this)::emit, Emitter.BackpressureMode.BUFFER)
                            .subscribeOn(Schedulers.io())
                            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ForumFeedSubscriber(this, 0));
                }
            } else if ("update_welcome_message".equalsIgnoreCase(eventBusItem.getEventName())) {
                // The forumid parameter is compared with the Integer id, and forums needing login
                // are skipped. The setup card is rechecked because the welcome message is one of
                // its items.
                if (!this.needsLogin() && eventBusItem.getParameters().get("forumid").equals(this.forumStatus.getId())) {
                    String msg = (String) eventBusItem.getParameters().get("param_forum_welcome_message");
                    updateWelcomeMessage(msg);
                    removeNextStepCard();
                }
                return;
            } else if ("com.syledor.tapatalkpro.activity|update_message_list".equals(eventBusItem.getEventName())) {
                // Reloads the inbox with the same request and filter loadFeed queues for kind 12,
                // delivered to subscriber kind 1.
                Observable.create(new LoadInboxAction(new PmRequest(activity, forumStatus, true)), Emitter.BackpressureMode.BUFFER)
                        .map(new FeedFilterFunc(this, 1))
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ForumFeedSubscriber(this, 1));
                return;
            } else if ("com.syledor.tapatalkpro.activity|update_notificationdata".equals(eventBusItem.getEventName())
                    || "com.syledor.tapatalkpro.activity|remove_notificationdata".equals(eventBusItem.getEventName())) {
                // Only a feed showing the notification card reacts. With no pending items an empty
                // notification header goes to updateCard; otherwise cardHeaders is cleared so
                // loadCardsFor fetches again instead of returning cached headers.
                if (indexOfCard(13) != -1) {
                    if (adapter.pendingItems == null) {
                        adapter.pendingItems = new ArrayList<>();
                    }
                    if (adapter.pendingItems.size() == 0) {
                        updateCard(new ViewItem(13));
                        return;
                    }
                    cardHeaders.clear();
                    loadCardsFor(Collections.singletonList(13))
                            .flatMap(new ResponseFlattener(10))
                            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ForumFeedSubscriber(this, 2));
                }
                return;
            } else if ("update_color".equals(eventBusItem.getEventName()) || "update_forum_name".equals(eventBusItem.getEventName()) ||
                    "update_forum_decp".equals(eventBusItem.getEventName()) || "update_forum_icon".equals(eventBusItem.getEventName()) ||
                    "update_forum_background".equals(eventBusItem.getEventName())) {
                // Forum edits redraw the feed and recheck the setup card, whose items come from
                // the same forum fields.
                if (eventBusItem.getParameters().get("forumid").equals(this.forumStatus.getId())) {
                    this.adapter.notifyDataSetChanged();
                    removeNextStepCard();
                }
                return;
            } else if ("share_to_contacts".equals(eventBusItem.getEventName())) {
                if (eventBusItem.getParameters().get("forumid").equals(this.forumStatus.getId())) {
                    this.adapter.notifyDataSetChanged();
                    removeNextStepCard();
                }
                return;
            } else if ("purchase_vip_successfully".equals(eventBusItem.getEventName())) {
                // After a purchase the vip ads row is removed; lists without it are left alone.
                if (adapter == null || adapter.getItems().size() == 0 || !adapter.getItems().contains("item_vip_ads")) {
                    return;
                }
                adapter.getItems().remove("item_vip_ads");
                adapter.notifyDataSetChanged();
                return;
            } else if ("com.syledor.tapatalkpro.activity|_unfollow_user".equals(eventBusItem.getEventName())) {
                UserBean userbean = (UserBean) eventBusItem.getParameters().get("user_bean");
                try {
                    // Removes follow, like and thank feed topics tied to the unfollowed user: in
                    // that user's forum, ones the user authored or whose first reply is theirs; in
                    // any forum, ones with a matching TtAuid. Each removal steps i back so the row
                    // that moved into i is still checked. An exception stops the loop silently,
                    // keeping removals made so far, without a notify.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i) instanceof Topic) {
                            Topic topic = (Topic) adapter.getItems().get(i);
                            switch (topic.getFeedType()) {
                                case "follows_subforum_feed":
                                case "follows_feed":
                                case "follows_forum_feed":
                                case "thank_post":
                                case "follows_tt_topic":
                                case "like_post":
                                    if (topic.getMelvodexForumId().equals("" + userbean.getFid())) {
                                        if (topic.getAuthorId().equals("" + userbean.getFuid())) {
                                            adapter.getItems().remove(topic);
                                            i--;
                                            continue;
                                        }
                                        if (CollectionUtil.notEmpty(topic.getReplyList()) && ("" + userbean.getFuid())
                                                .equals(topic.getReplyList().get(0).getUserId())) {
                                            adapter.getItems().remove(topic);
                                            i--;
                                            continue;
                                        }
                                    }
                                    if (topic.getTtAuid() == userbean.getAuid()) {
                                        adapter.getItems().remove(topic);
                                        i--;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else if ("com.syledor.tapatalkpro.activity|_unsubscribe_subforum_in_feed".equals(eventBusItem.getEventName())) {
                String forumId = (String) eventBusItem.getParameters().get("melvodex_forumid");
                String subForumId = (String) eventBusItem.getParameters().get("subforumid");
                // Drops "subscribe_forum" topics of this forum whose forum id equals the
                // unsubscribed subforum, stepping the index back after each removal.
                for (int index = 0; index < adapter.getItems().size(); index++) {
                    Object object = adapter.getItems().get(index);
                    if (object instanceof Topic) {
                        Topic topic = (Topic) object;
                        if ("subscribe_forum".equals(topic.getFeedType()) &&
                                topic.getMelvodexForumId().equals(forumStatus.getForumId()) &&
                                topic.getForumId().equals(subForumId)) {
                            adapter.getItems().remove(topic);
                            index--;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else if ("update_forum_status".equals(eventBusItem.getEventName())) {
                // Forum state is fetched again by id and the whole feed rebuilt.
                forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumStatus.getId());
                loadFeed(false);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Menu item 1001 reloads the feed unless a refresh is running; it is reported as handled
        // even when the forum refuses guests and nothing reloads.
        if (item.getItemId() == 1001 && !isRefreshing && activity.forumStatus != null) {
            if (forumStatus != null &&
                    (forumStatus.isGuestOkay() || forumStatus.isLogin())) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                loadFeed(false);
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The home button closes the host activity.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() == null) {
            return;
        }
        // Groups 0 and 3 are removed from the host's menu while this page prepares it.
        menu.removeGroup(0);
        menu.removeGroup(3);
        if (activity == null) {
            activity = (SlidingMenuActivity) getActivity();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume rechecks the setup card.
        removeNextStepCard();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the "FID" read in onActivityCreated.
        outState.putInt("FID", this.forumId);
    }

    @Override
    public final void onMoreAction(CardActionName actionName, Object data, int order) {
        // More-actions record the tap and open a confirm dialog for the card at order, given the
        // forum id and adapter.
        BaseTopicListUpdater.trackForumHomeCardTap(actionName, "More");
        CardActionDialogHelper.showConfirmDialog(activity, actionName, order, forumStatus.getForumId(), adapter);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Tracking needs the base class's created flag, so a hint that arrives before the view
        // exists records nothing; onActivityCreated covers that case.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.created) {
            ForumAnalytics.track("forum_home", forumStatus, false);
        }
    }

    /**
     * Handles taps on feed rows and on the cover, setup and donation cards. Setup-step actions are
     * tracked first; the first switch handles feed rows, and its default passes the rest to an
     * inner switch.
     */
    @Override
    public final void onCardAction(CardActionName action, Object data, int position) {
        // This switch only picks analytics names for the setup-card actions. Navigation happens in
        // the switch below.
        if (action != null) {
            String moduleName = null;
            String oprName = null;
            switch (action) {
                case ForumFeedNextStep_AddCover:
                    moduleName = "GroupSettings";
                    oprName = "Color";
                    break;
                case ForumFeedNextStep_AddDescp:
                    moduleName = "GroupSettings";
                    oprName = "Description";
                    break;
                case ForumFeedNextStep_AddWelcome:
                    moduleName = "GroupSettings";
                    oprName = "WelcomeMessage";
                    break;
                case ForumFeedNextStep_AddLogo:
                    moduleName = "GroupSettings";
                    oprName = "Logo";
                    break;
                case ForumFeedNextStep_NewTopic:
                    moduleName = "GroupSettings";
                    oprName = "StartFirstTopic";
                    break;
                case ForumFeedNextStep_ShareContacts:
                    moduleName = "GroupSettings";
                    oprName = "Share";
                    break;
            }
            if (StringUtil.notEmpty(moduleName) && StringUtil.notEmpty(oprName)) {
                MelvodexTracker.getInstance().trackForumHomeTrendingClick(moduleName, oprName);
            }
        }
        SlidingMenuActivity activity = this.activity;
        FeedCardAdapter adapter = this.adapter;
        ForumStatus forumStatus = this.forumStatus;
        // action must be non-null here, because the switch reads it.
        switch (action) {
            case FeedFollowForumCard_ItemClickAction:
            case FeedLikePhotoCard_ItemClickAction:
                // Follow-forum and like-photo rows open through the generic feed opener.
                FeedNavigator.openFeedItem(activity, data, false);
                return;
            case DiscussionCard_ItemClickAction:
                if (forumStatus.isLiteMode()) {
                    Subforum subforumById = SubforumHelper.getSubforumById(activity, forumStatus.getId(), forumStatus.getLiteSubforumId());
                    if (!(data instanceof Topic)) {
                        break;
                    }
                    Topic topic = (Topic) data;
                    if (subforumById != null) {
                        topic.setSubforum(subforumById);
                    }
                    OpenThreadAction.openThreadFromForum(activity, topic, forumStatus, "account", "feed");
                    return;
                }
                FeedNavigator.openFeedItem(activity, data, false);
                return;
            // Lite-mode topics get the forum card menu; any other data gets the generic item
            // actions.
            case DiscussionCard_MoreAction:
                if (forumStatus.isLiteMode() && data instanceof Topic) {
                    FeedNavigator.showForumCard(activity, forumStatus, (Topic) data, adapter);
                    return;
                }
                FeedNavigator.showItemActions(activity, data, adapter);
                return;
            case DiscussionCard_ReplyArea_ClickAction:
                FeedNavigator.openReplyThread(activity, (Topic) data, false);
                return;
            case DiscussionCard_UserHeaderIconClickAction:
                if (data instanceof Topic) {
                    Topic topic = (Topic) data;
                    String userIconUrl;
                    String userId;
                    // Like and thank feed items show the user who liked or thanked; other topics
                    // show the first reply's user when there is a reply, else the author. Users
                    // for which isTtgGuest is true open no profile.
                    if (!"like_post".equals(topic.getFeedType()) && !"thank_post".equals(topic.getFeedType())) {
                        if (topic.getReplyList() != null && topic.getReplyList().size() > 0) {
                            userIconUrl = topic.getReplyList().get(0).getUserIconUrl();
                            userId = topic.getReplyList().get(0).getUserId();
                        } else {
                            userId = topic.getAuthorId();
                            userIconUrl = topic.getIconUrl();
                        }
                    } else {
                        userId = topic.getFollowUserId();
                        userIconUrl = topic.getFollowUserAvatar();
                    }
                    if (ForumStatus.isTtgGuest(forumStatus.melvodexForum, userId)) {
                        break;
                    }
                    FeedNavigator.openForumProfile(activity, topic.getDisplayUsername(), userId, userIconUrl, forumStatus.melvodexForum);
                    return;
                }
                break;
            default:
                switch (action) {
                    case ForumFeedPersonalizeMelvodexCard_PersonalizeAction: {
                        MelvodexForum melvodexForum = forumStatus.melvodexForum;
                        Intent intent = new Intent(activity, AdvanceSettingActivity.class);
                        intent.putExtra("channel", "site_feedsettings");
                        // Personalize opens advanced settings on the "site_feedsettings" channel
                        // with the forum object.
                        intent.putExtra("tapatalkforum", melvodexForum);
                        activity.startActivity(intent);
                        return;
                    }
                    case ForumFeedCoverCard_FollowAction:
                        MelvodexTracker.trackForumOpen(forumStatus.getId());
                        // Following from the cover card is tracked and handed to other listeners
                        // as a "login_card_follow_forum" event.
                        BaseEventBusUtil.post("login_card_follow_forum");
                        return;
                    case ForumFeedCoverCard_LoginAction:
                        this.activity.handleLogin();
                        return;
                    case ForumFeedCoverCard_RegisterAction:
                        // startLoginOrJoin gets true for register and false for join.
                        activity.startLoginOrJoin(true);
                        return;
                    case ForumFeedCoverCard_JoinAction:
                        activity.startLoginOrJoin(false);
                        return;
                    case ForumFeedCoverCard_OpenProfileAction:
                        FeedNavigator.openForumProfile(activity, forumStatus.melvodexForum.getDisplayNameOrUsername(), forumStatus.getUserId(),
                                forumStatus.melvodexForum.getUserIconUrl(), forumStatus.melvodexForum);
                        return;
                    case ForumFeedNextStep_AddLogo:
                        // The upload dialog opens only when the permission check returns true;
                        // otherwise no dialog is shown.
                        if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(activity, this)) {
                            UploadActionDialog uploadDialog = new UploadActionDialog(activity);
                            uploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery"});
                            uploadDialog.show();
                        }
                        // Both steps show the same dialog, and only fromCamera differs. The
                        // flag is set even when the permission check returns false.
                        fromCamera = true;
                        return;
                    case ForumFeedNextStep_AddCover:
                        if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted(activity, this)) {
                            UploadActionDialog uploadDialog = new UploadActionDialog(activity);
                            uploadDialog.setItems(new String[]{"action_camera_photo", "action_gallery"});
                            uploadDialog.show();
                        }
                        fromCamera = false;
                        return;
                    case ForumFeedNextStep_AddDescp: {
                        EditText text = new EditText(this.activity);
                        text.setText(this.forumStatus.melvodexForum.getDescription());
                        text.setSelection(text.getText().toString().length());
                        // addView gives the EditText FrameLayout.LayoutParams, so the check below
                        // passes and 20 dp margins go on both sides.
                        ViewGroup group = new FrameLayout(this.activity);
                        group.addView(text);
                        int dip2px = DensityUtil.dip2px(this.activity, 20.0F);
                        if (text.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) text.getLayoutParams();
                            layoutParams.setMarginStart(dip2px);
                            layoutParams.setMarginEnd(dip2px);
                            text.setLayoutParams(layoutParams);
                        }
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        dialogBuilder.setTitle(R.string.add_a_short_descp);
                        dialogBuilder.setView(group);
                        // InputDialogClickListener kinds 0 and 1 handle OK and cancel for the
                        // description; the welcome dialog below uses 2 and 3.
                        dialogBuilder.setPositiveButton(R.string.ok, new InputDialogClickListener(this, text, 0));
                        dialogBuilder.setNegativeButton(R.string.cancel, new InputDialogClickListener(this, text, 1));
                        dialogBuilder.show();
                        return;
                    }
                    case ForumFeedNextStep_AddWelcome: {
                        EditText text = new EditText(this.activity);
                        text.setText(this.forumStatus.melvodexForum.getWelcomeMessage());
                        text.setSelection(text.getText().toString().length());
                        // Unlike the description box, the welcome box is capped at 180 dp high.
                        text.setMaxHeight(DensityUtil.dip2px(this.activity, 180.0F));
                        ViewGroup group = new FrameLayout(this.activity);
                        group.addView(text);
                        int dip2px = DensityUtil.dip2px(this.activity, 20.0F);
                        if (text.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) text.getLayoutParams();
                            layoutParams.setMarginStart(dip2px);
                            layoutParams.setMarginEnd(dip2px);
                            text.setLayoutParams(layoutParams);
                        }
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.activity);
                        dialogBuilder.setTitle(R.string.add_a_welcome_msg);
                        dialogBuilder.setView(group);
                        dialogBuilder.setPositiveButton(R.string.ok, new InputDialogClickListener(this, text, 2));
                        dialogBuilder.setNegativeButton(R.string.cancel, new InputDialogClickListener(this, text, 3));
                        dialogBuilder.show();
                        return;
                    }
                    case ForumFeedNextStep_NewTopic:
                        ComposeTopicLauncher.startCompose(activity, forumStatus, false);
                        return;
                    case ForumFeedNextStep_ShareContacts:
                        ShareIntents.shareForumInvite(activity, forumStatus);
                        return;
                    case ForumFeedCoverCard_editGroup: {
                        Integer id = forumStatus.getId();
                        Intent intent = new Intent(activity, ManageGroupActivity.class);
                        intent.putExtra("melvodex_forum_id", id);
                        activity.startActivity(intent);
                        return;
                    }
                    case Forum_Feed_Donation_Action: {
                        MelvodexTracker.getInstance().trackForumHomeTrendingClick("Donation", "Button");
                        // The donation link carries the account id and forum id; the user id and
                        // the URL-encoded user name are appended only when present.
                        String url = "https://www.forumhub.example/forum_donation.html?auid="
                                + MelvodexId.getInstance().getAuid() + "&fid=" + forumStatus.getForumId();
                        if (!StringUtil.isEmpty(forumStatus.getUserId())) {
                            url = net.pubnative.lite.sdk.AppHelpers.newBuilder(url, "&uid=").append(forumStatus.getUserId()).toString();
                        }
                        Uri uri = Uri.parse(!StringUtil.isEmpty(forumStatus.melvodexForum.getUserNameOrDisplayName())
                                ? net.pubnative.lite.sdk.AppHelpers.newBuilder(url, "&username=")
                                .append(Uri.encode(forumStatus.melvodexForum.getUserNameOrDisplayName())).toString() : url);
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        String browserPackage = androidx.browser.customtabs.CustomTabsClient.getPackageName(activity, null);
                        // Without a browser that supports custom tabs the link goes to a plain
                        // VIEW intent; otherwise the custom tab is pinned to that browser package.
                        if (browserPackage == null) {
                            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                            return;
                        }
                        customTabsIntent.intent.setPackage(browserPackage);
                        customTabsIntent.launchUrl(activity, uri);
                        return;
                    }
                    default:
                        return;
                }
        }
    }
}
