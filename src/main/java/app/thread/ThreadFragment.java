/*
 * Shows one forum topic as a paged list of posts in a RecyclerView, with ad rows mixed in, and
 * handles the reading, reacting and moderation actions on it. onActivityCreated builds
 * OpenThreadBuilder.ThreadParams from saved state, fragment arguments or the launching intent,
 * then sets up the adapter, and loadThreadInfo fetches the forum status. loadThreadByMode and
 * loadTopic decide which posts to request. Each page load zips the ad observables from
 * createPageRequests with the thread request, and buildFilteredPosts turns the results into rows
 * numbered by floor. The public fields, chiefly firstLoadedFloor, lastLoadedFloor, headLoaded,
 * tailLoading, the ad stacks and posts, are state shared with the helper classes this fragment
 * passes itself to. Page navigation, menu items, post events and onActivityResult then do one of
 * three things: scroll within the loaded range, prepend or append an adjacent page, or clear the
 * list and load a new one.
 */
package app.thread;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.forum.thread.ThreadPollActivity;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexListContainerActivity;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.syledor.tapatalkpro.view.FabGestureListener;
import com.syledor.tapatalkpro.view.FollowGroupOrKinMultiTipBannerBehavior;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.PushNotification;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.dao.entity.SubscribeTopic;
import com.melvodex.base.cache.dao.entity.TkForumAd;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.ForumActionConstant;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumCacheHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.MelvodexEngine;
import app.forum.action.ResponseEmitterCallback;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.L;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.SubforumHelper;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.ForumCardView;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ForumFollowUserActions;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.postlib.listener.IThreadBreadcrumbEventListener;
import com.melvodex.postlib.listener.IThreadFloatingPageEventListener;
import com.melvodex.postlib.listener.IThreadIgnoredListener;
import com.melvodex.postlib.listener.IThreadInfoAccess;
import com.melvodex.postlib.listener.IThreadPostEventListener;
import com.melvodex.postlib.model.Poll;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.MelvodexLikeParameter;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.ForumMemoryUtil;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.melvodex.postlib.view.FloatingPageNavigationView;
import com.melvodex.postlib.view.SwipyRefreshLayout;
import com.melvodex.postlib.view.SwipyRefreshLayoutDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

import adapter.EmptyActionCallback;
import adapter.ForumContextHolder;
import adapter.NoOpActionCallback;

import ads.AdLoader;
import ads.AdSlot;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import com.google.android.material.snackbar.Snackbar;
import app.dispatch2.DispatchHandler;
import app.download.ActivityTransitions;
import app.download.ForumFollowPresenter;
import app.download.ThemeUtils;
import app.feed.ActionCallback;
import app.feed.DialogActionHandler;
import app.feed.DismissClickListener;
import app.forum.browse.ForumSelectionHandler;
import app.forum.browse.SubforumLoader;
import app.forum.request.ModerationActions;
import app.inbox.TaskExecutor;
import app.login.ForceViewDialogFragment;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.settings.autofollow.AutoFollowSettingsFragment;
import app.subscribe.EmptyCallback;
import app.subscribe.TopicSubscriber;
import app.subscribe.TopicUnsubscriber;
import media.atom.HomeTabRouter;

import app.handler.LockTaskNode;
import app.handler.LooperHandler;


import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The five listener interfaces let the adapter, breadcrumb and floating page view call back into
 * this fragment; adapter.fragment and adapter.accessor both point here.
 */
public class ThreadFragment extends SyledorFragment implements IThreadBreadcrumbEventListener,
        IThreadPostEventListener,
        IThreadIgnoredListener,
        IThreadInfoAccess,
        IThreadFloatingPageEventListener {

    public RecyclerView listView;
    public SwipyRefreshLayout refreshLayout;
    public LinearLayoutManager linearLayoutManager;
    /**
     * When true, onCreateOptionsMenu clears the menu and adds nothing, as long as a forum status
     * is set.
     */
    public boolean optionsMenuDisabled;
    public ThreadAdapter adapter;
    /**
     * Null until the forum is known. onCreateOptionsMenu and onActivityResult return early while
     * it is null, but most other methods read it directly and expect it to be set.
     */
    public ForumStatus forumStatus;
    public Topic topic;
    /**
     * Open settings for the thread. openMode, page and countPerPage are rewritten as the user
     * jumps around, so a later fresh load returns to the page last chosen.
     */
    public OpenThreadBuilder.ThreadParams threadParams;
    public FloatingPageNavigationView floatingPageNavigationView;
    /**
     * Subforum chain for the breadcrumb. onBreadcrumbClicked indexes it in step with
     * breadCrumbTitleList, and loadSubforums only runs while it is empty.
     */
    public ArrayList subforumList;
    /**
     * Zero means not yet computed; getPageSize fills it once and returns the stored value
     * afterwards.
     */
    public int cachedPageSize = 0;
    /**
     * Set when a previous-page load starts, so scrollToPage and viewFirstPost do not start a
     * second one; the reload paths in onEvent reset it.
     */
    public boolean headLoaded;
    /**
     * Guards the next-page load at the end of the list the same way; it is set before any
     * loadPosts call in tail mode.
     */
    public boolean tailLoading;
    /**
     * Zero-based index of the first post in the loaded range, while shown floors are one-based, so
     * the first post row has floor firstLoadedFloor + 1. createPageObservable moves it on a new
     * load.
     */
    public int firstLoadedFloor = 0;
    /**
     * Zero-based index of the last loaded post. Tail loads request from lastLoadedFloor + 1, and
     * each removed post lowers it by one.
     */
    public int lastLoadedFloor = 0;
    public View messageLayout;
    public TextView messageText;
    public MelvodexForum melvodexForum;
    /**
     * Titles shown in the breadcrumb. In onBreadcrumbClicked its last index stands for the forum's
     * category list rather than a subforum.
     */
    public final ArrayList breadCrumbTitleList = new ArrayList();
    // handle ad logics in thread
    public AdLoader postDataManager;
    /**
     * An ad goes after each post whose floor modulo getPageSize() equals this value. With page
     * size 5 and offset 1 that is after floors 1, 6, 11 and so on.
     */
    public int adFloorOffset = 1;
    /**
     * Host activity, cast once in onActivityCreated; the other methods use it without checking for
     * null.
     */
    public BaseForumActivity activity;
    public androidx.appcompat.app.ActionBar actionBar;

    public ActionMode actionMode;
    /**
     * Posts picked in the contextual action mode. It is empty whenever no action mode is running.
     */
    public final ArrayList selectedPosts = new ArrayList();
    public ForumCardView followForumCard;
    public View topShadowView, bottomView;
    public FollowGroupOrKinMultiTipBannerBehavior bannerBehavior;
    public FloatingActionButton promoteButton;
    public final HashMap linkCardCache = new HashMap();
    /**
     * Post id to PostData for every post numbered by buildFilteredPosts. It is used to find an
     * edited post's floor, and entries are removed on deletion.
     */
    public final HashMap posts = new HashMap();
    /**
     * Posts handed over by the delete or move flows. Result code 902 removes them from the list,
     * and request 901 sends them to another forum.
     */
    public final ArrayList deletedPosts = new ArrayList();
    /**
     * Cleared on a fresh load for free-build users without real VIP while the ad manager is in
     * state 3.
     */
    public boolean unlimitedAccess = true;

    public View deleteStatusView;
    public MaxInterstitialAd interstitialAd;
    public TextView deleteTextView;
    /**
     * Id of the post sent to the editor. When request 40 returns OK, the floor of this post is
     * refetched.
     */
    public String editingPostId;
    /**
     * Count of ad slots handled since the last refresh. Taken modulo the ad map size, it picks
     * which configured ad entry the next slot uses.
     */
    public int adCounter = 0;
    /**
     * Ad configuration keyed by rotation index. getAdMap reloads it on every call while it is
     * empty.
     */
    public HashMap adMap = new HashMap();
    /**
     * Ads of the displayio type waiting for a slot. buildFilteredPosts pops one only when the
     * configured interval since the last displayio ad has passed.
     */
    public final Stack dioAdStack = new Stack();
    /** Set once a pending ad has been placed after the target post of a refresh. */
    public boolean adInserted;
    /**
     * Ad slots pushed by createPageRequests. Any slot not served from dioAdStack pops from here,
     * and sortAdStack can reorder it.
     */
    public final Stack fallbackAdStack = new Stack();
    public final com.google.common.reflect.TaskHandlerOrForumCall threadCache = new com.google.common.reflect.TaskHandlerOrForumCall(12);
    public boolean isLoadingThread = false;
    /**
     * Created lazily by showLoading and reused; dismissLoadingDialog hides it.
     */
    public ProgressDialog loadingDialog;
    public FloatingActionButton replyButton, pollButton;

    /**
     * One callback object, reused each time togglePostSelection starts the post action mode.
     */
    public final PostActionModeCallback actionModeCallback = new PostActionModeCallback(this);

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so every view bound there exists. The floating buttons start
        // hidden until showFloatingButtons shows them.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = (BaseForumActivity) getActivity();
        // The deleted banner's background and text colour depend on the activity theme, which is
        // only reachable from here.
        ThemeUtils.setBackgroundByTheme(deleteStatusView, activity);
        deleteTextView.setTextColor(ResUtil.getColorByTheme(activity, com.melvodex.base.R.color.text_gray_6e, com.melvodex.base.R.color.text_white));
        floatingPageNavigationView.hide();
        replyButton.hide();
        pollButton.hide();
        promoteButton.hide();
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Saved params are read first. Parcelable arguments override them below, so a fragment
        // recreated with arguments reparses those.
        if (savedInstanceState != null)
            threadParams = savedInstanceState.getParcelable("forum_thread_params");
        Bundle arg = getArguments();
        // The labelled block lets the missing-intent case leave early with break; execution
        // resumes after the block either way.
        readParams:
        {
            // The instanceof test also rejects a missing or differently typed parcelable; such
            // cases fall back to the intent extras.
            if (arg != null && arg.getParcelable("forum_thread_params") instanceof OpenThreadBuilder.ThreadParams) {
                threadParams = arg.getParcelable("forum_thread_params");
            } else {
                // Without usable arguments, the thread is described by intent extras. A null
                // intent shows a toast and finishes the activity.
                if (activity.getIntent() == null) {
                    Toast.makeText(activity, "Invalid Thread", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break readParams;
                }
                Intent intent = activity.getIntent();
                if (intent.hasExtra("topic"))
                    topic = (Topic) intent.getSerializableExtra("topic");
                else
                    topic = new Topic();

                // An empty forumId extra keeps whatever forum id the topic already had.
                if (intent.hasExtra("forumId")) {
                    String forumId = intent.getStringExtra("forumId");
                    if (StringUtil.notEmpty(forumId))
                        topic.setForumId(forumId);
                }
                // A forum status from the activity's forum id takes precedence. The
                // melvodex_forum_id extra only fills it in when none was found.
                if (activity.melvodexForum != null) {
                    topic.setMelvodexForumId(String.valueOf(activity.forumId));
                    forumStatus = ForumStatusFactory.getInstance().getForumStatus(activity.forumId);
                }
                if (intent.hasExtra("melvodex_forum_id")) {
                    int melvodexForumId = intent.getIntExtra("melvodex_forum_id", 0);
                    topic.setMelvodexForumId(String.valueOf(melvodexForumId));
                    if (forumStatus == null) {
                        forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForumId);
                    }
                }
                if (intent.hasExtra("reply_count")) {
                    topic.setReplyCount(intent.getIntExtra("reply_count", 0));
                }
                if (intent.hasExtra("topic_id")) {
                    String topicId = intent.getStringExtra("topic_id");
                    if (StringUtil.notEmpty(topicId))
                        topic.setId(topicId);
                }
                if (intent.hasExtra("post_id")) {
                    String postId = intent.getStringExtra("post_id");
                    if (StringUtil.notEmpty(postId))
                        topic.setPostId(postId);
                }
                if (intent.hasExtra("topic_title")) {
                    String topicTitle = intent.getStringExtra("topic_title");
                    if (StringUtil.notEmpty(topicTitle))
                        topic.setTitle(topicTitle);
                }
                if (intent.hasExtra("isAnn")) {
                    topic.setAnn(intent.getBooleanExtra("isAnn", false));
                }
                OpenThreadBuilder builder = new OpenThreadBuilder();
                builder.setTopic(topic);
                int melvodexForumId = 0;
                // The forum id string may be empty or not a number; the builder then gets 0 and
                // the failure is only logged.
                try {
                    melvodexForumId = Integer.parseInt(topic.getMelvodexForumId());
                } catch (NumberFormatException e) {
                    L.e(e);
                }
                builder.setMelvodexForumId(melvodexForumId);
                // Later calls win. The default UNDEFINED is replaced by JUMP_TO_FIRST_POST for
                // gotoFirstPost, then by JUMP_TO_SPECIAL_POST when a post id is present, and
                // finally by any openMode extra.
                builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED);
                if (intent.getBooleanExtra("gotoFirstPost", false))
                    builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                if (intent.getBooleanExtra("getPost", false) && StringUtil.notEmpty(topic.getPostId()))
                    builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST);
                // need_get_config feeds both the from-feed flag and the need-config flag below.
                builder.setIsFromFeed(intent.getBooleanExtra("need_get_config", false));
                // page and perpage default to -1. loadPage honours them only on a fresh load with
                // a non-zero count and a page of zero or more.
                builder.setPage(intent.getIntExtra("page", -1));
                builder.setCountPerPage(intent.getIntExtra("perpage", -1));
                builder.setNeedGetConfig(intent.getBooleanExtra("need_get_config", false));
                builder.setIsFromPush(intent.getBooleanExtra("isFromPush", false));
                builder.setIsShare(intent.getBooleanExtra("isShare", false));
                builder.setIntentFrom(intent.getIntExtra("intent_from", 0));
                builder.setIntentBackTo(intent.getIntExtra("intent_backto", 0));
                builder.setForceShowThread(intent.getBooleanExtra("force_view_thread", false));

                if (intent.hasExtra("openMode")) {
                    String openMode = intent.getStringExtra("openMode");

                    if (StringUtil.notEmpty(openMode)) {
                        // Uses the same mapping as the loading preference: "0" gives the first
                        // page, "2" the last page, and anything else the first unread post.
                        switch (openMode) {
                            case "0":
                                builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST);
                                break;
                            case "2":
                                builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST);
                                break;
                            default:
                                builder.setOpenMode(OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD);
                                break;
                        }
                    }
                }
                // The push notification travels inside the params so it can be marked read and
                // cancelled further down.
                if (intent.hasExtra("pushnotification")) {
                    builder.setPushNotification((PushNotification) intent.getSerializableExtra("pushnotification"));
                }
                builder.setIsNotifShared(intent.getBooleanExtra("isNotifShared", false));
                if (intent.hasExtra("adsChannel")) {
                    String adsChannel = intent.getStringExtra("adsChannel");
                    if (StringUtil.notEmpty(adsChannel)) {
                        builder.setAdsChannel(adsChannel);
                    }
                }
                // origin is passed through as given, null when the extra is absent.
                builder.setOrigin(intent.getStringExtra("origin"));


                // The built params become the fragment's state. A tracking session starts only
                // when the params carry a non-empty event name.
                threadParams = builder.createWithoutIntent();
                if (StringUtil.notEmpty(threadParams.event)) {
                    MelvodexTracker.getInstance().saveStartSession(threadParams.event, MelvodexTracker.TrackerType.ALL);
                }
            }
            // Whichever source supplied the params, their topic replaces the one assembled from
            // extras.
            if (threadParams != null && threadParams.topic != null)
                topic = threadParams.topic;
        }

        // A forced view shows a dialog, and the options menu then offers only refresh and Done (id
        // 42) instead of the normal items.
        if (threadParams.forceShowThread) {
            ForceViewDialogFragment f = new ForceViewDialogFragment();
            f.show(activity.getSupportFragmentManager(), "dailog");
        }

        // Opening from a push marks the feed entry read on the server and removes the system
        // notification. Any failure here is logged and ignored, so the thread still loads.
        if (threadParams.pushNotification != null) {
            try {
                NotificationManager nMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                String nid = threadParams.pushNotification.getFeedId();
                if (StringUtil.notEmpty(nid)) {
                    // Mark the notification as read
                    Context context = activity;
                    // The request is given the application context when one exists, so it does not
                    // hold on to the activity.
                    Context applicationContext = context.getApplicationContext();
                    if (null != applicationContext)
                        context = applicationContext;
                    String url = DirectoryUrlUtil.getNotificationTabReadUrl(context, nid);
                    new MelvodexAjaxAction(context).getJsonObjectAction(url, new EmptyActionCallback());
                }

                // The notification is cancelled by the hash code of its push id. That value must
                // match the id it was posted under.
                int tag = threadParams.pushNotification.getPushId().hashCode();
                nMgr.cancel(tag);
            } catch (Exception ignore) {
                L.e(ignore);
            }
        }
        // The adapter pages by 10, matching getCountPerPage, and reads the topic and forum status
        // back through this fragment.
        adapter = new ThreadAdapter(activity, null);
        adapter.inflater3 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.countPerPage = 10;
        adapter.fragment = this;
        adapter.accessor = this;
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // A full-screen loading row fills the list until the first result replaces it.
        adapter.addFullScreenLoading();
        loadThreadInfo();
        MelvoDexLoading loading = new MelvoDexLoading(activity);
        loading.setLayoutParams(new androidx.recyclerview.widget.RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Init refresh mode
        refreshLayout.setColorSchemeResources(ThemeUtils.getRefreshColors());
        // The refresh listener is the same ThreadLoadCallback class that loadThreadInfo uses to
        // map the forum fetch.
        refreshLayout.setOnRefreshListener(new ThreadLoadCallback(this));
        // Touch events are fed to FabGestureListener in mode 3 with this fragment.
        GestureDetector detector = new GestureDetector(activity, new FabGestureListener(this, 3));
        listView.setOnTouchListener((v, event) -> {
            // The gestures are only watched; the list still scrolls.
            detector.onTouchEvent(event);
            return false;
        });
        // The scroll listener is built in mode 8 with this fragment and is added alongside any
        // others.
        this.listView.addOnScrollListener(new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 8));
        floatingPageNavigationView.setOnFloatingPageNavigationListener(this);
        MelvodexTracker.getInstance().trackEvent("Discussion: View");
    }

    /**
     * Hands only the on-screen rows to ForumMemoryUtil for its image check. With nothing laid out,
     * the visible positions are -1, and the failing subList call is logged at debug level.
     */
    public static void checkVisibleImages(ThreadFragment threadViewFragment) {
        if (threadViewFragment.forumStatus != null) {
            try {
                ArrayList items = threadViewFragment.adapter.getItems();
                List sublist = items.subList(threadViewFragment.linearLayoutManager.findFirstVisibleItemPosition(),
                        threadViewFragment.linearLayoutManager.findLastVisibleItemPosition() + 1);
                ForumMemoryUtil.checkImages(threadViewFragment.activity, sublist);
            } catch (Exception e) {
                L.d(e);
            }
        }
    }

    public static void dismissLoadingDialog(ThreadFragment threadViewFragment) {
        // The dialog is dismissed only while the activity is not finishing and still has a window.
        if (threadViewFragment.loadingDialog != null && !threadViewFragment.activity.isFinishing() && threadViewFragment.activity.getWindow() != null) {
            threadViewFragment.loadingDialog.dismiss();
        }
    }

    /**
     * Picks the first request for the thread: go-to-post, an announcement on an isVB forum, or the
     * normal open modes through loadTopic. A notification share starts the share flow first.
     */
    public static void loadThreadByMode(ThreadFragment threadViewFragment) {
        if (threadViewFragment.threadParams.isNotifShared) {
            threadViewFragment.shareThread();
        }

        // Go-to-post needs server support and a post id. Otherwise loadTopic treats
        // JUMP_TO_SPECIAL_POST as JUMP_TO_FIRST_UNREAD.
        if (threadViewFragment.threadParams.openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST && threadViewFragment.forumStatus.isSupportGoPost() && StringUtil.notEmpty(threadViewFragment.topic.getPostId())) {
            // The thread-by-post request for 10 posts is appended after the ad observables, and
            // all of them are zipped into one result.
            ArrayList list = threadViewFragment.createPageRequests();
            list.add(new ThreadActions(threadViewFragment.forumStatus, threadViewFragment.activity).rxGetThreadByPost(threadViewFragment.topic.getPostId(), 10));
            // Limited access applies only on the free build, for users without real VIP, while the
            // ad manager reports state 3.
            if (MelvodexApp.instance.isFree() && !MelvodexId.getInstance().isRealVip() && threadViewFragment.getPostDataManager().state == 3) {
                threadViewFragment.unlimitedAccess = false;
            }
            // Observable.zip emits once every source has emitted, so the page appears only after
            // each ad observable has produced its item. The work runs on io and is delivered on
            // the main thread while the fragment lives.
            Observable.zip(list, new HiddenPostFilter(threadViewFragment)).compose(threadViewFragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThreadPageSubscriber(threadViewFragment, "get_thread_by_post", true, false, false));
            return;
        }
        // Announcements on isVB forums are fetched with a separate call keyed by topic id.
        if (threadViewFragment.topic.isAnn() && threadViewFragment.forumStatus.isVB()) {
            ArrayList list = threadViewFragment.createPageRequests();
            list.add(new ThreadActions(threadViewFragment.forumStatus, threadViewFragment.activity).rxGetAnnouncementData(threadViewFragment.topic.getId()));
            if (MelvodexApp.instance.isFree() && !MelvodexId.getInstance().isRealVip() && threadViewFragment.getPostDataManager().state == 3) {
                threadViewFragment.unlimitedAccess = false;
            }
            Observable.zip(list, new TopicPageLoader(threadViewFragment)).compose(threadViewFragment.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThreadPageSubscriber(threadViewFragment, "get_announcement", true, false, false));
            return;
        }
        threadViewFragment.loadTopic(true, false, false);
    }

    /**
     * Turns one page of server results into adapter rows: posts by ignored users are folded into
     * groups, posts are numbered by floor, and ads are inserted after posts whose floor falls on
     * an ad slot. refresh or prepend numbers the batch from firstLoadedFloor, while a tail batch is numbered
     * back from lastLoadedFloor.
     */
    public static ArrayList buildFilteredPosts(ThreadFragment threadViewFragment, ArrayList postData, boolean refresh, boolean prepend) {
        PostData rowPost;
        int i;
        ArrayList result = new ArrayList();
        // A null or empty batch returns an empty list and leaves adCounter and the posts map
        // untouched.
        if (!CollectionUtil.isEmpty(postData)) {
            // A new load (refresh) restarts the ad rotation, so the first ad slot of the batch uses
            // adMap entry 0 again.
            if (refresh) {
                threadViewFragment.adCounter = 0;
            }
            // The collapsing step works on a copy. The caller's list stays in server order for the
            // final numbering pass.
            ArrayList linkedList = new ArrayList();
            linkedList.addAll(postData);

            // With no forum status there is no ignore list, so nothing is collapsed.
            ArrayList ingoredUIDList = threadViewFragment.forumStatus == null ? new ArrayList() : threadViewFragment.forumStatus.getIgnoredUidList();
            // Consecutive posts by ignored authors collapse into one PostListHolder. AdSlot
            // rows inside such a run are dropped. For example [A, X1, ad, X2, B] with X ignored
            // becomes [A, holder(X1, X2), B].
            if (!CollectionUtil.isEmpty(ingoredUIDList)) {
                ArrayList collapsed = new ArrayList();
                ArrayList ignoredRun = new ArrayList();
                for (i = 0; i < linkedList.size(); i++) {
                    Object obj = linkedList.get(i);
                    // Author ids are turned into strings before lookup because the ignore list
                    // holds strings.
                    if (obj instanceof PostData && ingoredUIDList.contains(((PostData) obj).getAuthor().getFuid() + "")) {
                        ignoredRun.add((PostData) obj);
                    } else if (obj instanceof AdSlot) {
                        // An ad row survives only when it is not inside a run of ignored posts.
                        if (ignoredRun.size() == 0) {
                            collapsed.add(obj);
                        }
                    } else {
                        if (ignoredRun.size() > 0) {
                            collapsed.add(new PostListHolder(ignoredRun));
                            ignoredRun.clear();
                        }

                        collapsed.add(obj);
                    }
                }

                // Flushes a run that reaches the end of the batch, so trailing ignored posts are
                // grouped too.
                if (ignoredRun.size() > 0) {
                    collapsed.add(new PostListHolder(ignoredRun));
                    ignoredRun.clear();
                }
                linkedList = collapsed;
            }
            // Row pass: numbers each row's posts, adds them to the result and decides where ads
            // go.
            for (int index = 0; index < linkedList.size(); index++) {
                Object item = linkedList.get(index);
                if (item instanceof PostData) {
                    rowPost = (PostData) item;
                    // With firstLoadedFloor 20, the row at index 2 gets floor 23. The index counts
                    // rows after collapsing, so in this pass holders shift the floors of later
                    // rows.
                    if (refresh || prepend) {
                        rowPost.setFloor(threadViewFragment.firstLoadedFloor + index + 1);
                    } else {
                        rowPost.setFloor(((threadViewFragment.lastLoadedFloor + 1) - threadViewFragment.topic.getPostDatas().size()) + 1 + index);
                    }
                    threadViewFragment.posts.put(rowPost.getPostId(), rowPost);
                    result.add(rowPost);

                    // insert an ad after this post when its floor hits the ad slot
                    if (rowPost.getFloor() % threadViewFragment.getPageSize() == threadViewFragment.adFloorOffset) {
                        int adSize = threadViewFragment.getAdMap().size();
                        // An empty ad map means no ad entries, so no slot is filled and adCounter
                        // stays put.
                        if (adSize != 0) { // no ads are configured when the map is empty
                            // With adCounter 3 and two configured entries, entry 1 is used, so
                            // entries alternate slot by slot.
                            int adIndex = threadViewFragment.adCounter % adSize;
                            boolean useFallbackAd = true;
                            // check whether the ad for this slot is a "displayio" ad
                            if (threadViewFragment.getAdMap().size() != 0
                                    && threadViewFragment.getAdMap().get(adIndex) != null
                                    && "displayio".equalsIgnoreCase(((TkForumAd) ((List) threadViewFragment.getAdMap().get(adIndex)).get(0)).getType())) {

                                // only do the following logic if dio ad array is not empty
                                if (!threadViewFragment.dioAdStack.isEmpty()) {
                                    // The time of the last displayio ad is kept in the response
                                    // cache as a millisecond string, so the interval holds across
                                    // thread screens.
                                    String preTime = TapaHttpResponseCache.get(MelvodexApp.instance.getApplicationContext()).getAsString("dioAdsTime");
                                    Long timestamp = new Date().getTime();
                                    String currentTime = Long.toString(timestamp);
                                    if (preTime == null) {
                                        // no dio ad shown yet: show one and record the time
                                        if (threadViewFragment.dioAdStack.isEmpty()) {
                                            if (!threadViewFragment.fallbackAdStack.isEmpty())
                                                result.add(threadViewFragment.fallbackAdStack.pop());
                                        } else {
                                            result.add(threadViewFragment.dioAdStack.pop());
                                        }
                                        TapaHttpResponseCache.get(MelvodexApp.instance.getApplicationContext()).put("dioAdsTime", currentTime);
                                        useFallbackAd = false;
                                    } else {
                                        Long preTimestamp = Long.valueOf(preTime);

                                        //check if dio ads should display at this time
                                        int seconds = TimeUtil.secendsBetween(
                                                timestamp,
                                                preTimestamp
                                        );

                                        int freqencey = FunctionConfig
                                                .getFunctionConfig(threadViewFragment.activity)
                                                .getDioAdsFreqency();

                                        if (seconds >= freqencey) {
                                            //should show dio ads at this time
                                            if (threadViewFragment.dioAdStack.isEmpty()) {
                                                if (!threadViewFragment.fallbackAdStack.isEmpty())
                                                    result.add(threadViewFragment.fallbackAdStack.pop());
                                            } else {
                                                result.add(threadViewFragment.dioAdStack.pop());
                                            }
                                            TapaHttpResponseCache.get(MelvodexApp.instance.getApplicationContext()).put("dioAdsTime", currentTime);
                                            useFallbackAd = false;
                                        }
                                    }
                                }
                            }
                            // A slot not filled by a displayio ad takes the next fallback ad. An
                            // empty fallback stack leaves the slot without an ad.
                            if (useFallbackAd) {
                                if (!threadViewFragment.fallbackAdStack.isEmpty()) {
                                    result.add(threadViewFragment.fallbackAdStack.pop());
                                }
                            }
                            // The rotation advances for every qualifying slot, whether or not an
                            // ad was available.
                            threadViewFragment.adCounter++;
                        }
                    }
                } else {
                    // Every post folded into a holder gets the floor computed from the holder's
                    // row index.
                    if (item instanceof PostListHolder) {
                        ArrayList heldPosts = ((PostListHolder) item).items;
                        if (!CollectionUtil.isEmpty(heldPosts)) {
                            for (i = 0; i < heldPosts.size(); i++) {
                                rowPost = (PostData) heldPosts.get(i);
                                if (refresh || prepend) {
                                    rowPost.setFloor(threadViewFragment.firstLoadedFloor + index + 1);
                                } else {
                                    rowPost.setFloor(((threadViewFragment.lastLoadedFloor + 1) - threadViewFragment.topic.getPostDatas().size()) + 1 + index);
                                }
                            }
                        }
                    }
                    result.add(item);
                }
            }
            // Final pass over the raw batch. Each post's floor is set from its index in postData,
            // replacing the row-pass value, and every post, ignored ones included, is put in the
            // posts map.
            for (i = 0; i < postData.size(); i++) {
                PostData post = (PostData) postData.get(i);
                if (refresh || prepend) {
                    post.setFloor(threadViewFragment.firstLoadedFloor + i + 1);
                } else {
                    post.setFloor(((threadViewFragment.lastLoadedFloor + 1) - threadViewFragment.topic.getPostDatas().size()) + 1 + i);
                }
                threadViewFragment.posts.put(post.getPostId(), post);
            }
        }
        return result;
    }

    /**
     * Shows the poll button when the topic has a poll. Otherwise the promote button gets a bottom
     * margin of -38dp. Reply and page navigation are always shown.
     */
    public static void showFloatingButtons(ThreadFragment threadViewFragment) {
        if (threadViewFragment.topic != null && threadViewFragment.topic.getPoll() != null) {
            threadViewFragment.pollButton.show();
        } else {
            ViewGroup.MarginLayoutParams vMlp = (ViewGroup.MarginLayoutParams) threadViewFragment.promoteButton.getLayoutParams();
            vMlp.bottomMargin = DensityUtil.dip2px(threadViewFragment.promoteButton.getContext(), -38f);
            threadViewFragment.promoteButton.setLayoutParams(vMlp);
        }
        threadViewFragment.replyButton.show();
        threadViewFragment.floatingPageNavigationView.show();
    }

    /**
     * Sorts a copy of the fallback ads with ListOrderComparator mode 6 and rebuilds the stack from
     * it. pop takes the last element, so the item that sorts last is served first.
     */
    public static void sortAdStack(ThreadFragment threadViewFragment) {
        if (!threadViewFragment.fallbackAdStack.isEmpty()) {
            List<?> tempFallbackStack = new ArrayList(threadViewFragment.fallbackAdStack);
            Collections.sort(tempFallbackStack, new androidx.coordinatorlayout.widget.ListOrderComparator(6));
            threadViewFragment.fallbackAdStack.clear();
            threadViewFragment.fallbackAdStack.addAll(tempFallbackStack);
        }
    }

    /**
     * The local topic and the toast change at once. The approve request is then sent, and nothing
     * waits for the server's answer.
     */
    public static void applyApproveState(ThreadFragment threadViewFragment, boolean approve) {
        threadViewFragment.topic.setApproved(approve);
        Toast.makeText(threadViewFragment.activity, threadViewFragment.activity.getString(approve ? R.string.approve_successful_msg : R.string.unapprove_successful_msg), Toast.LENGTH_LONG).show();
        new ModerationActions(threadViewFragment.activity, threadViewFragment.forumStatus, 1).approveTopic(threadViewFragment.topic.getId(), approve);
        threadViewFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as approve: local flag, toast, server call, redraw.
     */
    public static void applyCloseState(ThreadFragment threadViewFragment, boolean x) {
        threadViewFragment.topic.setClosed(x);
        Toast.makeText(threadViewFragment.activity, threadViewFragment.activity.getString(x ? R.string.close_successful_msg : R.string.open_successful_msg), Toast.LENGTH_LONG).show();
        new ModerationActions(threadViewFragment.activity, threadViewFragment.forumStatus, 1).closeTopic(threadViewFragment.topic.getId(), x);
        threadViewFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Delete starts a chain that first receives whether the forum supports a delete reason,
     * advanced delete, or a ban for this topic. Undelete clears the local flag, drops every post's
     * built content, tells the server and refreshes the deleted banner.
     */
    public static void applyDeleteState(ThreadFragment threadViewFragment, boolean x) {
        if (x) {
            Observable.just(Boolean.valueOf(threadViewFragment.forumStatus.isDeleteReason() || threadViewFragment.forumStatus.isAdvanceDelete() || threadViewFragment.topic.isCanBan())).flatMap(new ThreadLoadSwitch(threadViewFragment)).flatMap(new TopicAdLoader(threadViewFragment)).compose(threadViewFragment.activity.bindToLifecycle()).subscribe(new DeleteResultSubscriber(threadViewFragment));
        } else {
            threadViewFragment.topic.setDeleted(false);
            Iterator it = threadViewFragment.adapter.getItems().iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof PostData) {
                    PostData singlePost = (PostData) obj;
                    if (singlePost.getPostContentLayout() != null) {
                        singlePost.getPostContentLayout().removeAllViews();
                        singlePost.setPostContentLayout(null);
                    }
                }
            }
            new ModerationActions(threadViewFragment.activity, threadViewFragment.forumStatus, 1).undeleteTopic(threadViewFragment.topic.getId());
            threadViewFragment.updateDeletedStatus();
        }
        threadViewFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Stick and unstick use separate server calls; the local flag and toast change before either
     * is sent.
     */
    public static void applyStickyState(ThreadFragment threadViewFragment, boolean x) {
        threadViewFragment.topic.setSticked(x);
        Toast.makeText(threadViewFragment.activity, threadViewFragment.activity.getString(x ? R.string.sticky_successful_msg : R.string.unsticky_successful_msg), Toast.LENGTH_LONG).show();
        if (x) {
            new ModerationActions(threadViewFragment.activity, threadViewFragment.forumStatus, 1).stickTopic(threadViewFragment.topic.getId());
        } else {
            new ModerationActions(threadViewFragment.activity, threadViewFragment.forumStatus, 1).unstickTopic(threadViewFragment.topic.getId());
        }
        threadViewFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Removes the post's inflated content views and empties its finished-image and card lists, so
     * nothing built for its old state is reused when it is bound again.
     */
    public static void clearPostContent(PostData postData) {
        if (postData.getPostContentLayout() != null) {
            postData.getPostContentLayout().removeAllViews();
            postData.setPostContentLayout(null);
        }

        if (!CollectionUtil.isEmpty(postData.getImageBeansFinished())) {
            postData.getImageBeansFinished().clear();
        }

        if (!CollectionUtil.isEmpty(postData.getUniversalCardViews())) {
            postData.getUniversalCardViews().clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view the fragment uses. Pull-to-refresh stays disabled until the refresh
        // menu item enables it.
        View mainView = inflater.inflate(LayoutResources.layout_thread_recyclerview, container, false);
        this.deleteStatusView = mainView.findViewById(ViewIds.delete_status);
        this.deleteTextView = (TextView) mainView.findViewById(ViewIds.delete_text);
        this.refreshLayout = (SwipyRefreshLayout) mainView.findViewById(ViewIds.swipy_layout);
        this.refreshLayout.setEnabled(false);
        this.listView = (RecyclerView) mainView.findViewById(ViewIds.recyclerview);
        this.messageLayout = mainView.findViewById(ViewIds.message_lay);
        this.messageText = (TextView) mainView.findViewById(ViewIds.message_text);
        pollButton = (FloatingActionButton) mainView.findViewById(ViewIds.poll_button);
        promoteButton = (FloatingActionButton) mainView.findViewById(ViewIds.xt_promote_icon);
        replyButton = (FloatingActionButton) mainView.findViewById(ViewIds.reply_button);
        floatingPageNavigationView = (FloatingPageNavigationView) mainView.findViewById(ViewIds.floating_nav_view);
        followForumCard = (ForumCardView) mainView.findViewById(ViewIds.follow_forum_card_view);
        topShadowView = mainView.findViewById(ViewIds.top_shadow);
        bottomView = mainView.findViewById(ViewIds.bottom_view);
        // bannerBehavior is the bottom view's behavior in the coordinator layout.
        if (bottomView.getLayoutParams() instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
            bannerBehavior = (FollowGroupOrKinMultiTipBannerBehavior) ((androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) bottomView.getLayoutParams()).getBehavior();
        }
        return mainView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            getPostDataManager().destroyHolders();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        super.onEvent(eventBusItem);
        switch (eventBusItem.getEventName()) {
            case "com.syledor.tapatalkpro.activity|continue_as_guest":
                // Switching to guest mode for this forum clears the rows, resets the head and tail
                // guards, and reloads starting from the forum fetch.
                if (forumStatus != null && forumStatus.melvodexForum.getId().equals(eventBusItem.getParameters().get("forumid"))) {
                    adapter.getItems().clear();
                    adapter.addFullScreenLoading();
                    tailLoading = false;
                    headLoaded = false;
                    loadThreadInfo();
                }
                break;
            case "event_name_get_forum_in_thread_success":
                // The breadcrumb is built once, when this forum's data arrives and no titles exist
                // yet; ThreadSubscriber mode 1 receives the hierarchy.
                if (forumStatus != null
                        && ((Integer) eventBusItem.getParameters().get("melvodex_forumid")).intValue() == forumStatus.getId().intValue()
                        && CollectionUtil.isEmpty(breadCrumbTitleList)) {
                    SubforumHelper.getSubforumHierarchy(forumStatus.getId().intValue(), topic.getForumId())
                            .compose(activity.bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ThreadSubscriber(this, 1));
                }
                break;
            case "com.syledor.tapatalkpro.activity|login_mode_request":
            case "com.syledor.tapatalkpro.activity|login_request": {
                // A login for this forum reloads the thread under the new session, then follows
                // the forum if the account manager says it should.
                Integer forumId = eventBusItem.optInt("forumid");
                if (forumStatus != null && forumStatus.getId().equals(forumId)) {
                    adapter.getItems().clear();
                    adapter.addFullScreenLoading();
                    tailLoading = false;
                    headLoaded = false;
                    loadThreadInfo();
                    followTopicIfNeeded();
                }
                break;
            }
            case "com.syledor.tapatalkpro.activity|poll_update": {
                // A poll change refetches posts 0 to 9. ThreadCallback holds the fragment through
                // a weak reference, so a late reply does not keep it alive.
                ThreadActions threadActions = new ThreadActions(forumStatus, activity);
                String topicId = topic.getId();
                ThreadCallback callback = new ThreadCallback();
                callback.threadRef = new WeakReference<>(this);
                threadActions.getThread(topicId, 0, 9, callback);
                break;
            }
            case "com.syledor.tapatalkpro.activity|del_or_logout_forum": {
                // After the forum is removed or logged out, forumStatus is replaced by a fresh
                // lookup, the menu is rebuilt and the thread reloads. Errors are silently dropped.
                Integer forumId = eventBusItem.optInt("forumid");
                int forumIdValue = forumId;
                if (forumStatus != null && forumStatus.getId().equals(forumId)) {
                    try {
                        forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumIdValue);
                        activity.invalidateOptionsMenu();
                        adapter.getItems().clear();
                        adapter.addFullScreenLoading();
                        adapter.notifyDataSetChanged();
                        tailLoading = false;
                        headLoaded = false;
                        loadThreadInfo();
                    } catch (Exception e) {
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onExpandIngoredPost(int position) {
        Object item = adapter.getItems().get(position);
        if (item instanceof PostListHolder) {
            adapter.getItems().remove(position);
            adapter.getItems().addAll(position, ((PostListHolder) item).items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final int getStartPage() {
        return this.firstLoadedFloor / getCountPerPage();
    }

    @Override
    public final boolean isPostSelected(PostData postData) {
        Iterator it = this.selectedPosts.iterator();
        while (it.hasNext()) {
            if (((PostData) it.next()).getPostId().equals(postData.getPostId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the last loaded post is on the final page. For example, 25 replies give 3 pages,
     * and lastLoadedFloor 24 gives 24 / 10 = 2, which equals 3 - 1.
     */
    public final boolean isOnLastPage() {
        return this.lastLoadedFloor / getCountPerPage() == getPageNum() - 1;
    }

    /**
     * Moves to a zero-based page. A page outside the loaded range is prepended if it comes right
     * before, appended if it comes right after, and otherwise loaded fresh. A page inside the
     * range is scrolled to.
     */
    public final void scrollToPage(int page) {
        // Page 3 spans post indexes 30 to 39.
        int firstFloor = page * getCountPerPage();
        int lastFloor = (firstFloor + getCountPerPage()) - 1;
        if (lastFloor < this.firstLoadedFloor || firstFloor > this.lastLoadedFloor) {
            this.linearLayoutManager.scrollToPosition(0);
            // The page sits just before the loaded range, for example page 3 while posts from
            // index 40 are loaded. It is loaded in head mode unless a head load is already
            // running.
            if (lastFloor == this.firstLoadedFloor - 1) {
                if (this.headLoaded) {
                    return;
                }
                adapter.addThreadHeaderLoading();
                this.headLoaded = true;
                // Reaching page 0 records first-post mode, so a later fresh load opens at the
                // start.
                if (page == 0) {
                    this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
                    this.threadParams.page = page;
                    this.threadParams.countPerPage = getCountPerPage();
                }
                loadPosts(firstFloor, lastFloor, false, true, false);
            } else if (firstFloor == this.lastLoadedFloor + 1) {
                if (!this.tailLoading) {
                    this.tailLoading = true;
                    adapter.addMelvodexLoading();
                    if (page == getPageNum() - 1) {
                        this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
                        this.threadParams.page = page;
                        this.threadParams.countPerPage = getCountPerPage();
                    }
                    loadPosts(this.lastLoadedFloor + 1, this.lastLoadedFloor + getCountPerPage(), false, false, true);
                }
                this.linearLayoutManager.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                adapter.getItems().clear();
                adapter.addFullScreenLoading();
                if (page == getPageNum() - 1) {
                    this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
                } else {
                    this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
                }
                this.threadParams.page = page;
                this.threadParams.countPerPage = getCountPerPage();
                loadPage(page, true, false, false);
            }
            return;
        }
        // Inside the loaded range, the last page scrolls to the bottom row, or to the top when it
        // is also the only page.
        if (page == getPageNum() - 1) {
            if (page == 0) {
                this.linearLayoutManager.scrollToPositionWithOffset(0, 0);
                return;
            } else {
                this.linearLayoutManager.scrollToPositionWithOffset(this.linearLayoutManager.getItemCount() - 1, 0);
                return;
            }
        }
        // Scrolls to the first post row whose floor falls on the page; floor 31 gives (31 - 1) /
        // 10 = 3.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItem(i) instanceof PostData && (((PostData) adapter.getItem(i)).getFloor() - 1) / getCountPerPage() == page) {
                this.linearLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    public final void viewNextPage(int page) {
        // Advances one page, stopping at the last page, then defers to scrollToPage.
        if (page != getPageNum() - 1) {
            page++;
        }
        scrollToPage(page);
    }

    @Override
    public final void viewPreviousPage(int page) {
        // Goes back one page, stopping at page 0, then defers to scrollToPage.
        if (page != 0) {
            page--;
        }
        scrollToPage(page);
    }

    @Override
    public final void viewFirstPost() {
        // Three cases. If loading began at the start, it only scrolls up. If loading began on page
        // 1, page 0 is prepended in head mode. Otherwise the list is reloaded from page 0.
        if (this.firstLoadedFloor == 0) {
            this.linearLayoutManager.scrollToPosition(0);
        } else if (this.firstLoadedFloor / getCountPerPage() == 1) {
            if (!this.headLoaded) {
                this.headLoaded = true;
                adapter.addThreadHeaderLoading();
                this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
                loadPosts(0, getCountPerPage() - 1, false, true, false);
            }
            this.linearLayoutManager.scrollToPosition(0);
        } else {
            adapter.getItems().clear();
            adapter.addFullScreenLoading();
            this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
            this.threadParams.page = 0;
            this.threadParams.countPerPage = getCountPerPage();
            loadPage(0, true, false, false);
        }
    }

    @Override
    public final void viewLastPost() {
        // Mirrors viewFirstPost. The middle case applies when the page right after the loaded
        // posts is the last one: posts loaded up to index 19 with 3 pages give 20 / 10 = 2.
        if (isOnLastPage()) {
            this.linearLayoutManager.scrollToPosition(this.linearLayoutManager.getItemCount() - 1);
        } else if ((this.lastLoadedFloor + 1) / getCountPerPage() == getPageNum() - 1) {
            if (!this.tailLoading) {
                this.tailLoading = true;
                adapter.addMelvodexLoading();
                this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
                loadPosts(this.lastLoadedFloor + 1, this.lastLoadedFloor + getCountPerPage(), false, false, true);
            }
            this.linearLayoutManager.scrollToPosition(this.linearLayoutManager.getItemCount() - 1);
        } else {
            adapter.getItems().clear();
            adapter.addFullScreenLoading();
            this.threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
            this.threadParams.page = getPageNum() - 1;
            this.threadParams.countPerPage = getCountPerPage();
            loadPage(getPageNum() - 1, true, false, false);
        }
    }

    public final boolean checkTopicNotLocked() {
        // A closed topic blocks replying and quoting with a toast, unless the user type is admin.
        if (topic.isClosed() && !"admin".equals(forumStatus.getUserType())) {
            ToastUtil.showToastForLong(activity, R.string.thread_locked_tip);
            return false;
        }
        return true;
    }

    @Override
    public final void showPageSelectorDialog(int currentPage) {
        // Offered only when there are more than two pages. Labels are one-based floor ranges: 25
        // replies give 1-10, 11-20 and 21-25, the last ending at the reply count.
        if (getPageNum() > 2) {
            String[] pageList = new String[getPageNum()];
            for (int i = 0; i < getPageNum(); i++) {
                if (i == getPageNum() - 1) {
                    pageList[i] = (i * getCountPerPage() + 1) + "-" + String.valueOf(topic.getReplyCount());
                } else {
                    pageList[i] = (i * getCountPerPage() + 1) + "-" + ((i + 1) * getCountPerPage());
                }
            }
            // DialogActionHandler mode 5 receives the chosen page, and currentPage is preselected.
            Dialog dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(com.melvodex.postlib.R.string.ThreadActivity_jumpto)).setSingleChoiceItems(pageList, currentPage, new DialogActionHandler(this, 5)).create();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * With remove true, the posts leave the list, the reply count and lastLoadedFloor drop by one
     * per post, and the remaining post rows are renumbered. With remove false the rows stay and
     * only their built content is cleared, so they redraw in their new state.
     */
    public final void applyDeletedPosts(boolean remove, PostData... postDataArr) {
        if (!CollectionUtil.isEmpty(postDataArr)) {
            try {
                if (remove) {
                    topic.setReplyCount(topic.getReplyCount() - postDataArr.length);
                    int floorNumber = 0;
                    for (PostData deleted : postDataArr) {
                        posts.remove(deleted.getPostId());
                        lastLoadedFloor--;
                    }
                    adapter.getItems().removeAll(Arrays.asList(postDataArr));
                    // With firstLoadedFloor 10 and post rows left at positions 0, 2 and 3, they
                    // get floors 11, 12 and 13; ad and holder rows are skipped.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItem(i) instanceof PostData) {
                            ((PostData) adapter.getItem(i)).setFloor(firstLoadedFloor + floorNumber + 1);
                            floorNumber++;
                        }
                    }
                    updateFloorText();
                } else {
                    for (PostData clearPostContent : postDataArr) {
                        clearPostContent(clearPostContent);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * Builds the ad observables that accompany a page request. Subscribers get none. Others get 10
     * / page size + 1 rounds, each adding a TopicAdLoader observable and, depending on the ad
     * manager state, an ad slot pushed on fallbackAdStack with its own observable.
     */
    public final ArrayList createPageRequests() {
        ArrayList observableList = new ArrayList();
        int pageSize = getPageSize();
        // The pro build counts as a subscription, as do VIP, LightHouse or VipPlus accounts on the
        // free build.
        boolean isVipSubscription = MelvodexApp.instance.isPro() || ((MelvodexId.getInstance().isVIP() || MelvodexId.getInstance().isLightHouse() || MelvodexId.getInstance().isVipPlus()) && MelvodexApp.instance.isFree());
        int i;
        if (isVipSubscription) {
            i = 0;
        } else {
            i = 10;
            if (pageSize > 0) {
                // getPageSize always returns 5, so non-subscribers get 10 / 5 + 1 = 3 rounds.
                i = 10 / getPageSize() + 1;
            }
        }
        for (int index = 0; index < i; index++) {
            observableList.add(Observable.create(new TopicAdLoader(this)::emit, Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()));
            // The slot's index is the stack size before its own push, which is the position it
            // will occupy in fallbackAdStack.
            int fallbackAdStackIndex = fallbackAdStack.size();
            AdSlot adSlot = null;
            // State 2 uses a placeholder slot from createAd. State 3 builds an iterating slot and
            // registers it in the manager's holders, where onDestroy releases it. Any other state
            // adds no slot.
            if (getPostDataManager().state == 2) {
                adSlot = getPostDataManager().createAd("fake");
            } else if (getPostDataManager().state == 3) {
                AdLoader manager = getPostDataManager();
                if (manager.holders == null) {
                    manager.holders = new ArrayList();
                }
                int state = manager.state;
                if (state == 3) {
                    adSlot = new AdSlot(manager.context, manager.forumStatus, manager.placement, "iterate", state, fallbackAdStackIndex);
                    manager.holders.add(adSlot);
                }
            }
            if (adSlot != null) {
                adSlot.isDestroyed = true;
            }
            if (adSlot != null) {
                fallbackAdStack.push(adSlot);
                observableList.add(Observable.create(new DispatchHandler(this, 24, adSlot, false)::emit, Emitter.BackpressureMode.BUFFER));
            }
        }
        return observableList;
    }

    /**
     * Requests posts by zero-based index range, for example 20 to 29 for page 2. newLoadMode marks
     * a fresh range, headMode a prepend and tailMode an append; all three flags go to
     * ThreadPageSubscriber with the zipped result.
     */
    public final void loadPosts(int startPostNum, int endPostNum, boolean newLoadMode, boolean headMode, boolean tailMode) {
        ArrayList requests = createPageRequests();
        // On a new load, createPageObservable moves firstLoadedFloor to the start index right
        // away, before any result arrives.
        requests.add(createPageObservable(startPostNum, endPostNum, newLoadMode));
        if (newLoadMode && MelvodexApp.instance.isFree() && !MelvodexId.getInstance().isRealVip() && getPostDataManager().state == 3) {
            unlimitedAccess = false;
        }
        Observable.zip(requests, new TopicAdLoader(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThreadPageSubscriber(this, "get_thread", newLoadMode, headMode, tailMode));
    }

    /**
     * Resolves the UNDEFINED open mode from the loading preference, where "0" means the first
     * page, "2" the last page and anything else the first unread post. JUMP_TO_SPECIAL_POST
     * becomes JUMP_TO_FIRST_UNREAD here, because go-to-post is only handled in loadThreadByMode.
     */
    public final void loadTopic(boolean newLoadMode, boolean headMode, boolean tailMode) {
        if (threadParams.openMode == OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED) {
            switch (Prefs.getLoadingBehavior(activity)) {
                case "0":
                    threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST;
                    break;
                case "2":
                    threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST;
                    break;
                default:
                    threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD;
                    break;
            }
        }
        if (threadParams.openMode == OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST) {
            threadParams.openMode = OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD;
        }
        // Each mode ends in a page load. FIRST_UNREAD asks the server for the first unread post
        // when go-unread is supported or the API level is above 3, and otherwise falls back to the
        // first or last page by the same preference.
        switch (threadParams.openMode) {
            case OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_POST:
                loadPage(0, newLoadMode, headMode, tailMode);
                return;
            case OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_LATEST_POST:
                loadPage(getPageNum() - 1, newLoadMode, headMode, tailMode);
                return;
            case OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_FIRST_UNREAD:
                if (forumStatus.isSupportGoUnread() || forumStatus.getApiLevel() > 3) {
                    ArrayList requests = createPageRequests();
                    // The unread request asks for 10 posts around the first unread one.
                    requests.add(new ThreadActions(forumStatus, activity).rxGetThreadByUnread(topic.getId(), 10));
                    if (newLoadMode && MelvodexApp.instance.isFree() && !MelvodexId.getInstance().isRealVip() && getPostDataManager().state == 3) {
                        unlimitedAccess = false;
                    }
                    Observable.zip(requests, new ThreadLoadSwitch(this)).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThreadPageSubscriber(this, "get_thread_by_unread", newLoadMode, headMode, tailMode));
                } else if (Prefs.getLoadingBehavior(activity).equalsIgnoreCase("0")) {
                    loadPage(0, newLoadMode, headMode, tailMode);
                } else {
                    loadPage(getPageNum() - 1, newLoadMode, headMode, tailMode);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Turns a page into a post range. A fresh load honours threadParams.page and countPerPage when
     * set, rescaled to 10 per page: page 3 at 20 per page starts at post 60, which is page 6, so
     * posts 60 to 69 are requested.
     */
    public final void loadPage(int page, boolean newLoadMode, boolean headMode, boolean tailMode) {
        int startNum;
        // Negative pages, such as getPageNum() - 1 for a topic with no replies, become page 0.
        if (page < 0) {
            page = 0;
        }
        if (newLoadMode && this.threadParams.countPerPage != 0 && this.threadParams.page >= 0) {
            startNum = (this.threadParams.page * this.threadParams.countPerPage) / getCountPerPage();
        } else {
            startNum = page;
        }
        loadPosts(startNum * getCountPerPage(), ((startNum + 1) * getCountPerPage()) - 1, newLoadMode, headMode, tailMode);
    }

    public final void loadThreadInfo() {
        // Fetches the forum, maps it through ThreadLoadCallback on io, and delivers the status to
        // ForumStatusSubscriber on the main thread while the activity lives; the subforum load
        // starts alongside.
        activity.rxFetchForum(threadParams.melvodexForumId)
                .observeOn(Schedulers.io())
                .flatMap(new ThreadLoadCallback(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ForumStatusSubscriber(this));
        loadSubforums();
    }

    public final void loadSubforums() {
        // Runs only when the topic has a forum id, no subforums are held yet, and both the
        // activity and the forum status exist.
        if (StringUtil.notEmpty(topic.getForumId())
                && CollectionUtil.isEmpty(subforumList)) {
            activity.getApplicationContext();
            new ForumSelectionHandler(true);
            BaseForumActivity forumActivity = activity;
            ForumStatus status = forumStatus;
            if (forumActivity != null && status != null) {
                TaskExecutor queue = new ForumSelectionHandler(true);
                SubforumLoader task = new SubforumLoader(forumActivity, status, false, true);
                // The task searches with the forum's name as keyword, outside category mode, and
                // is queued and drained at once.
                task.keyword = status.melvodexForum.getName();
                task.enabled = true;
                task.categoryMode = false;
                queue.enqueue(task);
                queue.drainQueue();
            }
        }
    }

    public final AdLoader getPostDataManager() {
        // Creates the ad manager once per fragment. The topic's subforum comes from the topic
        // itself or else from the local subforum cache, and a cache hit is stored back on the
        // topic. The manager is built with subforumList as it stands at that moment.
        if (postDataManager == null) {
            Subforum subforum = null;
            if (this.topic != null && this.topic.getSubforum() != null) {
                subforum = this.topic.getSubforum();
            }
            if (subforum == null && this.topic != null && !StringUtil.isEmpty(this.topic.getForumId())) {
                // The cache lookup is keyed by the forum status id, so forumStatus must already be
                // set when the manager is first needed.
                subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(forumStatus.getId(), this.topic.getForumId());
                if (subforum != null) {
                    this.topic.setSubforum(subforum);
                }
            }
            postDataManager = new AdLoader(activity, forumStatus, subforumList, this.topic, "topic_detail");
        }
        return postDataManager;
    }

    public final int getPageSize() {
        // Makes sure the ad manager exists, then fixes the ad page size at 5 for the rest of the
        // fragment's life.
        if (cachedPageSize == 0) {
            getPostDataManager();
            this.cachedPageSize = 5;
        }
        return cachedPageSize;
    }

    public final HashMap getAdMap() {
        // Loads the rotating ad configuration for topic_detail on demand. An empty result is asked
        // for again on the next call.
        if (adMap.size() == 0) {
            adMap = AdLoader.getAdsByLoop(forumStatus, "topic_detail");
        }
        return adMap;
    }

    /**
     * Gray when voting is closed to the user, blue when open. highlighted picks which of the two
     * shades is used, depending on the theme. Voting is open when the poll allows it, has not
     * expired, and allows revoting or the user has no votes yet.
     */
    public final int getPollColor(boolean highlighted) {
        Poll poll = topic.getPoll();
        long createTime = Long.valueOf(topic.getCreateTimestamp());
        List<String> myVotesList = poll.getMyVotesList();
        boolean canVote = poll.isCanVoting()
                && (poll.getLength() <= 0 || new Date().getTime() / 1000L < createTime + poll.getLength())
                && (poll.isCanRevoting() || myVotesList == null || myVotesList.size() <= 0);
        int grayColor = ResUtil.getColor(activity, com.melvodex.base.R.color.text_gray_99);
        if (!canVote) {
            if (AppUtils.isLightTheme(activity)) {
                if (!highlighted) {
                    return ResUtil.getDarkColor(grayColor);
                }
            } else if (highlighted) {
                return ResUtil.getDarkColor(grayColor);
            }
            return grayColor;
        }
        if (highlighted) {
            return ResUtil.getColorByTheme(activity, com.melvodex.base.R.color.theme_light_blue_2092f2,
                    com.melvodex.base.R.color.theme_dark_blue_1a75c2);
        }
        return ResUtil.getColorByTheme(activity, com.melvodex.base.R.color.theme_dark_blue_1a75c2,
                com.melvodex.base.R.color.theme_light_blue_2092f2);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (forumStatus == null) {
            return;
        }
        // Returned cookies replace the forum's own and are cached before the thread reloads.
        if (requestCode == 2005 && data != null && data.getSerializableExtra("cookies") != null && (data.getSerializableExtra("cookies") instanceof HashMap)) {
            HashMap cookies = (HashMap) data.getSerializableExtra("cookies");
            ForumStatus forumStatus = this.forumStatus;
            forumStatus.cookies = cookies;
            ForumCacheHelper.cacheForumStatus(activity, forumStatus);
            loadThreadInfo();
            return;
        } else if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            // The reply count goes up locally, so page math includes the new reply before it is
            // fetched.
            this.topic.setReplyCount(this.topic.getReplyCount() + 1);
            ForumSubscribeHelper followPresenter = new ForumSubscribeHelper(activity, forumStatus);
            if (StringUtil.notEmpty(topic.getId())
                    && StringUtil.notEmpty(forumStatus.getForumId())
                    && forumStatus.isLogin()) {
                SubscribeTopic tak = TkForumDaoCore.getSubscribeTopicService().fetchTopic(forumStatus.getForumId(), topic.getId());
                BaseForumActivity activity = this.activity;
                int defaultType = AutoFollowSettingsFragment.DEFAULT_TYPE;
                SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean auto = sharedPre.getBoolean("AF_POST", true);
                // Auto-follow after a reply needs the AF_POST setting on (default true), no
                // earlier unsubscribe from this topic, and either no local subscription or a topic
                // not marked subscribed. NT_POST chooses the notification flag, 1 or 0.
                if (auto && !TkForumDaoCore.getSubscribeTopicService().checkIfEverUnsubscribed(forumStatus.getForumId(), topic.getId())
                        && (tak == null || !topic.isSubscribe())) {
                    followPresenter.subscribeTopic(this.topic.getId(), "full_reply", Prefs.getSettingBoolean(this.activity, "NT_POST") ? 1 : 0);
                    subscribeTopicRemote(false);
                    activity.invalidateOptionsMenu();
                }
            }
            // Logged-in users may also be asked to subscribe to the topic's subforum.
            if (forumStatus.isLogin())
                followPresenter.promptSubforumSubscribe(this.topic.getForumId());
            CharSequence toastText = this.activity.getString(R.string.replytopicsuccess);
            // The new reply is fetched only when the last page is loaded; otherwise a snackbar
            // with an OK action is shown instead.
            if (isOnLastPage()) {
                if (data != null &&
                        data.hasExtra("post") &&
                        data.getSerializableExtra("post") instanceof HashMap) {
                    HashMap map = (HashMap) data.getSerializableExtra("post");
                    // The reply result may report its status under stat or under state. A value of
                    // 1 means it awaits moderation, which changes the toast text.
                    int pState = map.get("stat") != null ? NumberUtil.parserInt(map.get("stat").toString())
                            : map.get("state") != null ? NumberUtil.parserInt(map.get("state").toString()) : 0;
                    if (pState == 1)
                        toastText = activity.getString(R.string.reply_post_needapproval_tip_message);
                }

                if (isOnLastPage()) {
                    if (!tailLoading) {
                        tailLoading = true;
                        adapter.removeBottomSpace();
                        adapter.addMelvodexLoading();
                        linearLayoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
                        // Fetches one page's worth starting right after the last loaded post, and
                        // appends it in tail mode.
                        int last = lastLoadedFloor + 1;
                        createPageObservable(
                                last,
                                last + getCountPerPage() - 1, false)
                                .flatMap(new TopicPageLoader(this))
                                .flatMap(new HiddenPostFilter(this))
                                .compose(activity.bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ThreadPageSubscriber(this, "get_thread", false, false, true));
                    }
                    followTopicIfNeeded();

                }
            } else {
                View listView = this.listView;
                Snackbar messageBar = Snackbar.make(listView, listView.getResources().getText(R.string.sso_status_action_confirm_melvodex_email_sent), Snackbar.LENGTH_LONG);
                messageBar.setAction(messageBar.getContext().getText(R.string.ok), new PreviousPageClickListener(this));
                messageBar.show();
            }
            Toast.makeText(this.activity, toastText, Toast.LENGTH_SHORT).show();

        } else if (requestCode == 40 && resultCode == Activity.RESULT_OK) {
            //get post id from edit post
            if (editingPostId != null && posts.get(editingPostId) != null) {
                // Floors are one-based, so the post at floor 15 is refetched as index 14.
                int floor = ((PostData) posts.get(editingPostId)).getFloor();
                refreshPostRange(floor - 1, floor - 1);
            }
        }
        // 902 can arrive with any request code, including the move callback below, which calls
        // this method again itself.
        if (resultCode == 902 && !CollectionUtil.isEmpty(deletedPosts)) {
            try {
                this.topic.setReplyCount(this.topic.getReplyCount() - deletedPosts.size());
                int postIndex = 0;
                for (PostData post : (ArrayList<PostData>) deletedPosts) {
                    this.lastLoadedFloor--;
                    posts.remove(post.getPostId());
                }
                this.adapter.getItems().removeAll(deletedPosts);
                this.adapter.notifyDataSetChanged();
                // Renumbers the remaining post rows from firstLoadedFloor + 1 in list order, the
                // same way applyDeletedPosts does.
                for (int position = 0; position < this.adapter.getItemCount(); position++) {
                    if (this.adapter.getItem(position) instanceof PostData) {
                        ((PostData) this.adapter.getItem(position)).setFloor(this.firstLoadedFloor + postIndex + 1);
                        postIndex++;
                    }
                }
                updateFloorText();
            } catch (Exception ignore) {
            }
        }
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK && data != null) {
            // An empty new title leaves the current one in place.
            String title = data.getStringExtra("new_title");
            if (StringUtil.notEmpty(title)) {
                topic.setTitle(title);
                adapter.notifyDataSetChanged();
            }
        }
        // The subforum picked for the menu's Move (TopicMenuListener, request 21): the topic goes there.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
            // The move is sent and the topic's forum id is updated without waiting for the reply.
            new ModerationActions(activity, forumStatus, 1).engine.call("m_move_topic", new ArrayList<Object>(Arrays.asList(topic.getId(), data.getStringExtra("forumId"))));
            topic.setForumId(data.getStringExtra("forumId"));
        }
        // The forum picked for a post's Move (PostMenuClickListener, PostActionModeCallback, request
        // 901): the posts in deletedPosts open a new topic there, under this topic's title, and once
        // moved they leave the thread as under result code 902.
        if (requestCode == 901 && resultCode == Activity.RESULT_OK && data != null) {
            // The ids are joined with commas into one request, under the topic's current title.
            ArrayList<String> ids = new ArrayList<>();
            for (PostData post : (ArrayList<PostData>) deletedPosts) ids.add(post.getPostId());
            new ThreadActions(forumStatus, activity).movePost(TextUtils.join(",", ids), topic.getTitle(), data.getStringExtra("forumId"), new SimpleTryTwiceCallBack() {
                @Override
                public void callBack(EngineResponse response) {
                    // On success the call passes request 901 with result 902 and null data, so
                    // only the 902 branch runs that time.
                    if (response.isSuccess()) onActivityResult(901, 902, null);
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void refreshPostRange(int startPostNum, int endPostNum) {
        // Refetches a post index range; ThreadSubscriber mode 0 receives it and updates the rows.
        new ThreadActions(this.forumStatus, this.activity).rxGetThreadByPage(this.topic.getId(), startPostNum, endPostNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.activity.bindToLifecycle()).subscribe(new ThreadSubscriber(this, 0));
    }

    @Override
    public final void onPostEvent(int postEventType, View view, int position) {
        if (-1 != position) {
            try {
                Object item = this.adapter.getItem(position);
                switch (postEventType) {
                    case 0:
                        openUserProfile((PostData) item);
                        return;
                    case 1:
                        // Forums without emotion types use the plain like toggle. Forums with them
                        // send likes through emotionReact.
                        if (CollectionUtil.isEmpty(forumStatus.getEmotionTypes())) {
                            PostData singlePost = (PostData) item;
                            if (singlePost.isCanLike() || singlePost.isLike()) {
                                if (singlePost.isLike()) {
                                    singlePost.unlikePost(activity, forumStatus);
                                } else {
                                    singlePost.discussionviewLikeAction(activity, forumStatus, topic);
                                    // Only a new like is reported to the like endpoint; an unlike
                                    // is not.
                                    sendLikeOrThank(singlePost, true);
                                }
                            }
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        emotionReact((PostData) item, position, "like");
                        return;
                    case 2:
                        quotePost((PostData) item);
                        return;
                    case 3: {
                        PostData singlePost = (PostData) item;
                        // A thank cannot be withdrawn, so tapping again only redraws the row.
                        if (!singlePost.isThank()) {
                            singlePost.discussionviewThankAction(activity, forumStatus);
                            sendLikeOrThank(singlePost, false);
                        }
                        adapter.notifyItemChanged(position);
                        return;
                    }
                    case 5:
                        reactToPost((PostData) item, true);
                        return;
                    case 6:
                        reactToPost((PostData) item, false);
                        return;
                    case 7:
                        // Selecting posts for the action mode needs a login; for guests the tap
                        // does nothing.
                        if (this.forumStatus.isLogin()) {
                            //select post
                            togglePostSelection((PostData) item);
                            return;
                        }
                        break;
                    case 8: {
                        // Opens the forum home, clearing the screens above it in the task.
                        ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(this.activity, this.forumStatus.melvodexForum);
                        builder.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                        builder.start();
                        return;
                    }
                    case 9:
                        ThreadPollActivity.launch(activity, this.forumStatus.getId(), this.topic);
                        return;
                    case 11: {
                        com.bumptech.glide.AccountSyncListener.openReactionList(activity, GaldeDexType.DISLIKE, forumStatus.getId(), topic.getId(), (PostData) item);
                        return;
                    }
                    case 13:
                        showPostMenu((PostData) item);
                        return;
                    case 14:
                        if (adapter.getItems().get(position) instanceof PostData) {
                            MelvodexTracker.getInstance().savePostActionType("Tip", MelvodexTracker.TrackerType.ALL);
                            // Tipping needs a signed-in, non-silent account. The award list opens
                            // only when the cached user's account id is the viewer's own, or when
                            // the post is the viewer's own; otherwise nothing happens.
                            if (MelvodexId.getInstance().isMelvodexIdLogin() && !MelvodexId.getInstance().isSilentUser()) {
                                PostData post = (PostData) adapter.getItems().get(position);
                                UserBean user = adapter.getUserBeanCache().get(post.getAuthor().getFuid() + "");
                                if (user == null) {
                                    user = new UserBean();
                                }
                                user.setForumUserDisplayName(post.getAuthor().getForumUserDisplayNameOrUserName());
                                user.setFid(this.forumStatus.getId());
                                user.setFuid(post.getAuthor().getFuid());
                                user.setForumAvatarUrl(post.getAuthor().getForumAvatarUrl());
                                if (user.getAuid() != MelvodexId.getInstance().getAuid() && !this.forumStatus.getUserId().equals(String.valueOf(post.getAuthor().getFuid()))) {
                                    break;
                                }
                                com.bumptech.glide.AccountSyncListener.openReactionList(activity, GaldeDexType.AWARD, forumStatus.getId(), topic.getId(), post);
                                return;
                            }
                            // Without such an account a dialog asks for a profile;
                            // DialogButtonListener mode 0 handles OK.
                            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            dialog.setTitle(R.string.profileMissing);
                            dialog.setMessage(R.string.requireProfileToGiftUser);
                            dialog.setPositiveButton(R.string.ok, new DialogButtonListener(this, 0));
                            dialog.setNegativeButton(R.string.cancel, new DismissClickListener(4));
                            dialog.create().show();
                            return;
                        }
                        break;
                    case 15:
                        if (adapter.getItems().get(position) instanceof PostData) {
                            PostData awardedPost = (PostData) adapter.getItems().get(position);
                            com.bumptech.glide.AccountSyncListener.openReactionList(activity, GaldeDexType.AWARD, forumStatus.getId(), topic.getId(), awardedPost);
                            return;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    public final void openUserProfile(PostData post) {
        // Guest authors on this forum have no profile to open.
        if (ForumStatus.isTtgGuest(forumStatus.melvodexForum, String.valueOf(post.getAuthor().getFuid()))) return;
        new OpenForumProfileBuilder(activity, forumStatus.getId().intValue())
                .setForumUserName(post.getAuthor().getForumUserDisplayNameOrUserName())
                .setForumUserId(String.valueOf(post.getAuthor().getFuid()))
                .setUserIconUrl(post.getAuthor().getForumAvatarUrl())
                .setNeedGetConfig(false)
                .create();
    }

    public final void quotePost(PostData postData) {
        // Quoting also follows the author, shows the loading dialog, fetches the quote text for
        // QuotePostCallback, and ends any post selection.
        if (checkTopicNotLocked()) {
            MelvodexTracker.getInstance().savePostActionType("Quote", MelvodexTracker.TrackerType.ALL);
            followAuthor(postData);
            showLoading();
            new ThreadActions(this.forumStatus, this.activity).getQuotePost(postData.getPostId(), new QuotePostCallback(this));
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
        }
    }

    /** Moves each post through m_move_post into a new topic of this title in the topic's forum. */
    public final void movePosts(int type, String title, ArrayList<PostData> posts) {
        for (PostData post : posts) {
            new ThreadActions(forumStatus, activity).movePost(post.getPostId(), title, topic.getForumId(), null);
        }
    }

    /** Copies the post's text to the clipboard. */
    public final void copyPost(PostData postData) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("post", postData.getPostContent()));
    }

    public final void showPostMenu(PostData postData) {
        // The listener is given the label list, so it can tell which action was chosen even though
        // items only appear when the post allows them.
        ArrayList menuItems = new ArrayList();
        if (postData.isCanEdit()) {
            menuItems.add(activity.getString(com.melvodex.postlib.R.string.QuickAction_Edit));
        }
        if (postData.isCanDelete()) {
            if (postData.isDeleted()) {
                menuItems.add(activity.getString(R.string.ThreadActivity_dlgitem_undelete));
            } else {
                menuItems.add(activity.getString(R.string.ThreadActivity_dlgitem_delete));
            }
        }
        if (postData.isCanApprove()) {
            if (postData.isApprove()) {
                menuItems.add(activity.getString(R.string.ThreadActivity_dlgitem_unapprove));
            } else {
                menuItems.add(activity.getString(R.string.ThreadActivity_dlgitem_approve));
            }
        }
        if (postData.isCanBan() && !postData.isBan()) {
            menuItems.add(activity.getString(R.string.ban) + " " + postData.getAuthor().getForumUserDisplayNameOrUserName());
        }
        // Move is hidden in lite mode even when the post allows it.
        if (postData.isCanMove() && !forumStatus.isLiteMode()) {
            menuItems.add(activity.getString(R.string.move));
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setItems((CharSequence[]) menuItems.toArray(new CharSequence[menuItems.size()]), new PostMenuClickListener(this, menuItems, postData, 0));
        builder.create().show();
        // The action mode is ended after the dialog opens.
        actionMode.finish();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Rebuilt on each invalidateOptionsMenu, and nothing is added until the forum status is
        // loaded. The item ids match the cases of onOptionsItemSelected.
        super.onCreateOptionsMenu(menu, inflater);
        if (forumStatus != null) {
            menu.clear();
            if (!optionsMenuDisabled) {
                menu.add(Menu.NONE, 0, 0, activity.getString(R.string.forumnavigateactivity_menu_refresh));
                if (threadParams.forceShowThread) {
                    menu.add(0, 42, Menu.NONE, activity.getString(R.string.done));
                } else {
                    // Subscription and reply items are hidden only for announcements on isVB
                    // forums.
                    if (this.forumStatus.isLogin() && (!topic.isAnn() || !forumStatus.isVB())) {
                        SubscribeTopic localSubscribeTopic = forumStatus.melvodexForum.getLocalSubscribeTopic(topic.getId());
                        // && binds before ||. The item shows as subscribed when logged in with the
                        // topic subscribed, or when a local subscription record exists that is not
                        // marked unsubscribed.
                        if (forumStatus.isLogin() && topic.isSubscribe() || localSubscribeTopic != null && !localSubscribeTopic.getIsUnsubscribed()) {
                            MenuItem unsubscribeItem = menu.add(0, 43, Menu.NONE, activity.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe));
                            unsubscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            unsubscribeItem.setIcon(ForumColorManager.getInstance().getIcon(activity, DrawableIds.menu_subscribed));
                        } else {
                            MenuItem subscribeItem = menu.add(0, 15, Menu.NONE, activity.getString(R.string.forumnavigateactivity_menu_subscribe));
                            subscribeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            subscribeItem.setIcon(ForumColorManager.getInstance().getIcon(activity, DrawableIds.menu_unsubscribed));
                        }
                    }
                    if (this.forumStatus.isLogin() && (!topic.isAnn() || !forumStatus.isVB()) && topic.isCanReply()) {
                        menu.add(0, 38, Menu.NONE, activity.getString(R.string.forumnavigateactivity_dlg_item_reply));
                    }
                    if (topic.isCanApprove() || topic.isCanClose() || topic.isCanDelete() || topic.isCanStick() || topic.isCanMove()) {
                        menu.add(0, 45, Menu.NONE, activity.getString(R.string.ThreadActivity_menu_moderate));
                    }
                    // Share, open in browser and copy link appear only for the listed forum
                    // software types, or for a forum whose type is proboards.
                    if (forumStatus.isVB() || forumStatus.isIP() || forumStatus.isSMF() || forumStatus.isPB() || forumStatus.isXF() || forumStatus.isMB() ||
                            forumStatus.isBB() || forumStatus.isKN1() || forumStatus.isKN2() || forumStatus.isYUKU() || (forumStatus.melvodexForum.getType() != null && forumStatus.melvodexForum.getType().equals("proboards"))) {
                        menu.add(0, 46, Menu.NONE, activity.getString(R.string.action_share));
                        menu.add(0, 44, Menu.NONE, activity.getString(R.string.open_in_broswer));
                        menu.add(0, 22, Menu.NONE, activity.getString(R.string.menu_copy_url));
                    }
                    // Search in topic needs advanced search and a non-announcement topic, plus
                    // search rights for members or guest search for guests.
                    if (forumStatus.isAdvancedSearch() && !topic.isAnn() && (forumStatus.isLogin() ? forumStatus.isCanSearch() : forumStatus.isGuestSearch())) {
                        MenuItem searchItem = menu.add(1, 7008, Menu.NONE, getString(R.string.forumnavigateactivity_menu_search));
                        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                        searchItem.setIcon(ForumColorManager.getInstance().getIcon(activity, DrawableIds.ic_menu_search_dark));
                    }
                }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 0:
                // Refresh reloads the page holding the first visible post. Floor 27 gives 26 - (26
                // % 10) = index 20, so posts 20 to 29 are refreshed.
                if (!refreshLayout.isRefreshing()) {
                    try {
                        // Scans forward from the first visible row, so an ad or loading row at the
                        // top is passed over.
                        for (int position = linearLayoutManager.findFirstVisibleItemPosition(); position < adapter.getItemCount(); position++) {
                            if (adapter.getItem(position) instanceof PostData) {
                                int pageStartFloor = (((PostData) adapter.getItem(position)).getFloor() - 1) - ((((PostData) adapter.getItem(position)).getFloor() - 1) % getCountPerPage());
                                refreshLayout.setEnabled(true);
                                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                refreshLayout.post(() -> {
                                    refreshLayout.setRefreshing(true);
                                    refreshPostRange(pageStartFloor, pageStartFloor + getCountPerPage() - 1);
                                });
                                break;
                            }
                        }
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
                break;
            case 7008:
                //search
                if (topic != null) {
                    BaseActivity searchActivity = this.activity;
                    MelvodexForum melvodexForum = forumStatus.melvodexForum;
                    String threadId = topic.getId();
                    String hint = this.activity.getString(R.string.in_this_topic);
                    boolean searchActive = ForumSearchActivity.hasPresetKeyword;
                    if (melvodexForum != null) {
                        Intent intent = new Intent(searchActivity, ForumSearchActivity.class);
                        intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                        intent.putExtra("thread_id", threadId);
                        intent.putExtra("extra_recommend", false);
                        intent.putExtra("extra_hint", hint);
                        intent.putExtra("extra_channel", "channel_thread");
                        searchActivity.startActivity(intent);
                    }
                }
                break;
            case android.R.id.home:
                exitThread();
                return true;
            case 45: {
                // Labels again identify the chosen action for TopicMenuListener. Each toggle
                // offers the opposite of the topic's current state.
                ArrayList moderationItems = new ArrayList();
                if (topic.isCanStick()) {
                    if (!topic.isSticked()) {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_stick));
                    } else {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_unstick));
                    }
                }
                if (topic.isCanDelete()) {
                    if (topic.isDeleted()) {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_undelete));
                    } else {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_delete));
                    }
                }
                if (topic.isCanApprove()) {
                    if (topic.isApproved()) {
                        moderationItems.add(activity.getString(R.string.ThreadActivity_dlgitem_unapprove));
                    } else {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_approve));
                    }
                }
                if (topic.isCanClose()) {
                    if (topic.isClosed()) {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_open));
                    } else {
                        moderationItems.add(activity.getString(R.string.ForumMenuAdapter_topic_menu_close));
                    }
                }
                if (topic.isCanMerge() && !topic.isRedirect()) {
                    moderationItems.add(activity.getString(R.string.moderation_topic_dialog_merge));
                }
                if (topic.isCanMove() && !forumStatus.isLiteMode()) {
                    moderationItems.add(activity.getString(R.string.move));
                }
                // Ban is hidden for the viewer's own topic and for an author already banned.
                if (topic.isCanBan() && !forumStatus.getUserName().equals(topic.getRealName()) && !topic.isBan()) {
                    moderationItems.add(activity.getString(R.string.ban) + " " + topic.getRealName());
                }
                if (topic.isCanRename()) {
                    moderationItems.add(activity.getString(R.string.rename_topic));
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setItems((CharSequence[]) moderationItems.toArray(new CharSequence[moderationItems.size()]), new TopicMenuListener(this, moderationItems));
                String title = topic.getTitle();
                builder.setTitle(title);
                builder.create().show();
                return true;
            }
            case 44:
                try {
                    String postId = topic.getId();
                    // Builds the topic's web address and opens it; failures are ignored.
                    String url = new ForumLinkTask(this.activity, this.forumStatus).getTopicUrl(postId, topic.getTitle(), topic.getForumId(), topic.isAnn(), false, true);
                    OpenWebViewUtil.openNormalWeb(this.activity, url);
                } catch (Exception ignore) {
                }
                return true;
            case 22:
                // Copy Share Url
                new ForumLinkTask(this.activity, this.forumStatus)
                        .rxGetShareLink(topic)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.activity.bindToLifecycle())
                        .subscribe(new CopyUrlSubscriber(this));
                return true;
            case 38:
                replyTopic();
                break;
            case 46:
                shareThread();
                return true;
            case 15:
                // If the account does not follow the forum yet, it is followed first; the
                // subscription happens either way.
                if (TkAccountManager.getInstance().isFollowed(forumStatus.melvodexForum.getId())) {
                    subscribeTopic();
                } else {
                    ActivityTransitions.followForum(activity, forumStatus.melvodexForum, true);
                    subscribeTopic();
                }
                followTopicIfNeeded();
                break;
            case 42://Done
                activity.finish();
                break;
            case 43: {//Unsubscribe
                // Unsubscribing updates the forum, the topic flag and any local subscription
                // record, logs the unsubscription with the directory service, then notifies
                // listeners on the bus and rebuilds the menu.
                new TopicUnsubscriber(activity).unsubscribeTopic(forumStatus, topic);
                String topicId = topic.getId();
                if (topic != null) {
                    topic.setSubscribe(false);
                }
                Context context = activity;
                ForumStatus status = forumStatus;
                ArrayList unsubscribeList = new ArrayList();
                Context applicationContext = context.getApplicationContext();
                if (null != applicationContext)
                    context = applicationContext;
                String forumId = "" + forumStatus.melvodexForum.getId();
                String userId = forumStatus.melvodexForum.getUserId();
                SubscribeTopic subTopic = new SubscribeTopic();
                subTopic.setTopicId(topicId);
                subTopic.setMelvodexForumId(forumId);
                if (status.melvodexForum.getLocalSubscribeTopic(topicId) != null) {
                    status.melvodexForum.unSubscribeTopic(topicId);
                }
                BaseGetAction.doAction(context, DirectoryUrlUtil.getLogUnsubscription(context, forumId, topicId), new EmptyCallback());
                BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|unsubscrbe_topic");
                this.activity.invalidateOptionsMenu();
                return true;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void shareThread() {
        // Fetches a share link for the topic; ThreadSubscriber mode 2 receives it.
        new ForumLinkTask(activity, forumStatus)
                .rxGetShareLink(topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(new ThreadSubscriber(this, 2));
    }

    public final void subscribeTopic() {
        // Subscribes on the forum with a toast, marks the topic, records the subscription through
        // TopicSubscriber when the topic id is known, and broadcasts the change.
        subscribeTopicRemote(true);
        String space_topic_id = topic.getId();
        topic.setSubscribe(true);
        if (!StringUtil.isEmpty(space_topic_id)) {
            new TopicSubscriber(activity, forumStatus)
                    .subscribe(
                            forumStatus.melvodexForum.getId(),
                            forumStatus.melvodexForum.getUserId(),
                            space_topic_id
                    );
        }
        BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|subscribe_topic");
        activity.invalidateOptionsMenu();
    }

    public final void subscribeTopicRemote(boolean showToast) {
        // Skipped for guests and for banned, unapproved, inactive or validating accounts.
        // Otherwise subscribe_topic is sent once, without a retry, and the topic is marked
        // subscribed.
        if (forumStatus.isLogin() &&
                !"banned".equals(forumStatus.getUserType()) &&
                !"unapproved".equals(forumStatus.getUserType()) &&
                !"inactive".equals(forumStatus.getUserType()) &&
                !"validating".equals(forumStatus.getUserType())) {

            BaseForumActivity activity = this.activity;
            TopicUnsubscriber subscriber = new TopicUnsubscriber(activity);
            ForumStatus forumStatus = this.forumStatus;
            Topic topic = this.topic;
            if (forumStatus != null) {
                subscriber.engine = new MelvodexEngine(subscriber, forumStatus, activity);
                subscriber.tryTwice = false;
                ArrayList params = new ArrayList();
                params.add(topic.getId());
                topic.setSubscribe(true);
                subscriber.engine.call("subscribe_topic", params);
                if (showToast) {
                    Toast.makeText(activity, activity.getString(R.string.subscribe_topic_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void replyTopic() {

        if (!checkTopicNotLocked())
            return;

        // The editor opens with no quoted post and upload allowed only if the topic permits it.
        ActivityTransitions.openReplyEditor(activity, forumStatus, topic, null, null, 0, topic.isCanUpload());

    }

    public final void exitThread() {
        // Up navigation. HomeTabRouter gets the first chance using intentFrom and intentBackTo. If
        // it declines, push and share openings go to the forum home, top-topic notifications go to
        // the account entry screen, and everything else just finishes.
        BaseActivity activity = this.activity;
        if (null == activity)
            return;

        if (threadParams != null) {
            // Without a forum status, the account is looked up by the forum id in the params.
            MelvodexForum mMelvodexForum = forumStatus != null ?
                    forumStatus.melvodexForum :
                    TkAccountManager
                            .getInstance()
                            .getAccountById(threadParams.melvodexForumId);

            if (mMelvodexForum != null) {
                HomeTabRouter router = new HomeTabRouter(this.activity, mMelvodexForum, threadParams.intentFrom, threadParams.intentBackTo);
                if (router.navigate()) {
                    this.activity.finish();
                } else {
                    if (threadParams.isFromPush || threadParams.isShare) {
                        new ForumOpenIntentBuilder(this.activity, mMelvodexForum).start();
                        this.activity.finish();
                    } else if (this.threadParams.isFromTopTopicNotification) {
                        Intent intent = new Intent(this.activity, AccountEntryActivity.class);
                        startActivity(intent);
                        this.activity.finish();
                    } else {
                        this.activity.finish();
                    }
                }
            } else {
                this.activity.finish();
                return;
            }
        } else {
            activity.finish();
            return;
        }

    }

    public final void updateFloorText() {
        // Shows the floor of the lowest visible post, scanning up from the last visible row; for a
        // collapsed group its first post counts. Errors, such as no visible row, are ignored.
        try {
            if (adapter.getItemCount() != 0) {
                int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                for (int position = lastVisible; position >= 0; position--) {
                    if (adapter.getItem(position) instanceof PostListHolder) {
                        if (CollectionUtil.notEmpty(((PostListHolder) adapter.getItem(position)).items)) {
                            floatingPageNavigationView.setText(((PostListHolder) adapter.getItem(position)).items.get(0).getFloor(), topic.getReplyCount());
                            break;
                        }

                    } else if (adapter.getItem(position) instanceof PostData) {
                        floatingPageNavigationView.setText(((PostData) adapter.getItem(position)).getFloor(), topic.getReplyCount());
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the horizontal margin dimension, which can differ between configurations.
        super.onConfigurationChanged(newConfig);
        if (listView != null) {
            int padding = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            listView.setPadding(padding, 0, padding, 0);
        }
    }

    // Implementation of IThreadBreadcrumbEventListener interface
    @Override
    public final void onBreadcrumbClicked(int index) {
        // The last breadcrumb opens the forum's category list; earlier ones open the subforum at
        // the same index.
        if (index == breadCrumbTitleList.size() - 1) {
            openSubforum("open_categories");
        } else {
            openSubforum(((Subforum) subforumList.get(index)).getSubforumId());
        }
    }

    // Implementation of IThreadBreadcrumbEventListener interface
    @Override
    public final ArrayList getBreadCrumbTitleList() {
        return breadCrumbTitleList;
    }

    public final void openSubforum(String subForumId) {
        // open_categories is a marker, not a subforum id: it reopens the forum home and clears the
        // screens above it.
        if (subForumId.equals("open_categories")) {
            ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(activity, forumStatus.melvodexForum);
            builder.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
            builder.start();
        } else
            SubForumActivity.start(activity, forumStatus.melvodexForum, subForumId);
    }

    // Implementation of IThreadInfoAccess interface
    @Override
    public final ForumStatus getForumStatus() {
        return forumStatus;
    }

    // Implementation of IThreadInfoAccess interface
    @Override
    public final Topic getTopic() {
        return topic;
    }

    // Implementation of IThreadInfoAccess interface
    @Override
    public final int getTotalPostNum() {
        return topic.getReplyCount();
    }

    // Implementation of IThreadInfoAccess interface
    @Override
    public final int getCountPerPage() {
        // Fixed at 10; all page arithmetic in the fragment uses this value.
        return 10;
    }

    // Implementation of IThreadInfoAccess interface
    @Override
    public final int getPageNum() {
        // Rounds the reply count up to whole pages: 25 replies give 3, 20 give 2, 0 gives 0.
        int num = topic.getReplyCount();

        int pageNum = num / getCountPerPage();

        if ((double) num / getCountPerPage() > pageNum) {
            pageNum++;
        }
        return pageNum;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the params survive recreation; posts are fetched again.
        outState.putParcelable("forum_thread_params", threadParams);
    }

    public final void showLoading() {
        // Creates a cancelable, indeterminate dialog once and reuses it. Showing is posted through
        // ThreadViewRunnable mode 0, and only when the dialog is not already visible.
        if (getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getActivity());
                loadingDialog.setMessage(getActivity().getResources().getString(R.string.loading));
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
            }

            if (!loadingDialog.isShowing()) {
                new Handler().post(new ThreadViewRunnable(this, 0));
            }
        }
    }

    public final Observable createPageObservable(final int startPostNum, final int endPostNum, boolean newLoad) {
        // A new load moves firstLoadedFloor to the start index at once. Other loads leave it, so
        // numbering stays relative to the existing range.
        if (newLoad)
            this.firstLoadedFloor = startPostNum;
        return new ThreadActions(forumStatus, activity).rxGetThreadByPage(topic.getId(), startPostNum, endPostNum);
    }

    public final void updateDeletedStatus() {
        // The deleted banner is visible exactly while the topic is marked deleted.
        if (topic.isDeleted())
            deleteStatusView.setVisibility(View.VISIBLE);
        else
            deleteStatusView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    public final void togglePostSelection(PostData postData) {
        // The first pick starts the action mode, and later picks add or remove posts by equality.
        // Removing the last one finishes the mode. The menu is rebuilt when the count moves
        // between one and more than one, and the title shows the author for one post or a count
        // for several.
        if (CollectionUtil.isEmpty(selectedPosts)) {
            selectedPosts.add(postData);
            actionMode = activity.getToolbar().startActionMode(actionModeCallback);
            updateActionModeMenu();
        } else if (!selectedPosts.contains(postData)) {
            if (selectedPosts.size() == 1) {
                selectedPosts.add(postData);
                updateActionModeMenu();
            } else {
                selectedPosts.add(postData);
            }
        } else {
            selectedPosts.remove(postData);

            if (selectedPosts.size() == 0) {
                actionMode.finish();
            } else if (selectedPosts.size() == 1)
                updateActionModeMenu();
        }
        if (actionMode != null) {
            if (selectedPosts.size() == 1) {
                actionMode.setTitle(((PostData) (selectedPosts.get(0))).getAuthor().getForumUserDisplayNameOrUserName());
            } else if (selectedPosts.size() > 1) {
                actionMode.setTitle(String.format(activity.getString(R.string.multi_quote_string), selectedPosts.size()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateActionModeMenu() {
        // Clears group 0 and refills it. Quote appears when replying is possible. One selected
        // post adds moderate, dislike, share, report and link items; several add move or delete
        // only when every selected post allows it.
        if (actionMode != null && activity != null) {
            Menu menu = actionMode.getMenu();
            menu.removeGroup(0);
            if (!topic.isAnn() || !forumStatus.isVB()) {
                if (topic.isCanReply()) {
                    menu.add(0, 1041, 0, activity.getString(com.melvodex.postlib.R.string.QuickAction_Quote)).setIcon(ResUtil.getWhiteIcon(activity, DrawableIds.bubble_reply_dark)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }
            if (selectedPosts.size() == 1) {
                PostData singlePostData = (PostData) selectedPosts.get(0);
                MenuItem dislikeMenuItem = null;
                // Moderate appears for an editable post when the user cannot otherwise moderate
                // and cannot delete it, or for an editable post on forums where isBB is false, or
                // for a deletable post.
                if (singlePostData.isCanEdit() && !forumStatus.isCanModerate() && !singlePostData.isCanDelete()) {
                    menu.add(0, 1044, 0, activity.getString(R.string.ThreadActivity_menu_moderate)).setIcon(ResUtil.getWhiteIcon(activity, DrawableIds.bubble_modif_dark)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                } else if (singlePostData.isCanEdit() && !forumStatus.isBB() || singlePostData.isCanDelete()) {
                    menu.add(0, 1044, 0, activity.getString(R.string.ThreadActivity_menu_moderate)).setIcon(ResUtil.getWhiteIcon(activity, DrawableIds.bubble_modif_dark)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
                if (forumStatus.getEmotionTypes().contains("dislike")) {
                    dislikeMenuItem = menu.add(0, 1148, 0, R.string.QuickAction_DisLike);
                    dislikeMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }

                // The dislike item reads Disliked when the viewer's dislike is highlighted. A
                // viewer entry with the count is added when the count is above zero.
                if (CollectionUtil.notEmpty(singlePostData.getEmotionDataList()))
                    for (PostData.EmotionData data : singlePostData.getEmotionDataList())
                        if ("dislike".equals(data.getEmotionName())) {
                            if (data.isHighLight() && dislikeMenuItem != null)
                                dislikeMenuItem.setTitle(R.string.QuickAction_DisLiked);
                            if (data.getCount() > 0 && dislikeMenuItem != null)
                                menu.add(0, 1149, 0, activity.getString(R.string.QuickAction_view_disliker) + "(" + data.getCount() + ")")
                                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                            break;
                        }
                menu.add(0, 1045, 0, activity.getString(R.string.QuickAction_Share)).setIcon(ResUtil.getWhiteIcon(activity, DrawableIds.bubble_share_dark)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                if (singlePostData.isCanReport()) {
                    menu.add(0, 1142, 0, activity.getString(R.string.ThreadActivity_dlgitem_report)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
                menu.add(0, 1144, 0, activity.getString(R.string.copy_url)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                menu.add(0, 1146, 0, activity.getString(R.string.open_post_in_broswer)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else if (selectedPosts.size() > 1) {
                boolean canMoveAll = true;
                boolean canDeleteAll = true;
                int i = 0;
                while (i < selectedPosts.size()) {
                    if (!((PostData) selectedPosts.get(i)).isCanMove()) {
                        canMoveAll = false;
                    }
                    // A post that is already deleted also blocks the multi-delete item.
                    if (((PostData) selectedPosts.get(i)).isDeleted() || !((PostData) selectedPosts.get(i)).isCanDelete()) {
                        canDeleteAll = false;
                    }
                    i++;
                }
                if (canMoveAll && activity != null) {
                    menu.add(0, 5000, 0, activity.getString(R.string.action_mode_moderate_move_post)).setIcon(ResUtil.getWhiteIcon(activity, ThemeUtils.pickByTheme(activity, DrawableIds.bubble_move_dark, DrawableIds.bubble_move_dark))).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
                if (canDeleteAll && activity != null) {
                    menu.add(0, 1102, 0, activity.getString(R.string.ForumMenuAdapter_topic_menu_delete)).setIcon(ResUtil.getWhiteIcon(activity, ThemeUtils.pickByTheme(activity, DrawableIds.bubble_delete_dark, DrawableIds.bubble_delete_dark))).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        }
    }

    public final void emotionReact(PostData post, int position, String reaction) {
        // Accounts in a restricted state get a toast naming the state, and reacting to one's own
        // post is refused. Otherwise the matching emotion is toggled locally, its count moves by
        // one, and add_post_emotion is sent. Errors in the reply are only logged.
        Context context = activity;
        ForumStatus forumStatus = this.forumStatus;
        if ("banned".equals(forumStatus.getUserType())
                || "unapproved".equals(forumStatus.getUserType())
                || "inactive".equals(forumStatus.getUserType())
                || "validating".equals(forumStatus.getUserType())) {
            CharSequence string = "";
            if ("banned".equals(forumStatus.getUserType()))
                string = context.getString(R.string.forum_account_status_banned);
            else if ("unapproved".equals(forumStatus.getUserType()))
                string = context.getString(R.string.forum_account_status_unapproved);
            else if ("inactive".equals(forumStatus.getUserType()))
                string = context.getString(R.string.forum_account_status_inactive);
            else if ("validating".equals(forumStatus.getUserType()))
                string = context.getString(R.string.forum_account_status_validating);
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        } else if (post.getAuthor().getFuid() == NumberUtil.parserInt(forumStatus.getUserId())) {
            if ("dislike".equals(reaction)) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_dislike_yourself), Toast.LENGTH_SHORT).show();
            } else if ("like".equals(reaction)) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_like_yourself), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!CollectionUtil.isEmpty(post.getEmotionDataList())) {
                Iterator<PostData.EmotionData> emotionDataIterator = post.getEmotionDataList().iterator();
                while (emotionDataIterator.hasNext()) {
                    PostData.EmotionData emotionData = emotionDataIterator.next();
                    // Only the first entry with this name is toggled. A list holding other
                    // emotions but not this one changes nothing locally, though the request is
                    // still sent.
                    if (emotionData.getEmotionName().equals(reaction)) {
                        if (emotionData.isHighLight()) {
                            emotionData.setHighLight(false);
                            emotionData.setCount(emotionData.getCount() - 1);
                            if ("dislike".equals(reaction)) {
                                MelvodexId.getInstance().undoDisLike(forumStatus.getId(), post.getPostId());
                            }
                        } else {
                            if ("like".equals(reaction)) {
                                sendLikeOrThank(post, true);
                            }
                            emotionData.setHighLight(true);
                            emotionData.setCount(emotionData.getCount() + 1);
                        }
                        break;
                    }
                }
            } else {
                // A post with no emotions yet gets a new highlighted entry with count 1.
                PostData.EmotionData newEmotion = new PostData.EmotionData();
                newEmotion.setEmotionName(reaction);
                newEmotion.setHighLight(true);
                newEmotion.setCount(newEmotion.getCount() + 1);
                if ("like".equals(reaction)) {
                    sendLikeOrThank(post, true);
                }
                post.getEmotionDataList().add(newEmotion);
            }
            // Dislike changes are not redrawn here.
            if (!"dislike".equals(reaction)) {
                adapter.notifyItemChanged(position);
            }
            ForumContextHolder contextHolder = new ForumContextHolder(activity, forumStatus);
            String postId = post.getPostId();
            // add_post_emotion; the reply is read as an ActionResult.
            ArrayList reactParams = new ArrayList();
            reactParams.add(postId);
            reactParams.add(reaction);
            // The engine is created when the observable is subscribed, on the io scheduler, with
            // the forum and context taken from the ForumContextHolder.
            Observable.create(emitter -> new MelvodexEngine(new ResponseEmitterCallback((Emitter) emitter, 5), contextHolder.forum, contextHolder.appContext)
                    .call(ForumActionConstant.ADD_POST_EMOTION, reactParams), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(result -> {
            }, L::e);
        }
    }

    public final void followTopicIfNeeded() {

        // When the account manager wants this forum followed, the follow card is marked as
        // following, the banner's shown flag is cleared, ThreadViewRunnable mode 1 is scheduled
        // for 500 ms later, and the forum is handed to ForumFollowPresenter.
        if (TkAccountManager.getInstance().isNeedToFollow(forumStatus.getId())) {

            followForumCard.setFollowingForUI(true);

            bannerBehavior.isShown = false;

            ReentrantLock reentrantLock = new ReentrantLock();

            LockTaskNode lockTaskNode = new LockTaskNode(reentrantLock, null);

            Handler looperHandler = new LooperHandler();
            ThreadViewRunnable runnable = new ThreadViewRunnable(this, 1);

            LockTaskNode newNode = new LockTaskNode(reentrantLock, runnable);
            ReentrantLock lock = lockTaskNode.lock;
            // The runnable's node is linked in after the head node while the node's lock is held,
            // and only then posted.
            lock.lock();
            try {
                LockTaskNode nextNode = lockTaskNode.next;
                if (nextNode != null) {
                    nextNode.prev = newNode;
                }
                newNode.next = nextNode;
                lockTaskNode.next = newNode;
                newNode.prev = lockTaskNode;
            } finally {
                lock.unlock();
            }
            looperHandler.postDelayed(newNode.runnable, 500L);

            //Follow now
            ForumFollowPresenter followPresenter = new ForumFollowPresenter(activity);
            forumStatus.melvodexForum.getSiteType();
            followPresenter.setForum(forumStatus.melvodexForum);
        }

    }

    public final void deleteMultiPosts(int state, String reason, ArrayList selectedPosts) {
        // Every post is marked deleted first. State 2 then removes them from the list, while other
        // states keep them and redraw them, and only after that is the server called.
        for (int i = 0; i < selectedPosts.size(); i++) {
            PostData postData = (PostData) selectedPosts.get(i);
            postData.setIsDeleted(true);
        }
        applyDeletedPosts(state == 2, (PostData[]) selectedPosts.toArray(new PostData[selectedPosts.size()]));
        adapter.notifyDataSetChanged();
        // A copy: the selection handed in is cleared as the action mode ends, before the delete runs.
        new ThreadActions(forumStatus, activity).deleteMultiPost(state, reason, new ArrayList<PostData>(selectedPosts)).compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionCallback(8));
    }

    public final void deletePost(PostData postData, boolean deletePost) {
        // Delete opens a dialog. With reason, advanced delete or ban support it shows just the
        // matching fields and hands them to BanDialogClickListener; otherwise a plain confirmation
        // goes to PostMenuClickListener. Undelete acts at once, with no dialog.
        androidx.appcompat.app.AlertDialog dialog;
        if (deletePost) {
            if (forumStatus.isDeleteReason() || forumStatus.isAdvanceDelete() || postData.isCanBan()) {
                LinearLayout deletePostView = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutResources.deletetopic, null);
                RadioGroup typeGroup = (RadioGroup) deletePostView.findViewById(ViewIds.delete_type);
                EditText editText = (EditText) deletePostView.findViewById(ViewIds.delete_reason);
                RadioButton softDeleteButton = (RadioButton) deletePostView.findViewById(ViewIds.soft_delete);
                RadioButton hardDeleteButton = (RadioButton) deletePostView.findViewById(ViewIds.hard_delete);
                // Soft delete is preselected. The hard delete button is passed to the listener so
                // it can read which choice was made.
                softDeleteButton.setChecked(true);
                String deletePostId = postData.getPostId();
                CheckBox deleteOtherPosts = (CheckBox) deletePostView.findViewById(ViewIds.delete_other_post);
                deleteOtherPosts.setText(activity.getString(R.string.ban) + " " + postData.getAuthor().getForumUserDisplayNameOrUserName());
                if (!forumStatus.isAdvanceDelete()) {
                    typeGroup.setVisibility(View.GONE);
                }
                if (!forumStatus.isDeleteReason()) {
                    editText.setVisibility(View.GONE);
                }
                if (!postData.isCanBan()) {
                    deleteOtherPosts.setVisibility(View.GONE);
                }
                androidx.appcompat.app.AlertDialog.Builder deleteDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                String dialogTitle = activity.getString(R.string.delete_reason_dialog_title);
                deleteDialog.setTitle(dialogTitle);
                deleteDialog.setView(deletePostView);
                // The dialog cannot be dismissed by tapping outside it; only submit or cancel
                // closes it.
                deleteDialog.setCancelable(false);
                String title = activity.getString(R.string.submit);
                deleteDialog.setPositiveButton(
                        title,
                        new BanDialogClickListener(
                                this,
                                editText,
                                hardDeleteButton,
                                postData,
                                deletePostId));
                deleteDialog.setNegativeButton(activity.getString(R.string.cancel), new EditTextDialogListener(this, editText, 2));
                dialog = deleteDialog.create();
                // The ban checkbox listener is given the built dialog and the post.
                deleteOtherPosts.setOnCheckedChangeListener(new BanCheckListener(this, dialog, postData));
            } else {
                String deletePostId = postData.getPostId();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                String dialogTitle = activity.getString(R.string.delete_post);
                builder.setTitle(dialogTitle);
                builder.setCancelable(false);
                String title = activity.getString(R.string.submit);
                builder.setPositiveButton(
                        title,
                        new PostMenuClickListener(
                                this,
                                postData,
                                deletePostId));
                builder.setNegativeButton(activity.getString(R.string.cancel), new DismissClickListener(5));
                dialog = builder.create();
            }
            dialog.show();
        } else {
            // Undelete updates the post locally first, then sends the request with no callback.
            postData.setIsDeleted(false);
            clearPostContent(postData);
            adapter.notifyDataSetChanged();
            new ThreadActions(forumStatus, activity).unDeletePost(postData.getPostId(), null);
        }
    }

    public final void approvePost(PostData postData, boolean approve) {
        // The local flag and the toast change before the approve request is sent without a
        // callback.
        postData.setApprove(approve);
        if (approve) {
            Toast.makeText(activity, activity.getString(R.string.post_approve_successful_msg), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.post_unapprove_successful_msg), Toast.LENGTH_LONG).show();
        }
        new ThreadActions(forumStatus, activity).approvePost(approve, postData.getPostId(), null);
        adapter.notifyDataSetChanged();
    }

    public final void followAuthor(PostData postData) {
        // Follows the post's author unless the cached user shows they were unfollowed before; an
        // author missing from the cache is always followed.
        UserBean progress = adapter.getUserBeanCache().get(String.valueOf(postData.getAuthor().getFuid()));
        if (progress == null || !Prefs.everUnfollowedUser(activity, progress.getAuid() + "", forumStatus.getForumId(), progress.getFuid() + "")) {
            new ForumFollowUserActions(activity, forumStatus.melvodexForum)
                    .rxFollowForumUser(postData.getAuthor().getFuid(), postData.getAuthor().getForumUserDisplayNameOrUserName(), true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new ActionCallback(7));
        }
    }

    public final void sendLikeOrThank(PostData postData, boolean isLike) {
        // Reports a like or thank to the service with account id, token and whichever topic and
        // post fields are non-empty. It also records the action, bumps the rate-us counter once,
        // may auto-subscribe to the topic, and follows the author.
        BaseForumActivity activity = this.activity;
        MelvodexLikeParameter parameter = postData.getMelvodexLikeParameter(MelvodexLikeParameter.CANCELLIKE, this.forumStatus, this.topic);
        HashMap params = PostParam.init(activity).putAuId().putToken().build();
        if (!StringUtil.isEmpty(parameter.getForumId())) {
            params.put("fid", parameter.getForumId());
        }
        if (!StringUtil.isEmpty(parameter.getUid())) {
            params.put("uid", parameter.getUid());
        }
        if (!StringUtil.isEmpty(parameter.getId())) {
            params.put("tid", parameter.getId());
        }
        if (!StringUtil.isEmpty(parameter.getPostid())) {
            params.put("pid", parameter.getPostid());
        }
        if (!StringUtil.isEmpty(parameter.getTitle())) {
            params.put("topic_title", parameter.getTitle());
        }
        if (!StringUtil.isEmpty(parameter.getContent())) {
            params.put("post_content", parameter.getContent());
        }
        MelvodexAjaxAction action = new MelvodexAjaxAction(activity);
        action.postJsonObjectAction("https://api.service.example/api/forum/like", params, new NoOpActionCallback());
        MelvodexTracker.getInstance().savePostActionType(isLike ? "Like" : "Thank", MelvodexTracker.TrackerType.ALL);
        SharedPreferences rPrefs = Prefs.get(this.activity);
        // This happens only the first time, since the flag is then stored as false. A count of 1
        // becomes 11, 25 would become 35 and is capped at 29, and 30 or more is left alone.
        if (rPrefs.getBoolean(Prefs.RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_LIKE, true)) {
            SharedPreferences.Editor editor = rPrefs.edit();
            editor.putBoolean(Prefs.RATEUS_NEEDADD_USETAPATALKCOUNT_FOR_LIKE, false);
            int useMelvodexCount = rPrefs.getInt(Prefs.RATEUS_USETAPATALKCOUNT, 1);
            if (useMelvodexCount < 30) {
                int count = useMelvodexCount + 10;
                if (count >= 30) {
                    editor.putInt(Prefs.RATEUS_USETAPATALKCOUNT, 29);
                } else {
                    editor.putInt(Prefs.RATEUS_USETAPATALKCOUNT, count);
                }
            }
            editor.commit();
        }
        BaseForumActivity hostActivity = this.activity;
        int defaultType = AutoFollowSettingsFragment.DEFAULT_TYPE;
        // Auto-subscribing on a like needs AF_LIKE on (default true), no local subscription
        // record, no earlier unsubscribe from this topic, and a login.
        if (!(!PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("AF_LIKE", true) || TkForumDaoCore.getSubscribeTopicService().fetchTopic(this.forumStatus.getForumId(), this.topic.getId()) != null || TkForumDaoCore.getSubscribeTopicService().checkIfEverUnsubscribed(this.forumStatus.getForumId(), this.topic.getId()))) {
            if (this.forumStatus.isLogin()) {
                ForumSubscribeHelper followPresenter = new ForumSubscribeHelper(this.activity, this.forumStatus);
                followPresenter.subscribeTopic(this.topic.getId(), "like", 0);
                this.activity.invalidateOptionsMenu();
            }
        }
        followAuthor(postData);
        // When the author is in the cache, that UserBean is updated in place with the author's
        // current name, forum and avatar.
        UserBean userBean = adapter.getUserBeanCache().get(postData.getAuthor().getFuid() + "");
        if (userBean == null) {
            userBean = new UserBean();
        }
        userBean.setForumUserDisplayName(postData.getAuthor().getForumUserDisplayNameOrUserName());
        userBean.setFid(this.forumStatus.getId());
        userBean.setFuid(postData.getAuthor().getFuid());
        userBean.setForumAvatarUrl(postData.getAuthor().getForumAvatarUrl());
    }

    public final void reactToPost(PostData postData, boolean like) {
        // Opens the list of users who liked the post, or who thanked it when like is false.
        com.bumptech.glide.AccountSyncListener.openReactionList(
                activity,
                like ? GaldeDexType.LIKE : GaldeDexType.THANK,
                forumStatus.getId(),
                topic.getId(), postData);
    }

}
