/*
 * Shows the feed of cards for an AccountEntryActivity in a RecyclerView, with pull-to-refresh,
 * paged loading and a welcome-card dialog. onCreateView finds the views and onActivityCreated
 * wires them up, so that order is required. FeedRepository work runs on the io scheduler and its
 * results come back on the main thread. Refreshes from the swipe gesture, event-bus messages and
 * configuration changes go through loadData, resetFeed or reloadFeed, which share the loading,
 * loadingNext and page fields. Card taps arrive through the listener interfaces, are tracked
 * first, and then lead to navigation, dialogs or edits of the adapter's item list.
 */
package app.feed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import media.source.RecycledViewPoolHolder;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.feed.FeedGalleryActivity;
import com.syledor.tapatalkpro.activity.forum.more.SeeMorePopularActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.syledor.tapatalkpro.dialog.WelcomeCard;
import com.syledor.tapatalkpro.dialog.WelcomeCardCloseClickListener;
import com.syledor.tapatalkpro.dialog.WelcomeCardDismissListener;
import com.syledor.tapatalkpro.dialog.WelcomeCardPagerAdapter;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.postlib.model.Topic;
import com.trello.rxlifecycle.android.FragmentEvent;

import analytics.AnalyticsUtils;

import app.account.entry.LoadStateListener;
import app.account.sync.FeedPageLoader;
import app.account.sync.FeedRepository;
import app.decor.CardActionListener;
import app.decor.CardSeeAllListener;
import app.decor.CardCellListener;
import app.decor.SharedPools;
import app.directory.feed.CardActionDialogHelper;
import app.directory.feed.CardActionHandler;
import app.directory.feed.CardConfirmListener;
import app.directory.feed.BaseTopicListUpdater;
import app.download.ActivityTransitions;
import app.download.ForumFollowPresenter;
import app.feature.ListenerAdapter;
import app.feed.model.FollowForumViewModel;
import app.listeners.ConversationLoadSubscriber;
import app.resources2.DimenResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ForumOpenIntentBuilder;
import account.signin.SignUtil;
import async.EmitterAction;
import app.card.CardActionHost;
import app.analytics.ForumAnalytics;

import java.lang.ref.WeakReference;

import me.relex.circleindicator.CircleIndicator;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment implements every listener interface itself, so onActivityCreated can give this same
 * instance to each of the adapter's callback slots.
 */
public class FeedFragment extends SyledorFragment implements CardActionHost, LoadStateListener,
                                                           CardActionListener, CardSeeAllListener,
                                                           CardCellListener, FeedVisibilityListener {

    /**
     * Set in onActivityCreated and null before it; the cast throws ClassCastException if the
     * fragment is hosted by any other activity.
     */
    public AccountEntryActivity activity;
    public RecyclerView recyclerView;
    public CustomizeLinearLayoutManager layoutManager;
    public FeedCardAdapter adapter;
    /**
     * Built with this fragment and layoutManager in onActivityCreated and removed again in
     * onDestroy; it stays null if its constructor throws.
     */
    public EndlessScrollListener scrollListener;
    /**
     * When this full-screen progress view is visible, the swipe spinner is kept off, so only one
     * loading indicator shows at a time.
     */
    public View progressView = null;
    public MultiSwipeRefreshLayout swipeRefreshLayout;

    public final TkAccountManager accountManager = TkAccountManager.getInstance();
    /**
     * The page number is 1-based and is read by fetchPage; loadData(true) and resetFeed put it
     * back to 1.
     */
    public int page = 1;
    /**
     * fetchPage replaces this on every call, so a page request never reuses the loader from the
     * previous request.
     */
    public FeedRepository feedLoader;
    /**
     * Guard for loadData: set true when a load starts and cleared in resetFeed. While it is true,
     * loadData returns at once and onRefresh only stops the spinner.
     */
    public boolean loading = false;
    /**
     * Records that onLoadStart disabled the swipe layout, so onLoadFinish sends its touch event
     * once per disable.
     */
    public boolean swipeDisabled = false;

    /**
     * Makes the first load run once, whether onActivityCreated or setUserVisibleHint sees the
     * fragment visible first.
     */
    public boolean hasLoaded = false;
    /**
     * setUserVisibleHint checks this so it does not touch the swipe layout or progress view before
     * onActivityCreated has set them up.
     */
    public boolean created = false;
    /**
     * When true, fetchPage returns without loading; loadData(true) and resetFeed clear it.
     */
    public boolean loadingNext = false;
    public boolean dataReady = false;
    public SignUtil signInHelper;
    /**
     * Sent to FeedPageLoader together with page; it starts as null.
     */
    public String forumId;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public FeedFragment() { }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (AccountEntryActivity) getActivity();

        if (savedInstanceState != null) {
            savedInstanceState.getStringArrayList("ids");
        } else {
            accountManager.getCurrentForumIdsList(activity);
        }

        // The loader has to exist before the first loadData(true) further down, which hands it to
        // EmitterAction.
        feedLoader = new FeedRepository(activity);
        created = true;
        // Pull gestures call onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Showing the full-screen progress first means the setRefreshing calls below pass false,
        // so the first load shows only this indicator.
        progressView.setVisibility(View.VISIBLE);
        new DismissedForumPruner(activity);

        // Recycling children on detach lets their views go back into the shared pool set below
        // when the list leaves the window.
        layoutManager = new CustomizeLinearLayoutManager(RecyclerView.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        FeedCardAdapter feedCardAdapter = new FeedCardAdapter(activity, null);
        adapter = feedCardAdapter;
        // The same fragment fills all five listener slots on the adapter, and every card callback
        // ends up in the methods further down.
        adapter.actionHandler = this;
        adapter.contentFragment = this;
        adapter.headerCard = this;
        adapter.fragment = this;
        adapter.footerFragment = this;

        // Cap the number of recycled views kept per card view type in the shared pool
        RecycledViewPoolHolder poolHolder = SharedPools.pools;
        RecyclerView.RecycledViewPool pool = poolHolder.defaultPool;
        pool.setMaxRecycledViews(16777479, 2);
        pool.setMaxRecycledViews(16777475, 2);
        pool.setMaxRecycledViews(16777217, 5);
        pool.setMaxRecycledViews(16777218, 5);
        pool.setMaxRecycledViews(16777221, 5);
        pool.setMaxRecycledViews(16777222, 5);
        pool.setMaxRecycledViews(16777223, 5);
        pool.setMaxRecycledViews(16777219, 5);
        pool.setMaxRecycledViews(16781314, 5);
        pool.setMaxRecycledViews(16777231, 5);
        // The pool comes from a static holder in SharedPools, so other RecyclerViews that use the
        // same pool share these recycled views and the caps set above.
        recyclerView.setRecycledViewPool(poolHolder.defaultPool);

        recyclerView.setAdapter(adapter);
        // If building the endless-scroll listener throws, the exception is swallowed: setup goes
        // on, scrollListener stays null and the list has no scroll-driven paging.
        try {
            scrollListener = new EndlessScrollListener(this, layoutManager, 0);
            recyclerView.addOnScrollListener(scrollListener);
        } catch (Exception e) { }

        if (swipeRefreshLayout != null) {
            // The spinner starts at offset 0 and stops at the feed_swipe_height dimension when
            // pulled.
            swipeRefreshLayout.setProgressViewOffset(false, 0, activity.getResources().getDimensionPixelOffset(DimenResources.feed_swipe_height));
            swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
            // The checker holds the fragment only through a WeakReference, so the swipe layout's
            // callback does not keep a destroyed fragment reachable; onDestroy also clears the
            // callback.
            FeedScrollChecker scrollChecker = new FeedScrollChecker();
            scrollChecker.feedRef = new WeakReference<>(this);
            swipeRefreshLayout.setCanChildScrollUp(scrollChecker);
        }
        // A fragment that is not yet visible skips this and loads later from setUserVisibleHint.
        // Here progressView was just made VISIBLE, so setRefreshing receives false.
        if (getUserVisibleHint() && !hasLoaded) {
            hasLoaded = true;
            swipeRefreshLayout.setRefreshing(progressView.getVisibility() != View.VISIBLE);
            loadData(true);
        }

        boolean isCloseBeyondOneMonth = Prefs.isPermentBeyondOneMonth(activity, "feed_welcomecard_close_time");
        int showTimes = Prefs.getPermanet(activity).getInt("FEED_WELCOME_CARD_SHOW_TIMES", 0);
        if (isCloseBeyondOneMonth && showTimes < 5) {
            // show WelcomeCard
            RelativeLayout content = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutResources.welcomecard_dialog_view, null);
            ViewPager viewPager = content.findViewById(ViewIds.feed_welcomecard_viewpager);
            CircleIndicator indicator = content.findViewById(ViewIds.pager_indicator);
            View close = content.findViewById(ViewIds.close);
            WelcomeCard welcomeCard = new WelcomeCard();
            welcomeCard.activity = activity;
            welcomeCard.viewPager = viewPager;
            // All four page views are built before the pager adapter is created, because
            // WelcomeCardPagerAdapter is handed the filled WelcomeCard.
            welcomeCard.page0View = welcomeCard.createPageView(0);
            welcomeCard.page1View = welcomeCard.createPageView(1);
            welcomeCard.page2View = welcomeCard.createPageView(2);
            welcomeCard.page3View = welcomeCard.createPageView(3);
            // Keeps one page on each side of the current page alive off screen.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(welcomeCard.pagerAdapter = new WelcomeCardPagerAdapter(welcomeCard));
            indicator.setViewPager(viewPager);
            // The indicator observes the pager adapter, so its dots follow any change in the page
            // count.
            welcomeCard.pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
            AlertDialog closeDialog = new AlertDialog.Builder(activity)
                    .setView(content)
                    .setCancelable(true)
                    .setOnDismissListener(new WelcomeCardDismissListener(activity))
                    .create();
            closeDialog.show();
            // The close listener is attached after create() because it needs the dialog instance
            // in order to act on it.
            close.setOnClickListener(new WelcomeCardCloseClickListener(closeDialog, activity));
            // apply() writes the incremented counter in the background; the counter goes up when
            // the dialog is shown, whether or not the user closes it.
            Prefs.getPermanet(activity).edit().putInt("FEED_WELCOME_CARD_SHOW_TIMES", showTimes + 1).apply();
        }

        // onActivityResult and some onEvent cases use signInHelper, so they depend on this method
        // having run first.
        signInHelper = new SignUtil(activity);
        signInHelper.outcomeCallback = new ListenerAdapter(this, 2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to signInHelper, whatever its request code.
        signInHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recyclerView == null) return;
        int padding = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
        recyclerView.setPadding(padding, 0, padding, 0);
        if (adapter != null) adapter.notifyDataSetChanged();
        reloadFeed(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResources.ics_feed_layout, container, false);
        recyclerView = v.findViewById(ViewIds.feedfragment_listview);
        progressView = v.findViewById(ViewIds.fullscreen_progress_lay);
        swipeRefreshLayout = v.findViewById(ViewIds.swipe_refresh_layout);
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (swipeRefreshLayout != null) swipeRefreshLayout.canChildScrollUpCallback = null;
    }

    @Override
    public void onEvent(EventBusItem event) {
        String e = event.getEventName();
        switch (e) {
            case "com.syledor.tapatalkpro.activity|au_get_info_action_result":
            case "com.syledor.tapatalkpro.activity|update_forum_login_status":
            case "com.syledor.tapatalkpro.activity|update_forum_list":
            case "com.syledor.tapatalkpro.activity|_update_groups_card_sort_type":
                // The account-info, login-status, forum-list and group-sort events reload the feed
                // without hiding the loading state.
                reloadFeed(false);
                break;
            case "com.syledor.tapatalkpro.activity|refresh_feedlist":
                onRefresh();
                break;
            case "purchase_vip_successfully":
                // The item list mixes object types; the VIP ad is stored as the plain string
                // vip_subscription_ads and is removed by equality.
                if (adapter != null && adapter.getItems().size() != 0 && adapter.getItems().contains("vip_subscription_ads")) {
                    adapter.getItems().remove("vip_subscription_ads");
                    adapter.notifyDataSetChanged();
                }
                break;
            case "com.syledor.tapatalkpro.activity|update_subforum":
            case "com.syledor.tapatalkpro.activity|update_follow_user":
                if (adapter != null) adapter.notifyDataSetChanged();
                break;
            case "Event_name_feed_facebook_sign":
                // The two sign-in events depend on signInHelper, which onActivityCreated creates.
                signInHelper.showSignInOptions();
                break;
            case "Event_name_feed_google_sign":
                signInHelper.showGoogleOption();
                break;
            case "Event_name_feed_sign_success":
                // After a successful sign-in the activity is flagged, its onResume is called
                // directly and its accounts are refreshed.
                activity.signInChanged = true;
                activity.onResume();
                activity.refreshAccounts();
                break;
            case "com.syledor.tapatalkpro.activity|eventname_remove_feed_recommend_item":
                if (adapter != null) {
                    // Only the first FeedRecommendDataModel whose feed type is recommend_forums is
                    // handed to adapter.onItem; the break stops the search after it.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        Object item = adapter.getItems().get(i);
                        if (item instanceof FeedRecommendDataModel && "recommend_forums".equals(((FeedRecommendDataModel) item).getFeedType())) {
                            adapter.onItem(item);
                            break;
                        }
                    }
                }
            break;
            case "com.syledor.tapatalkpro.activity|_unfollow_user": {
                // Removes feed topics tied to the unfollowed user. A topic of one of the six
                // follow or like feed types goes when its forum id matches and its author or first
                // replier is the user, or when its account id matches the user's.
                UserBean userBean = (UserBean) event.getParameters().get("user_bean");
                try {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i) instanceof Topic) {
                            Topic topic = (Topic) adapter.getItems().get(i);
                            String feedType = topic.getFeedType();
                            if (feedType.equals("follows_subforum_feed") ||
                                    feedType.equals("follows_feed") ||
                                    feedType.equals("follows_forum_feed") ||
                                    feedType.equals("like_post") ||
                                    feedType.equals("thank_post") ||
                                    feedType.equals("follows_tt_topic")) {
                                // The numeric ids from the user bean are turned into strings with
                                // "" + before the comparison; for example, fid 42 is compared as
                                // "42".
                                if (topic.getMelvodexForumId().equals("" + userBean.getFid())) {
                                    if (topic.getAuthorId().equals("" + userBean.getFuid())) {
                                        adapter.getItems().remove(topic);
                                        // Removing shifts the next item down into index i, so i--
                                        // makes the loop look at that index again. For example,
                                        // after index 3 is removed, the old index 4 is checked as
                                        // index 3.
                                        i--;
                                        continue;
                                    }
                                    if (CollectionUtil.notEmpty(topic.getReplyList()) &&
                                            ("" + userBean.getFuid()).equals(topic.getReplyList().get(0).getUserId())) {
                                        adapter.getItems().remove(topic);
                                        i--;
                                        continue;
                                    }
                                }
                                // This check runs even when the forum ids differ; it compares the
                                // account ids as primitive values.
                                if (topic.getTtAuid() == userBean.getAuid()) {
                                    adapter.getItems().remove(topic);
                                    i--;
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e1) { }
                break;
            }
            case "com.syledor.tapatalkpro.activity|_unsubscribe_subforum_in_feed": {
                // This local forumId hides the field of the same name. A topic is removed only
                // when its feed type is subscribe_forum and both its forum id and its subforum id
                // match the event parameters.
                String melvodexForumId = (String) event.getParameters().get("melvodex_forumid");
                String forumId = (String) event.getParameters().get("subforumid");
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    Object item = adapter.getItems().get(i);
                    if (item instanceof Topic) {
                        Topic topic = (Topic) item;
                        if ("subscribe_forum".equals(topic.getFeedType())
                                && topic.getMelvodexForumId().equals(melvodexForumId)
                                && topic.getForumId().equals(forumId)) {
                            adapter.getItems().remove(topic);
                            // Same index step-back as in the unfollow case, so the item after a
                            // removed one is not skipped.
                            i--;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The early return keeps a second load from starting while one is in progress. A refresh
     * starts again from page 1, runs EmitterAction on the io scheduler and hands the results to
     * CallbackAdapter on the main thread; the DESTROY binding unsubscribes when the fragment is
     * destroyed. BUFFER keeps every emission if the consumer falls behind.
     */
    public final void loadData(boolean isRefresh) {
        if (loading) return;
        loading = true;
        if (isRefresh) {
            this.loadingNext = false;
            this.page = 1;
            FeedRepository loader = this.feedLoader;
            Observable.create(new EmitterAction(loader, 12), Emitter.BackpressureMode.BUFFER)
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .compose(bindUntilEvent(FragmentEvent.DESTROY))
                      .subscribe(new CallbackAdapter(this, 0));
        } else {
            // A non-refresh call leaves loading set to true and goes straight to the next page.
            fetchPage();
        }
    }

    /**
     * page and forumId are read when FeedPageLoader is built, so changing page after this call
     * does not affect the request already under way.
     */
    public final void fetchPage() {
        if (loadingNext) return;

        feedLoader = new FeedRepository(activity);
        Observable.create(new FeedPageLoader(feedLoader, page, forumId), Emitter.BackpressureMode.BUFFER)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(bindUntilEvent(FragmentEvent.DESTROY))
                  .subscribe(new FeedSubscriber(this, 0));
    }

    /**
     * Both flags are cleared first, so the loadData(true) call at the end is not blocked by the
     * loading guard. Nothing else happens while the adapter is null.
     */
    public final void resetFeed() {
        loading = false;
        loadingNext = false;
        if (adapter != null) {
            // The full-screen progress view appears only when the list is empty; a list that
            // already has cards keeps them on screen and shows the swipe spinner instead.
            if (progressView != null && adapter.getItems().size() == 0) {
                progressView.setVisibility(View.VISIBLE);
            }
            activity.onFeedReset(false, null);
            page = 1;
            loadData(true);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (created) {
                if (!hasLoaded) {
                    hasLoaded = true;
                    // The spinner is turned on only when the full-screen progress view is hidden,
                    // which is the same rule as in onActivityCreated.
                    swipeRefreshLayout.setRefreshing(progressView.getVisibility() != View.VISIBLE ? true : false);
                    loadData(true);
                }
                ForumAnalytics.track("feed", false);
            }
        }
    }

    @Override
    public final void onRefresh() {
        if (!loading) {
            swipeRefreshLayout.setRefreshing(!(progressView.getVisibility() == View.VISIBLE));
            resetFeed();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onLoadStart() {
        // Pull-to-refresh stays disabled from onLoadStart until onLoadFinish.
        swipeRefreshLayout.setEnabled(false);
        swipeDisabled = true;
    }

    @Override
    public final void onLoadFinish() {
        // 开启下拉刷新
        swipeRefreshLayout.setEnabled(true);
        // Send a synthetic touch event to the swipe layout once it is enabled again
        if (swipeDisabled) {
            // Clearing the flag first means that repeated onLoadFinish calls after one onLoadStart
            // send only a single event.
            swipeDisabled = false;
            long now = SystemClock.uptimeMillis();
            // The event is an ACTION_DOWN at coordinates (0, 0) with the same down and event time,
            // given straight to the layout's onTouchEvent.
            MotionEvent upEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
            swipeRefreshLayout.onTouchEvent(upEvent);
            // An event obtained from the pool has to be recycled and must not be used after this
            // line.
            upEvent.recycle();
        }
    }

    public final void reloadFeed(boolean needHideLoading) {
        // Unlike loadData, this neither checks nor sets the loading flags. Its subscription is
        // bound to the activity's lifecycle, not to the fragment's DESTROY event. needHideLoading
        // is passed on to MultiCallbackHandler.
        Observable.create(new MultiCallbackHandler(this, needHideLoading, 0), Emitter.BackpressureMode.BUFFER)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(activity.bindToLifecycle())
                  .subscribe(new FeedSubscriber(this, 1));
    }

    @Override
    public final void onMoreAction(CardActionName card, Object data, int position) {
        BaseTopicListUpdater.trackFeedCardTap(card, "More");
        switch (card) {
            case FeedPersonalizeMelvodexCard_MoreAction:
            case TrendingCard_Global_TrendingHeadMore:
                CardActionDialogHelper.showConfirmDialog(activity, card, position, "", adapter);
                return;
            case TrendingCard_Feed_Recommend_Forum_MoreAction: {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(com.melvodex.localization.R.string.showless);
                // The recommend-forum card asks a yes/cancel question under the showless title;
                // RecommendDialogClickListener gets the data and position to act on if the user
                // agrees.
                builder.setPositiveButton(com.melvodex.localization.R.string.yes, new RecommendDialogClickListener(data, activity, adapter, position));
                builder.setNegativeButton(com.melvodex.localization.R.string.cancel, new DismissClickListener(0));
                builder.create().show();
                return;
            }
            case TrendingCard_Feed_ForumFeed_Gallery_MoreAction:
            case TrendingCard_Feed_ForumTrendingHeadMore:
            case TrendingCard_Feed_NewArticlesHeadMore:
                // Any other data type shows no dialog for these three cards.
                if (data instanceof FeedRecommendDataModel) {
                    FeedRecommendDataModel model = (FeedRecommendDataModel) data;
                    String forumID = model.getForumID();
                    String forumName = model.getForumName();
                    boolean empty = StringUtil.isEmpty(forumName);
                    // With a forum name, for example Cars, the title is
                    // leftright_card_moredialog_title filled with "Cars" in quotes and the
                    // positive button reads dismiss. With an empty name, the title is showless and
                    // the button reads yes.
                    int positiveText = !empty ? com.melvodex.localization.R.string.dismiss
                            : com.melvodex.localization.R.string.yes;
                    String title = !empty
                            ? activity.getString(com.melvodex.localization.R.string.leftright_card_moredialog_title,
                            "\"" + forumName + "\"") : activity.getString(com.melvodex.localization.R.string.showless);
                    SharedPreferences.Editor editor = Prefs.get(activity).edit();
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    View titleView = LayoutInflater.from(activity).inflate(LayoutResources.feedcard_dialog_title_textview, null);
                    ((TextView) titleView.findViewById(ViewIds.feedcard_dialog_title)).setText(title);
                    builder.setCustomTitle(titleView);
                    // The prefs editor, the card and the forum id go to CardConfirmListener, which
                    // acts on them only if the user confirms.
                    builder.setPositiveButton(positiveText, new CardConfirmListener(position, adapter, activity, editor, card, forumID));
                    builder.setNegativeButton(com.melvodex.localization.R.string.cancel, new DismissClickListener(6));
                    builder.create().show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCardEvent(CardActionName card, Object data, int position) {
        // Null data is ignored before any tracking happens.
        if (data == null) return;
        BaseTopicListUpdater.trackFeedCardTap(card, "Cell");
        CardActionHandler.handleCardAction(card, data, activity, adapter);
    }

    @Override
    public final void onCardAction(CardActionName card, Object data, int position) {
        if (card != null) {
            String type = null, action = "global_shortcut_click", act_type = "Button";
            switch (card) {
                case TrendingCard_Group_Card_ViewAll:
                    act_type = "All";
                    action = null;
                    type = "Group";
                    break;
                case FeedFollowForumCard_FollowAction:
                    type = data instanceof FollowForumViewModel ? ((FollowForumViewModel) data).feedType : null;
                    action = null;
                    break;
                case FeedFollowForumCard_MoreAction:
                case DiscussionCard_MoreAction:
                    type = data instanceof Topic ? ((Topic) data).getFeedType()
                            : data instanceof FollowForumViewModel ? ((FollowForumViewModel) data).feedType : null;
                    act_type = "More";
                    action = null;
                    break;
                case DiscussionCard_UserHeaderIconClickAction:
                    type = data instanceof Topic ? ((Topic) data).getFeedType() : null;
                    act_type = "Avatar";
                    action = null;
                    break;
                case TrendingCard_Group_Card_Open_MelvodexForum:
                case TrendingCard_Group_Card_Add_More:
                    act_type = "Cell";
                    action = null;
                    type = "Group";
                    break;
                case TrendingCard_Group_Card_Get_Started:
                    action = null;
                    type = "Group";
                    break;
                case FeedQuickAction_CreateGroup:
                    act_type = "Group";
                    type = "Type";
                    break;
                case FeedQuickAction_CreateMsg:
                    act_type = "PM";
                    type = "Type";
                    break;
                case FeedQuickAction_CreateTopic:
                    act_type = "Topic";
                    type = "Type";
                    break;
                case FeedQuickAction_CreatePhoto:
                    act_type = "Photo";
                    type = "Type";
                    break;
                default:
                    // Untracked cards get a null act_type, which fails the check below, so nothing
                    // is recorded for them.
                    act_type = null;
                    action = null;
                    break;
            }
            // A type that resolved to null, such as data of an unexpected class, also skips
            // tracking.
            if (StringUtil.notEmpty(type) && StringUtil.notEmpty(act_type)) {
                if (StringUtil.notEmpty(action)) {
                    MelvodexTracker.getInstance().trackEvent(action, type, act_type);
                } else {
                    MelvodexTracker.getInstance().recordFeedCardTypeAndPosition(type, act_type);
                }
            }
        }
        switch (card) {
            case TrendingCard_Group_Card_ViewAll:
            case TrendingCard_Group_Card_NUM_30_More:
                activity.openGroupList();
                return;
            case FindFriendCard_GetStartAction:
                activity.openFindFriends();
                return;
            case FeedFollowForumCard_FollowAction:
                if (data instanceof FollowForumViewModel) {
                    FollowForumViewModel viewModel = (FollowForumViewModel) data;
                    MelvodexForum forum = viewModel.melvodexForum;
                    // The follow-state check runs only for cards of feed type follows_forum_feed;
                    // ConversationLoadSubscriber receives the result together with the adapter.
                    if ("follows_forum_feed".equals(viewModel.feedType)) {
                        new ForumFollowPresenter(activity).checkFollowState(forum).compose(activity.bindToLifecycle())
                                .subscribe(new ConversationLoadSubscriber(adapter, 1));
                    }
                }
                break;
            case FeedFollowForumCard_ItemClickAction:
            case FeedLikePhotoCard_ItemClickAction:
            case DiscussionCard_ItemClickAction:
                FeedNavigator.openFeedItem(activity, data, true);
                return;
            case FeedFollowForumCard_MoreAction:
            case DiscussionCard_MoreAction:
                FeedNavigator.showItemActions(activity, data, adapter);
                return;
            case FeedPersonalizeMelvodexCard_PersonalizeAction: {
                Intent intent = new Intent(activity, ObInterestActivity.class);
                intent.putExtra("key_data_from", "type_for_feed");
                activity.startActivity(intent);
                return;
            }
            case DiscussionCard_ReplyArea_ClickAction:
                FeedNavigator.openReplyThread(activity, (Topic) data, true);
                return;
            case DiscussionCard_UserHeaderIconClickAction:
                if (data instanceof Topic) {
                    Topic topic = (Topic) data;
                    String userIconUrl;
                    String userId;
                    String userName;
                    // The profile to open depends on the feed type. For like and thank cards it is
                    // the followed user. For other cards it is the first replier when there are
                    // replies, and the topic author when there are none.
                    if (!"like_post".equals(topic.getFeedType()) && !"thank_post".equals(topic.getFeedType())) {
                        if (CollectionUtil.notEmpty(topic.getReplyList())) {
                            userIconUrl = topic.getReplyList().get(0).getUserIconUrl();
                            userId = topic.getReplyList().get(0).getUserId();
                            userName = topic.getReplyList().get(0).getUserName();
                        } else {
                            userId = topic.getAuthorId();
                            userIconUrl = topic.getIconUrl();
                            userName = topic.getDisplayUsername();
                        }
                    } else {
                        userId = topic.getFollowUserId();
                        userIconUrl = topic.getFollowUserAvatar();
                        userName = topic.getDisplayUsername();
                    }
                    // The forum id string is parsed to an int. Topic cards skip the config fetch,
                    // while the blog-item path below asks for it.
                    new OpenForumProfileBuilder(activity, NumberUtil.parserInt(topic.getMelvodexForumId()))
                            .setForumUserName(userName).setForumUserId(userId).setUserIconUrl(userIconUrl)
                            .setNeedGetConfig(false).create();
                    return;
                }
                if (data instanceof BlogListItem) {
                    BlogListItem item = (BlogListItem) data;
                    // A blog item that is not a forum-feed topic falls through to the break and
                    // opens nothing.
                    if (item.isForumFeedTopic()) {
                        new OpenForumProfileBuilder(activity, item.getMelvodexForum().getId().intValue())
                                .setForumUserName(item.getUserName()).setForumUserId(item.getUserId())
                                .setNeedGetConfig(true).create();
                        return;
                    }
                }
                break;
            case DiscussionCard_ForumHeaderIconClickAction:
                if (data instanceof Topic) {
                    Topic topic = (Topic) data;
                    // Search-tag cards skip the Avatar tracking, but the forum still opens.
                    if (!topic.isSearchTagCard()) {
                        MelvodexTracker.getInstance().recordFeedCardTypeAndPosition(topic.getFeedType(), "Avatar");
                    }
                    // A forum object carried on the card opens directly. Without one, the forum is
                    // fetched by id and then opened by ForumOpenCallback. An empty id opens
                    // nothing.
                    MelvodexForum melvodexForum = topic.getMelvodexForum();
                    if (melvodexForum != null) {
                        new ForumOpenIntentBuilder(activity, melvodexForum).start();
                        return;
                    }
                    if (StringUtil.isEmpty(topic.getMelvodexForumId())) {
                        break;
                    }
                    new GetMelvodexForumsAction(activity).getForumById(topic.getMelvodexForumId(), new ForumOpenCallback(activity, 0));
                    return;
                }
                if (data instanceof BlogListItem) {
                    BlogListItem item = (BlogListItem) data;
                    if (item.getMelvodexForum() != null) {
                        new ForumOpenIntentBuilder(activity, item.getMelvodexForum()).start();
                        return;
                    }
                    if (StringUtil.isEmpty(item.getMelvodexForumId())) {
                        break;
                    }
                    new GetMelvodexForumsAction(activity).getForumById(item.getMelvodexForumId(), new ForumOpenCallback(activity, 1));
                    return;
                }
                break;
            case TrendingCard_Group_Card_Open_MelvodexForum:
                if (data instanceof MelvodexForum) {
                    new ForumOpenIntentBuilder(activity, (MelvodexForum) data).start();
                    return;
                }
                break;
            case TrendingCard_Group_Card_Add_More:
            case TrendingCard_Group_Card_Get_Started:
                activity.startActivity(new Intent(activity, TKSearchContainerActivity.class));
                return;
            case GalleryCard_Group_Logo_Clicked:
                // position indexes the adapter's item list; only a FeedRecommendDataModel at that
                // index leads to the see-more screen.
                if (adapter.getItems().get(position) instanceof FeedRecommendDataModel) {
                    AnalyticsUtils.openSeeMore(adapter.getItems().get(position), activity, adapter);
                    return;
                }
                break;
            case FeedQuickAction_CreateGroup:
                activity.openCreateGroup();
                return;
            case FeedQuickAction_CreateMsg:
                activity.composeMessage(true);
                return;
            case FeedQuickAction_CreateTopic:
                activity.startActivity(new Intent(activity, TKSelectForumToComposeTopicActivity.class));
                return;
            case FeedQuickAction_CreatePhoto:
                activity.openPhotoPicker();
                return;
            default:
                break;
        }
    }

    @Override
    public final void onCardSeeAll(CardActionName card, Object data, int position) {
        BaseTopicListUpdater.trackFeedCardTap(card, "All");
        switch (card) {
            case TrendingCard_Feed_ForumFeed_Gallery_SeeMoreAction:
                if (adapter.getItems().get(position) instanceof FeedRecommendDataModel) {
                    // The gallery opens only if the adapter can find a forum matching the model's
                    // forum id; with no match, nothing happens.
                    MelvodexForum forum = adapter.findForum(((FeedRecommendDataModel) adapter.getItems().get(position)).getForumID());
                    if (forum != null) {
                        Intent intent = new Intent(activity, FeedGalleryActivity.class);
                        intent.putExtra("melvodex_forum_id", forum.getId());
                        activity.startActivity(intent);
                        ActivityTransitions.applyOpenTransition(activity);
                    }
                }
                break;
            case TrendingCard_Trending_Discussion_SeeMore:
            case TrendingCard_Feed_NewArticlesSeeMore:
            case TrendingCard_Feed_ForumTrendingSeeMore:
                // These three see-more cards are all handed to AnalyticsUtils.openSeeMore with the
                // card data and the adapter.
                AnalyticsUtils.openSeeMore(data, activity, adapter);
                break;
            case TrendingCard_Global_TrendingSeeMore: {
                // See more trending discussions
                Intent intent = new Intent(activity, SeeMorePopularActivity.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
