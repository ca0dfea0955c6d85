/*
 * Shows one subforum of a forum as a pull-to-refresh list of child subforums, announcements,
 * stickies and pages of topics, with a floating new-topic button and an options menu for
 * following, marking read, searching, refreshing and sharing. onActivityCreated reads the subforum
 * and forum id from the arguments or from saved state, then resolves the ForumStatus. When the
 * factory has no status, it fetches one asynchronously; otherwise it calls setupView directly.
 * setupView builds the adapter and calls loadTabContent, which adds child subforums from the local
 * database and, unless the subforum is sub-only, requests topics through loadTopics. renderList
 * rebuilds the adapter's mixed item list, using string markers as section headers. applyResult
 * writes the fields prefixes, requiredPrefix, mergeEnabled and followed, which the new-topic flow,
 * the menu and the card clicks read.
 */
package app.forum.action;

import app.emailinvite.InviteSender;
import app.feed.ForumStatusDialogs;
import app.feed.DialogActionHandler;
import app.feed.FeedNavigator;
import app.feed.ItemKey;
import app.feed2.FeedUserNames;
import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.forum.request.ModerationActions;
import app.callbacks.ClickHandler;
import app.directory.feed.TopicListUpdater;
import app.dispatch2.TaggedDispatcher;
import app.download.ActivityTransitions;
import app.download.ForumFollowPresenter;
import app.download.ThemeUtils;
import app.feature.ListenerAdapter;
import app.forum.browse.LifecycleHost;
import app.forum.browse.SubforumActionHelper;
import app.listeners.ConversationLoadSubscriber;
import app.login.ForumLoginFlow;
import app.resources2.AnimationResIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.account.entry.BaseTabFragment;
import app.thread.ForumSubscribeHelper;

import app.version.AppVersionHelper;
import app.handler.LockTaskNode;
import app.handler.LooperHandler;
import app.analytics.ForumAnalytics;
import v4.ActionResultCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.PostedUiAndUploadTasks;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.link.ShareIntents;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.view.FloatingActionButton;
import com.syledor.tapatalkpro.view.FollowGroupOrKinMultiTipBannerBehavior;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.cache.dao.AnnouncementDao;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.ForumCardView;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import com.trello.rxlifecycle.LifecycleTransformer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing LifecycleHost lets SubforumActionHelper get this fragment's lifecycle binding
 * through getLifecycleProvider. setupView attaches the helper and onDestroy detaches it.
 */
public class SubforumFragment extends BaseTabFragment implements LifecycleHost {
    /**
     * Set to true by loadTabContent. While it is true, reload returns at once without doing
     * anything.
     */
    public boolean loaded = false;
    /**
     * Child subforums read from the subforum DAO for this forum and subforum id. Elements are cast
     * to Subforum when the mark-read menu item runs.
     */
    public ArrayList subforums;
    /**
     * Set only in loadTabContent, when the forum neither allows guests nor has a logged-in user.
     */
    public boolean loginRequired = false;
    public View topShadow;
    public Subforum subforum;
    public boolean followed = false;
    public boolean refreshing = false;
    /**
     * pageToken, errorCode and errorMessage are reset to null, -1 and "" before each load and are
     * passed to the adapter's empty state. A read-permission failure sets code 257.
     */
    public String pageToken;
    public int errorCode = -1;
    public String errorMessage;
    /**
     * applyResult replaces this list wholesale with result.getUsers(). Each entry is a HashMap
     * read through HashUtil by showPrefixDialog and buildPrefixList.
     */
    public ArrayList prefixes = new ArrayList(); // name : prefix_display_name ID : prefix_id
    public boolean requiredPrefix = false;
    public boolean mergeEnabled = false;
    /**
     * A value above 1 makes a clicked topic show the merge option. For example, 2 sets
     * isShowMergeTopic and 1 leaves it untouched.
     */
    public int mergeThreshold;
    public RecyclerView topicList;
    public LinearLayoutManager layoutManager;
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    public TopicListAdapter adapter;
    public FollowGroupOrKinMultiTipBannerBehavior tipBannerBehavior;
    public FloatingActionButton newTopicButton;
    public BaseActivity activity;
    public ForumStatus forumStatus;
    public int melvodexForumId;
    /**
     * Topics of the current page. renderList appends them to the adapter, and reload clears them.
     */
    public final ArrayList topics = new ArrayList<>();
    /**
     * Start index of the requested topic page; the request covers pageIndex to pageIndex + 9. Any
     * value above 0 is tracked as pagination, and reload resets it to 0.
     */
    public int pageIndex = 0;
    public final ArrayList readTopics = new ArrayList<>();
    public ForumCardView followCard;
    public SubforumActionHelper followHelper;
    public final TkAccountManager accountManager = TkAccountManager.getInstance();
    /**
     * Both announcement lists are filtered against locally stored read ids in renderList and then
     * reassigned to the filtered copies.
     */
    public ArrayList announcements = new ArrayList();
    public ArrayList stickyAnnouncements = new ArrayList();
    public final AnnouncementDao announcementDao = TkForumDaoCore.getAnnDao();
    /**
     * Holds weak references to the activity and to this fragment, so the handler does not keep
     * either of them from being garbage collected.
     */
    public ForumMessageHandler refHolder;
    /**
     * Turned on once a non-empty subforum list is shown. While it is set, loadTabContent skips the
     * full-screen loading view.
     */
    public boolean hasSubforums = false;

    public SubforumFragment() {
        new ArrayList();
    }

    /**
     * When responseCode is 11, the flags are applied to this fragment first. Returns
     * result.entries when it holds at least one item; an empty list, or any exception such as a
     * null result, gives null.
     */
    public static ArrayList extractPrefixes(SubforumFragment self, FeedUserNames result, int responseCode) {
        try {
            if (responseCode == 11) {
                self.applyResult(result);
            }
            ArrayList prefixes = result.entries;
            if (!CollectionUtil.isEmpty(prefixes)) return prefixes;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Item titles come from each map's "prefix_display_name" in list order, so the listener's
     * index argument maps straight back to prefixes.get(index). The dialog is only created here;
     * the caller must show it.
     */
    public static AlertDialog showPrefixDialog(Activity activity, ArrayList prefixes, DialogInterface.OnClickListener listener) {
        String[] names = new String[prefixes.size()];
        for (int i = 0; i < prefixes.size(); i++) {
            HashUtil prefixItem = new HashUtil((HashMap) prefixes.get(i));
            names[i] = prefixItem.optString("prefix_display_name");
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.string_prefixes)).setItems(names, listener).create();
        return dialog;
    }

    /**
     * Converts server prefix maps into maps keyed "prefix_id" and "prefix_name", using "" for
     * missing keys. When allowUnprefixed is false, an entry whose id and name are both the
     * localized no-prefix label is put first. For example, two prefixes give three entries with
     * false and two with true.
     */
    public static ArrayList buildPrefixList(Context context, ArrayList prefixList, boolean allowUnprefixed) {
        ArrayList result = new ArrayList();
        if (!allowUnprefixed) {
            HashMap noPrefixEntry = new HashMap();
            String noPrefixLabel = context.getString(R.string.no_prefix);
            noPrefixEntry.put("prefix_id", noPrefixLabel);
            noPrefixEntry.put("prefix_name", noPrefixLabel);
            result.add(noPrefixEntry);
        }
        for (int i = 0; i < prefixList.size(); i++) {
            HashMap item = (HashMap) prefixList.get(i);
            HashUtil util = new HashUtil(item);
            String name = util.optString("prefix_display_name", "");
            String id = util.optString("prefix_id", "");
            HashMap entry = new HashMap();
            entry.put("prefix_id", id);
            entry.put("prefix_name", name);
            result.add(entry);
        }
        return result;
    }

    /**
     * Marks the follow card as following at once and schedules a follow-up task to run 500 ms
     * later. It then hides the tip banner. If the account still needs to follow this forum, it
     * hands the forum to a ForumFollowPresenter.
     */
    public final void followForum() {
        followCard.setFollowingForUI(true);
        ReentrantLock showLatch = new ReentrantLock();
        LockTaskNode chain = new LockTaskNode(showLatch, null);
        Handler handler = new LooperHandler();
        LockTaskNode task = new LockTaskNode(showLatch, new PostedUiAndUploadTasks(this, 6));
        // link the delayed task into the chain under its lock
        ReentrantLock chainLock = chain.lock;
        chainLock.lock();
        try {
            LockTaskNode next = chain.next;
            if (next != null) {
                next.prev = task;
            }
            task.next = next;
            chain.next = task;
            task.prev = chain;
        } finally {
            chainLock.unlock();
        }
        // The runnable posted is the task's own runnable, so the work happens on the LooperHandler
        // after a half-second delay.
        handler.postDelayed(task.runnable, 500L);
        if (tipBannerBehavior != null) {
            tipBannerBehavior.isShown = false;
        }

        if (TkAccountManager.getInstance().isNeedToFollow(forumStatus.getId())) {
            ForumFollowPresenter followPresenter = new ForumFollowPresenter(activity);
            ForumStatus status = forumStatus;
            status.melvodexForum.getSiteType();
            followPresenter.setForum(status.melvodexForum);
        }
    }

    /**
     * If the forum allows no guests and nobody is logged in, this turns off pull-to-refresh,
     * records error 257 with the no-permission text, sets the "subforum_tab_not_login" empty
     * state, and lets ForumStatusDialogs handle the error. No subforums or topics are loaded in
     * that case.
     */
    public final void loadTabContent(boolean resetList) {
        if (!forumStatus.isGuestOkay() && !forumStatus.isLogin()) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            loginRequired = true;
            errorCode = 257;
            errorMessage = activity.getString(R.string.no_permission_to_read);
            adapter.setEmptyStateMessage("subforum_tab_not_login");
            adapter.adHelper = new ForumHeaderClickListener(this, 3);
            ForumStatusDialogs.handleStatusError(new ItemKey("subforum_tab_not_login", errorCode, errorMessage), activity, forumStatus);
            return;
        }
        if (forumStatus != null) {
            subforums = TkForumDaoCore.getSubforumDao().fetchChildData(forumStatus.getForumId(), subforum.getSubforumId());
        }
        // A reset clears every adapter row first. The "sectiontitle_forums" header is added only
        // for subforums that also list topics, so a sub-only subforum shows its children without a
        // header.
        if (resetList) {
            adapter.getItems().clear();
            if (!CollectionUtil.isEmpty(subforums)) {
                hasSubforums = true;
                if (!subforum.isSubOnly()) {
                    adapter.getItems().add("sectiontitle_forums");
                }
                adapter.getItems().addAll(subforums);
            }
            adapter.notifyDataSetChanged();
        }
        loaded = true;
        // A sub-only subforum has no topics, so refresh stays off and no topic request is made.
        // The empty state is shown only when it has no children either.
        if (subforum.isSubOnly()) {
            swipeRefreshLayout.setEnabled(false);
            if (CollectionUtil.isEmpty(subforums)) {
                adapter.setEmptyState(errorCode, "page_topic_tab", errorMessage, pageToken);
            }
            adapter.removeMelvodexLoading();
        } else {
            // On a reset, the full-screen loader appears only when no subforum rows are already
            // visible. Pull-to-refresh is re-enabled before topics are requested.
            if (resetList) {
                if (!hasSubforums) {
                    adapter.addFullScreenLoading();
                }
                swipeRefreshLayout.setEnabled(true);
            }
            loadTopics(true);
        }
    }

    /**
     * Clears the error state, adds a loading row, and calls "get_topic" with the subforum id and
     * the first and last index of the page. The request does not retry. resetList is passed on to
     * the page callback.
     */
    public final void loadTopics(boolean resetList) {
        if (pageIndex > 0) {
            ForumAnalytics.track("forum_topic_list_pagination", forumStatus, false);
        }
        if (forumStatus == null) return;
        errorMessage = "";
        errorCode = -1;
        pageToken = null;
        adapter.addMelvodexLoading();
        MelvodexEngineCallback engine = new MelvodexEngineCallback(forumStatus, activity);
        engine.tryTwice = false;
        engine.callback = new androidx.appcompat.app.TopicPageCallbacks(this, resetList, 2);
        engine.dispatcher = new TaggedDispatcher(this, 18);
        String raw = subforum.getSubforumId();
        int reqId = pageIndex;
        ArrayList param = com.facebook.CommonUtil.listOf(raw);
        // first and last topic index of the requested page
        param.add(Integer.valueOf(reqId));
        // For example, pageIndex 0 asks for topics 0 to 9, and pageIndex 10 asks for 10 to 19.
        param.add(Integer.valueOf(reqId + 9));
        engine.engine.call("get_topic", param);
    }

    /**
     * Copies the response flags into fragment state: hidden to followed, pinned to requiredPrefix,
     * locked to mergeEnabled, sticky (may create a poll) to refreshing, and count to mergeThreshold.
     * The fields are set before the menu and the button are refreshed so both see the new values.
     * An exception leaves any fields already set in place.
     */
    public final void applyResult(FeedUserNames result) {
        try {
            boolean hidden = result.hidden;
            followed = hidden;
            boolean pinned = result.pinned;
            requiredPrefix = pinned;
            boolean locked = result.locked;
            mergeEnabled = locked;
            int count = result.count;
            mergeThreshold = count;
            refreshing = result.sticky;
            // This may leave prefixes empty. onNewTopicClicked and menu item 1004 then force
            // requiredPrefix to false, so an empty prefix dialog is never shown.
            prefixes = result.getUsers();
            // Invalidating the menu makes onPrepareOptionsMenu run again with the new flags.
            activity.invalidateOptionsMenu();
            updateFabVisibility();
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing without a subforum. The adapter is created and attached before
     * loadTabContent(true) runs, because that call writes straight into the adapter's item list.
     */
    public final void setupView() {
        if (subforum == null) {
            return;
        }
        if (activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setTitle(subforum.getName());
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setHomeButtonEnabled(true);
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
        swipeRefreshLayout.setColorSchemeResources(ResUtil.getLoadingColors());
        // The refresh listener, the scroll-up check and the async forum fetch each use a new
        // ForumPageController bound to this fragment.
        swipeRefreshLayout.setOnRefreshListener(new ForumPageController(this)::refreshIfIdle);
        ThemeUtils.applyFabColors(activity, newTopicButton);
        newTopicButton.setShowAnimation(AnimationUtils.loadAnimation(activity, AnimationResIds.show_from_bottom));
        newTopicButton.setHideAnimation(AnimationUtils.loadAnimation(activity, AnimationResIds.hide_to_bottom));
        newTopicButton.setOnClickListener(new ClickHandler(this, 2));
        if (followed) {
            newTopicButton.setVisibility(View.VISIBLE);
        }
        updateFabVisibility();
        TopicListAdapter listAdapter = new TopicListAdapter(activity, null);
        listAdapter.forumStatus = forumStatus;
        listAdapter.listener = this;
        // The adapter's context is the host activity cast to BaseForumActivity, so this fragment
        // must be hosted by that activity type. The adapter's inflater is taken from that context.
        listAdapter.inflater2 = (LayoutInflater) (listAdapter.context = (BaseForumActivity) activity).getSystemService("layout_inflater");
        adapter = listAdapter;
        topicList.setLayoutManager(layoutManager);
        adapter.forumStatus = forumStatus;
        topicList.setAdapter(adapter);
        loadTabContent(true);
        // Paging on scroll is wired only when the subforum lists topics and the user may read
        // them. This matches the condition under which loadTabContent requests topics.
        if (!subforum.isSubOnly() && (forumStatus.isGuestOkay() || forumStatus.isLogin())) {
            topicList.addOnScrollListener(new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 4));
        }
        SubforumActionHelper actionHelper = new SubforumActionHelper();
        actionHelper.context = MelvodexApp.instance;
        actionHelper.forumStatus = forumStatus;
        actionHelper.forumId = forumStatus.getForumId();
        followHelper = actionHelper;
        // The helper is attached to this fragment only once. onDestroy clears hostAttached again.
        if (!actionHelper.hostAttached) {
            actionHelper.lifecycleHost = this;
            actionHelper.hostAttached = true;
        }
    }

    /**
     * For a logged-in user, the button is VISIBLE only when the adapter exists and followed is
     * true; otherwise it is GONE. For a guest, it is made visible unless the subforum is
     * sub-only, and is never hidden here.
     */
    public final void updateFabVisibility() {
        if (forumStatus == null || forumStatus.melvodexForum == null) {
            return;
        }
        if (forumStatus.isLogin()) {
            if ((adapter != null) && (followed)) {
                newTopicButton.setVisibility(View.VISIBLE);
            } else {
                newTopicButton.setVisibility(View.GONE);
            }
        } else {
            if (!subforum.isSubOnly()) {
                newTopicButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A prefix list is built only when prefixes is non-empty; otherwise null goes to the topic
     * editor. requiredPrefix is passed as the allowUnprefixed flag, so a no-prefix choice is
     * offered only when prefixes are not required.
     */
    public final void startNewTopic(int requestCode) {
        ArrayList prefixes = this.prefixes;
        ArrayList prefixList = null;
        if (CollectionUtil.notEmpty(prefixes)) {
            prefixList = buildPrefixList(activity, prefixes, requiredPrefix);
        }
        CreateTopicActivity.startCreateTopic(
                activity,
                forumStatus,
                subforum,
                mergeEnabled,
                prefixList,
                requestCode,
                3);
        MelvodexTracker.getInstance().trackEvent("Forum Subforum: New Topic");
    }

    /**
     * A guest must log in unless guest topics are enabled and followed is also true. For example,
     * a guest with guest topics enabled but followed false gets the login flow. A logged-in user
     * never does.
     */
    public final void onNewTopicClicked() {
        boolean needsLogin = !forumStatus.isLogin()
                && (!forumStatus.isEnableGuestNewTopic() || !followed);
        if (needsLogin) {
            new ForumLoginFlow(activity)
                    .login(forumStatus, new ListenerAdapter(this, 20));
            return;
        }
        // Nothing happens until the adapter exists. An empty or null prefix list forces
        // requiredPrefix to false before the choice is made between the prefix dialog and opening
        // the editor directly.
        if (adapter != null) {
            if (prefixes == null || prefixes.size() == 0) {
                requiredPrefix = false;
            }
            if (requiredPrefix) {
                showPrefixDialog(activity, prefixes,
                        new InviteSender(this, 0)).show();
            } else {
                startNewTopic(-1);
            }
        }
    }

    /**
     * Returns at once while loaded is true. Otherwise it resets paging, the error state and the
     * cached topic and announcement lists, and calls loadTabContent with showSwipeRefresh as its
     * reset flag.
     */
    public final void reload(boolean showSwipeRefresh) {
        if (loaded) return;
        errorMessage = "";
        errorCode = -1;
        pageToken = null;
        pageIndex = 0;
        topics.clear();
        announcements.clear();
        stickyAnnouncements.clear();
        loadTabContent(showSwipeRefresh);
    }

    /**
     * A guest is sent through login with a result callback. A logged-in user first follows the
     * parent forum if the account still needs to, then marks the subforum subscribed through
     * followHelper, which setupView must already have created.
     */
    public final void subscribeForum() {
        if (!forumStatus.isLogin()) {
            new ForumLoginFlow(activity).login(forumStatus, new ActionResultCallback(this, 18));
            return;
        }
        int id = forumStatus.melvodexForum.getId();
        if (accountManager.isNeedToFollow(id)) {
            ActivityTransitions.followForum(activity, forumStatus.melvodexForum, true);
            followForum();
        }
        followHelper.setSubscribed(subforum, true);
    }

    /**
     * A reset rebuilds the rows in a fixed order: the forums header and subforums, then the
     * announcements header with filtered announcements and stickies, then the topics header and
     * topics. Without a reset, the loading row is removed and the new page's topics are appended.
     * The follow tip is updated afterwards in both cases.
     */
    public final void renderList(boolean resetList) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        ArrayList topics = this.topics;
        if (resetList) {
            adapter.getItems().clear();
            if (!CollectionUtil.isEmpty(subforums)) {
                hasSubforums = true;
                if (!subforum.isSubOnly()) {
                    adapter.getItems().add("sectiontitle_forums");
                }
                adapter.getItems().addAll(subforums);
            }
            if (!CollectionUtil.isEmpty(announcements) || !CollectionUtil.isEmpty(stickyAnnouncements)) {
                    String forumId = forumStatus.getForumId();
                    ArrayList readCsv = announcementDao.getAnnIdsByFid(forumId);
                    ArrayList cleaned;
                    {
                        // announcements
                        ArrayList working = new ArrayList<>(announcements);
                        for (Object item : announcements) {
                            Topic post = (Topic) item;
                            if (post.getNewPost() && forumStatus.isLogin()) {
                                continue;
                            }
                            // For example, with stored read ids containing 5, announcement 5
                            // without a new post is removed. With a new post and a logged-in user,
                            // it stays.
                            if (readCsv.contains(post.getId())) {
                                working.remove(post);
                            }
                        }
                        cleaned = working;
                    }
                    ArrayList featured;
                    {
                        ArrayList working = new ArrayList<>(stickyAnnouncements);
                        for (Object item : stickyAnnouncements) {
                            Topic post = (Topic) item;
                            if (post.getNewPost() && forumStatus.isLogin()) {
                                continue;
                            }
                            if (readCsv.contains(post.getId())) {
                                working.remove(post);
                            }
                        }
                        featured = working;
                    }
                    announcements = cleaned;
                    stickyAnnouncements = featured;
                    // The announcements header is added only once and only if something survives
                    // filtering. The topics header below follows the same rule.
                    if (adapter != null && !adapter.getItems().contains("sectiontitle_stick_announce")
                            && (announcements.size() > 0 || stickyAnnouncements.size() > 0)) {
                        adapter.getItems().add("sectiontitle_stick_announce");
                    }
                    adapter.getItems().addAll(announcements);
                    adapter.getItems().addAll(stickyAnnouncements);
            }
            if (!CollectionUtil.isEmpty(topics)) {
                if (adapter != null && !adapter.getItems().contains("sectiontitle_topics") && topics.size() > 0) {
                    adapter.getItems().add("sectiontitle_topics");
                }
                adapter.getItems().addAll(topics);
            }
            // The empty state replaces the list only when no row at all was produced, and it
            // carries the current error code, message and page token.
            if (adapter.getItems().size() == 0) {
                adapter.setEmptyState(errorCode, "page_topic_tab", errorMessage, pageToken);
            }
        } else {
            adapter.removeMelvodexLoading();
            adapter.getItems().addAll(topics);
        }
        adapter.notifyDataSetChanged();
        // For a forum that is not followed, the tip stays hidden while the last dismissal, stored
        // per forum id, is less than a month old. Otherwise the banner is shown for subforums that
        // list topics, and the card is filled in and given click handlers for the card itself, its
        // follow button and its close icon.
        if (!TkAccountManager.getInstance().isFollowed(forumStatus.getId())) {
            if (!Prefs.isBeyondOneMonth(activity, "last_dismiss_forum_follow_tip_time_mills_" + forumStatus.getId())) {
                if (tipBannerBehavior != null) {
                    tipBannerBehavior.isShown = false;
                }
                return;
            }
            if (tipBannerBehavior != null && !subforum.isSubOnly()) {
                tipBannerBehavior.isShown = true;
            }

            if (Prefs.isBeyondOneMonth(activity, "last_dismiss_forum_follow_tip_time_mills_" + forumStatus.getId())) {
                followCard.showForumInfo(forumStatus.melvodexForum);
                followCard.showCloseIcon();
                followCard.setVisibility(View.VISIBLE);
                topShadow.setVisibility(View.VISIBLE);
                followCard.setOnClickListener(new ForumHeaderClickListener(this, 0));
                followCard.setOnClickListenerForFollowButton(new ForumHeaderClickListener(this, 1));
                followCard.setOnClickListenerForCloseIcon(new ForumHeaderClickListener(this, 2));
            }
        }
    }

    /**
     * Saved state, stored under the key "forum", overrides the "subforum" argument. If the factory
     * has no ForumStatus for the id, the forum is fetched on the IO scheduler and delivered on the
     * main thread, bound to the activity's lifecycle. Otherwise setupView runs immediately.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            subforum = (Subforum) args.getSerializable("subforum");
            melvodexForumId = args.getInt("melvodex_forum_id", 0);
        }
        if (savedInstanceState != null) {
            subforum = (Subforum) savedInstanceState.getSerializable("forum");
            melvodexForumId = savedInstanceState.getInt("melvodex_forum_id");
        }
        if (forumStatus == null) {
            forumStatus = ForumStatusFactory.getInstance().getForumStatus(melvodexForumId);
        }
        activity = (BaseActivity) getActivity();
        ForumMessageHandler messageHandler = new ForumMessageHandler();
        messageHandler.activityRef = new WeakReference<>(activity);
        messageHandler.presenterRef = new WeakReference<>(this);
        refHolder = messageHandler;
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (subforum != null && forumStatus != null) {
            if (activity != null) {
                ActionBar bar = activity.getSupportActionBar();
                if (bar != null) {
                    bar.setTitle(subforum.getName());
                    bar.setDisplayHomeAsUpEnabled(true);
                    bar.setHomeButtonEnabled(true);
                    bar.setDisplayHomeAsUpEnabled(true);
                }
            }
            com.bumptech.glide.PickedFileUtil.restyleForumToolbar(getActivity());
            com.bumptech.glide.PickedFileUtil.restyleForumToolbar(getActivity());
        }
        if (forumStatus == null) {
            new GetMelvodexForumsAction(activity)
                    .rxFetchMelvodexForum(melvodexForumId)
                    .flatMap(new ForumPageController(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindToLifecycle())
                    .subscribe(new ConversationLoadSubscriber(this, 7));
        } else {
            setupView();
        }
        // The analytics event depends on whether the subforum has children, so a subforum must be
        // present at this point.
        if (subforum.hasChild()) {
            ForumAnalytics.track("forum_subforum_list", forumStatus, true);
        } else {
            ForumAnalytics.track("forum_topic_list", forumStatus, false);
        }
        swipeRefreshLayout.setCanChildScrollUp(new ForumPageController(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3 skips all handling here. Request 1 with data follows the forum and reloads
        // unless "noneedrefresh" is set. Request 2 with RESULT_OK runs the new-topic flow again.
        // Request 21 is the moderation menu's Move.
        if (resultCode != 3) {
            if (requestCode == 1 && data != null) {
                followForum();
                if (!data.getBooleanExtra("noneedrefresh", false)) {
                    reload(true);
                }
                if (forumStatus.isLogin()) {
                    // After a follow, logged-in users are also asked whether to subscribe to this
                    // subforum.
                    new ForumSubscribeHelper(activity, forumStatus).promptSubforumSubscribe(subforum.getSubforumId());
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                onNewTopicClicked();
            } else if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
                // The subforum picked for a topic's Move in the list's moderation menu: the topic
                // goes there, and the list reloads once the forum has moved it.
                ModerationActions move = new ModerationActions(activity, forumStatus, 1);
                move.callbackTarget = (app.forum.request.ResponseCallback) response -> reload(true);
                ArrayList<Object> params = new ArrayList<>();
                params.add(((Topic) data.getSerializableExtra("topic")).getId());
                params.add(data.getStringExtra("forumId"));
                move.engine.call("m_move_topic", params);
            } else if (requestCode == 601 && resultCode == Activity.RESULT_OK) {
                reload(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The horizontal padding is reapplied from the dimension resource because its value can differ
     * between configurations.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (topicList != null) {
            int padding = (int) getResources().getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            topicList.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.subforum_view_layout, container, false);
        topicList = (RecyclerView) root.findViewById(ViewIds.topiclist);
        newTopicButton = (FloatingActionButton) root.findViewById(ViewIds.newtopic_fab);
        swipeRefreshLayout = (MultiSwipeRefreshLayout) root.findViewById(ViewIds.swipe_refresh_layout);
        followCard = (ForumCardView) root.findViewById(ViewIds.follow_forum_card_view);
        topShadow = root.findViewById(ViewIds.top_shadow);
        View bottomView = root.findViewById(ViewIds.bottom_view);
        // The tip banner behavior is captured only when the bottom view sits in a
        // CoordinatorLayout. Otherwise the field stays null, and every user of it checks for null.
        if (bottomView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            tipBannerBehavior = (FollowGroupOrKinMultiTipBannerBehavior) ((CoordinatorLayout.LayoutParams) bottomView.getLayoutParams()).getBehavior();
        }
        return root;
    }

    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaching the helper on destroy pairs with the one-time attach in setupView.
        if (followHelper != null && followHelper.hostAttached) {
            followHelper.hostAttached = false;
        }
    }

    /**
     * Handles four kinds of events. A login for this forum swaps in a fresh ForumStatus and
     * reloads. A topic update edits the adapter rows in place. A login-status update follows the
     * forum when it is followed and the card is visible. A subforum update refreshes the menu and
     * the list.
     */
    @Override
    public void onEvent(EventBusItem event) {
        String name = event.getEventName();
        if ("com.syledor.tapatalkpro.activity|login_request".equals(name)
                || "com.syledor.tapatalkpro.activity|login_mode_request".equals(name)) {
            Integer forumId = event.optInt("forumid");
            // getId() is compared with equals against the boxed forum id, so only events for this
            // forum's id trigger a reload.
            if (this.forumStatus != null && this.forumStatus.getId().equals(forumId)) {
                ForumStatus updatedStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
                this.forumStatus = updatedStatus;
                reload(true);
            }
        } else if (AppVersionHelper.isTopicUpdateEvent(name)) {
            AppVersionHelper.applyTopicUpdate(event, adapter.getItems(), new TopicListUpdater(this, 1));
        } else if ("com.syledor.tapatalkpro.activity|update_forum_login_status".equals(name)) {
            if (forumStatus != null) {
                int eventForumId = (Integer) event.getParameters().get("melvodex_forumid");
                if (forumStatus.melvodexForum.getId().intValue() == eventForumId
                        && TkAccountManager.getInstance().isFollowed(forumStatus.getId())
                        && followCard.getVisibility() == View.VISIBLE) {
                    followForum();
                }
            }
        } else if ("com.syledor.tapatalkpro.activity|update_subforum".equals(name)) {
            String sfId = event.optString("subforumid");
            Subforum sf = TkForumDaoCore.getSubforumDao().fetchSubforum(forumStatus.getForumId(), sfId);
            forumStatus.getForumId();
            if (sf != null) {
                sf.isSubscribe();
            }
            AppCompatActivity host = activity;
            if (host != null) {
                // Invalidating the menu lets onPrepareOptionsMenu re-read the subforum from the
                // database and switch between the subscribe and unsubscribe items.
                host.invalidateOptionsMenu();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // The list is redrawn on every visibility change, and the action bar title is set again
        // each time the fragment becomes visible.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!hidden && activity != null) {
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setTitle(subforum.getName());
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setHomeButtonEnabled(true);
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Ids 1003, 1007, 1008, 7002, 7008 and 8009 match the items added in onPrepareOptionsMenu.
        // Any other id returns false so other handlers can take it.
        switch (item.getItemId()) {
            case 1003: {
                subscribeForum();
                return true;
            }
            case 1004: {
                // Uses the same prefix rule as onNewTopicClicked but without the login check: an
                // empty prefix list clears requiredPrefix before the choice is made.
                if (adapter != null) {
                    if (prefixes == null || prefixes.size() == 0) {
                        requiredPrefix = false;
                    }
                    if (requiredPrefix) {
                        showPrefixDialog(activity, prefixes,
                                new DialogActionHandler(this, 4)).show();
                    } else {
                        startNewTopic(-1);
                    }
                }
                return true;
            }
            case 1007: {
                if (followHelper != null) {
                    followHelper.setSubscribed(subforum, false);
                }
                return true;
            }
            case 1008:
            case 1001: {
                if (forumStatus != null) {
                    reload(true);
                }
                return true;
            }
            case 7002: {
                // New-post flags are cleared locally on child subforums and topics before the read
                // mark is sent. A failing toast does not stop the read mark.
                if (subforum != null) {
                    if (subforums != null) {
                        for (Object sf : subforums) {
                            forumStatus.removeNewpost(((Subforum) sf).getSubforumId());
                        }
                    }
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i) instanceof Topic) {
                            ((Topic) adapter.getItems().get(i)).setNewPost(false);
                        }
                        adapter.getItems().get(i);
                    }
                    adapter.notifyDataSetChanged();
                    try {
                        Toast.makeText(activity, activity.getString(
                                R.string.mark_subforum_message,
                                subforum.getName()), Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    SubforumActionHelper.markSubforumRead(activity, subforum, forumStatus);
                }
                return true;
            }
            // The search activity gets the forum id, the subforum id and "channel_subforum" as
            // extras, with recommendations turned off.
            case 7008: {
                BaseActivity host = activity;
                MelvodexForum tf = forumStatus.melvodexForum;
                String sfId = subforum.getSubforumId();
                String sfName = subforum.getName();
                boolean launched = ForumSearchActivity.hasPresetKeyword;
                // The search is scoped to this subforum and shows its name as the hint. It is
                // skipped when no MelvodexForum is attached.
                if (tf != null) {
                    Intent search = new Intent(host, ForumSearchActivity.class);
                    search.putExtra("melvodex_forum_id", tf.getId());
                    search.putExtra("subforum_id", sfId);
                    search.putExtra("extra_recommend", false);
                    search.putExtra("extra_hint", sfName);
                    search.putExtra("extra_channel", "channel_subforum");
                    host.startActivity(search);
                }
                return true;
            }
            case 8009: {
                BaseActivity host = activity;
                ForumStatus st = forumStatus;
                // Sharing uses the subforum as last refreshed from the database in
                // onPrepareOptionsMenu.
                ShareIntents.shareSubforum(host, subforum, st);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() == null) {
            return;
        }

        // Groups 0 and 4 are cleared first so that each invalidation rebuilds the items instead of
        // adding duplicates.
        menu.removeGroup(0);
        menu.removeGroup(4);
        if (forumStatus != null && subforum != null && !subforum.isSubOnly()) {
            // A logged-in user needs the forum's search permission, and a guest needs guest
            // search. The search item is offered only for subforums that list topics.
            boolean canSearch = forumStatus.isLogin()
                    ? forumStatus.isCanSearch()
                    : forumStatus.isGuestSearch();
            if (canSearch && getActivity() != null) {
                MenuItem searchItem = menu.add(0, 7008, 0, getString(R.string.forumnavigateactivity_menu_search));
                searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                searchItem.setIcon(ForumColorManager.getInstance().getIcon((BaseForumActivity) activity, DrawableIds.ic_menu_search_dark));
            }
        }
        if (subforum != null && !subforum.isSubOnly()) {
            menu.add(0, 1008, 1, getString(R.string.forumnavigateactivity_menu_refresh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        if (forumStatus != null && subforum != null) {
            // The subforum field is replaced with the database row when one exists, so the
            // subscribe state shown reflects local changes made after the fragment started.
            Subforum db = TkForumDaoCore.getSubforumDao().fetchSubforum(forumStatus.getForumId(), subforum.getSubforumId());
            if (db != null) {
                subforum = db;
            }
            MenuItem follow;
            // The subscribe and unsubscribe items are mutually exclusive and always shown as
            // actions. Their ids lead to subscribeForum and to
            // followHelper.setSubscribed(subforum, false).
            if (subforum != null && subforum.isSubscribe()) {
                follow = menu.add(0, 1007, 1, getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe));
                follow.setIcon(ForumColorManager.getInstance().getIcon((BaseForumActivity) activity, DrawableIds.menu_subscribed));
                follow.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                follow = menu.add(0, 1003, 1, getString(R.string.forumnavigateactivity_menu_subscribe));
                follow.setIcon(ForumColorManager.getInstance().getIcon((BaseForumActivity) activity, DrawableIds.menu_unsubscribed));
                follow.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        if (forumStatus != null && forumStatus.isMarkSubForum()
                && subforum != null && !subforum.isSubOnly()) {
            MenuItem mark = menu.add(0, 7002, 1, getString(R.string.forumnavigateactivity_menu_markread));
            mark.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        // Share is added only when the subforum exists in the local database.
        if (forumStatus != null && subforum != null) {
            Subforum db = TkForumDaoCore.getSubforumDao().fetchSubforum(forumStatus.getForumId(), subforum.getSubforumId());
            if (db != null) {
                subforum = db;
                MenuItem share = menu.add(0, 8009, 1, getString(R.string.share)).setIcon(DrawableIds.share_dark);
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    @Override
    public final void onResume() {
        // The host activity must already be set, which onActivityCreated does.
        super.onResume();
        // Keeps the keyboard closed when this screen resumes.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "forum" and "melvodex_forum_id" are the ones onActivityCreated reads back, and
        // they take precedence over the arguments.
        outState.putSerializable("forum", subforum);
        outState.putInt("melvodex_forum_id", melvodexForumId);
    }

    /**
     * Handles card callbacks for topic rows and ignores data of any other type. An item click
     * copies the prefix rules, the merge flag and this subforum into the topic before opening the
     * thread, then redraws that row. The click is tracked by type, with announcements checked
     * before stickies.
     */
    public final void onCardAction(CardActionName action, Object data, int position) {
        switch (action) {
            case DiscussionCard_ItemClickAction: {
                if (data instanceof Topic) {
                    Topic clicked = (Topic) data;
                    clicked.setRequiredPrefix(requiredPrefix);
                    clicked.setPrefixes(prefixes);
                    if (mergeThreshold > 1) {
                        clicked.isShowMergeTopic = true;
                    }
                    clicked.setSubforum(subforum);
                    OpenThreadAction.openThreadFromForum(getActivity(), clicked, forumStatus, "account", "feed");
                    adapter.notifyItemChanged(position);
                    if (clicked.isAnn()) {
                        MelvodexTracker.getInstance().trackEvent("Forum Subforum: Click", "Type", "Announcement");
                    } else if (clicked.isSticked()) {
                        MelvodexTracker.getInstance().trackEvent("Forum Subforum: Click", "Type", "Stickie");
                    } else {
                        MelvodexTracker.getInstance().trackEvent("Forum Subforum: Click", "Type", "Topic");
                    }
                }
                break;
            }
            case DiscussionCard_MoreAction: {
                if (data instanceof Topic) {
                    // The more-actions card gets this fragment's prefixes and the adapter, so the
                    // card can work with the rows it shows.
                    Topic more = (Topic) data;
                    more.setPrefixes(prefixes);
                    FeedNavigator.showForumCard(activity, forumStatus, more, adapter);
                }
                break;
            }
            case DiscussionCard_UserHeaderIconClickAction: {
                if (data instanceof Topic) {
                    BaseActivity ctx = activity;
                    Topic userTopic = (Topic) data;
                    String userName = userTopic.getUsername();
                    String userId = userTopic.getAuthorId();
                    String avatar = userTopic.getIconUrl();
                    // Opens the author's profile in this forum using the name, id and avatar
                    // stored on the topic.
                    FeedNavigator.openForumProfile(ctx, userName, userId, avatar, forumStatus.melvodexForum);
                }
                break;
            }
            default:
                break;
        }
    }
}
