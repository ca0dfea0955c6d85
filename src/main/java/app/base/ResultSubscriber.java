/*
 * A single RxJava 1 subscriber class delivers asynchronous results to many unrelated screens and
 * helpers, choosing what to do by an integer kind fixed at construction. Each of onNext, onError
 * and onCompleted switches on that kind, casts the stored target to the class that kind expects,
 * and writes results straight into the target's fields or calls its methods. The subscriber keeps
 * no state of its own beyond kind and target, so all progress flags, caches and pagination
 * counters live on the targets. Following the Rx contract, onNext runs for each emitted item
 * before at most one of onError or onCompleted. As a result, for kind 7 the options update in
 * onCompleted always sees settings already stored by onNext.
 */
package app.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.FocusKeyboardTouchListener;
import androidx.appcompat.widget.SearchAndLoginTextWatcher;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.DispatchingKeyListener;
import com.syledor.tapatalkpro.bean.ForumSettings;
import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.syledor.tapatalkpro.forum.createforum.AddDescriptionActivity;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.forum.home.people.MembersContainerActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.photo_selector.PreviewImageActivity;
import com.syledor.tapatalkpro.photo_selector.bean.Image;
import com.syledor.tapatalkpro.settings.AllSubforumListActivity;
import com.syledor.tapatalkpro.ui.HideableToolbar.MultiSwipeRefreshLayout;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumConfigHelper;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TkRxException;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.search.SearchPagerAdapter;
import adapter.MultiCallback;
import onboarding2.OnboardingAvatarFragment;
import onboarding2.BindTidFragment;
import app.login.RegisterFragment;
import app.login.RegisterContext;
import app.forum.request.TopicListResult;
import app.userlist.MemberListFragment;
import app.userlist.OnlineUsersFragment;
import app.userlist.UserFollowHelper;
import app.userlist.EmptyPageChangeListener;
import app.userlist.FollowClickListener;
import app.forum.tabs.SubscribeTopicListFragment;
import app.forum.home.HomeTopicListFragment;
import app.forum.search.ResultAdapter;
import app.forum.search.TabActionHandler;
import app.forum.browse.SubforumActionHelper;
import app.listeners.UiHandler;
import app.listeners.LoginHost;
import app.prefs.ClearOrActionClickListener;
import app.prefs.SubforumConfigCallback;
import app.prefs.ForumSignatureSettingsFragment;
import app.topiclist.DiscussionCardAdapter;
import app.download.ForumEventPoster;
import app.onboarding.CategoryGroup;
import app.emailinvite.EmailInviteFragment;
import app.emailinvite.PersonAdapter;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * The same kind number selects related handling in all three callbacks: for example, 4 is always a
 * RegisterContext and 14 always a HomeTopicListFragment. A kind paired with a target of another
 * class fails with a ClassCastException at the first cast.
 */
public final class ResultSubscriber extends Subscriber {
    /**
     * Branch selector for every callback; any value without its own case falls into the default
     * branches, which treat the target as an EmailContactActivity.
     */
    public final int kind;
    /**
     * Untyped receiver of the results; each case casts it itself, so the creator must pass the
     * class that matches kind.
     */
    public final Object target;

    /**
     * The target comes first and the kind second; swapping the meaning of either silently routes
     * results to the wrong branch.
     */
    public ResultSubscriber(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompleted() {
        // Only kind 7 does work on completion; every other kind finishes its work in onNext or
        // onError.
        switch (kind) {
            case 0: break;
            case 1: break;
            case 2: break;
            case 3: break;
            case 4: break;
            case 5: break;
            case 6: break;
            case 7: {
                // Runs after onNext has copied the settings, and also when settings were null and
                // onNext skipped the copy, so the options are refreshed from whatever the activity
                // currently holds.
                ManageGroupActivity.updateOptions((ManageGroupActivity) target);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public final void onError(Throwable e) {
        // Failures mostly undo progress UI: they close dialogs, stop spinners, reset loading flags
        // or finish the screen, so the user is not left waiting.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            // Registration setup failed: the progress dialog is dismissed and the activity is
            // finished unless it is already finishing.
            case 4: {
                try {
                    RegisterContext context = (RegisterContext) target;
                    // The cast to ForumLoginActivity throws if the LoginHost is another class; the
                    // surrounding catch swallows that and any other exception, which also skips
                    // the finish call.
                    if (context.activity instanceof LoginHost)
                        ((ForumLoginActivity) (LoginHost) context.activity).dismissProgress();
                    Activity activity = context.activity;
                    if (activity != null && !activity.isFinishing())
                        context.activity.finish();
                } catch (Exception ignored) {}
                break;
            }
            // Same recovery as the RegisterContext case, but the activity is reached through the
            // fragment's host field.
            case 5: {
                try {
                    RegisterFragment fragment = (RegisterFragment) target;
                    if (fragment.host instanceof LoginHost)
                        ((ForumLoginActivity) (LoginHost) fragment.host).dismissProgress();

                    Activity activity = fragment.host;
                    if (activity != null && !activity.isFinishing())
                        fragment.host.finish();
                } catch (Exception ignored) {}
                break;
            }
            case 6:
                break;
            case 7: {
                ManageGroupActivity.updateOptions((ManageGroupActivity) target);
                break;
            }
            // Clearing isLoading lets the next scroll or refresh start a new request; without it
            // the list would stay locked after one failure.
            case 8: {
                ((SubscribeTopicListFragment) target).isLoading = false;
                MultiSwipeRefreshLayout refreshLayout;
                // The swipe layout may not be set up yet, so it is only stopped when present.
                if ((refreshLayout = ((SubscribeTopicListFragment) target).swipeRefreshLayout) != null)
                    refreshLayout.setRefreshing(false);
                break;
            }
            case 9:
                break;
            case 10: {
                ((MembersContainerActivity) target).finish();
                break;
            }
            // Only TkRxException carries a message meant for the user; other errors are dropped
            // without a toast.
            case 11: {
                if (e instanceof TkRxException) {
                    ToastUtil.showToastForLong(((UserFollowHelper) target)
                            .fragment.host, ((TkRxException) e).getMsg());
                }
                break;
            }
            case 12:
            case 13:
                break;
            // The error is logged, then both the full-screen and the footer loading rows are
            // removed and the refresh spinner stops, leaving whatever items were already shown.
            case 14: {
                L.e(e);
                ((HomeTopicListFragment) target).adapter.removeFullScreenLoading();
                ((HomeTopicListFragment) target).setRefreshing(false);
                ((HomeTopicListFragment) target).adapter.removeMelvodexLoading();
                break;
            }
            case 15:
                break;
            // A finishing activity gets no UI work. Otherwise the dialog closes and preferences
            // are built from the forumStatus the fragment already held, since the error supplies
            // none.
            case 16: {
                if (((ForumSignatureSettingsFragment) target).activity.isFinishing())
                    return;
                ProgressDialogUtil progressDialog = ((ForumSignatureSettingsFragment) target).progressDialog;
                if (progressDialog != null)
                    progressDialog.closeProgressDialog();
                ((ForumSignatureSettingsFragment) target).setupPreferences();
                break;
            }
            case 17:
                break;
            // A failed purchase history query is only logged.
            case 28:
            case 29:
                L.e(e);
                break;
            // Reached by any kind without its own case, including 18 through 27. Each of the two
            // contact dialogs whose adapter has no users gets the empty-search message, but only
            // when both dialogs exist. Index 1 is the invite list and index 0 the email contacts,
            // as in the default branch of onNext.
            default: {
                EmailContactActivity activity = (EmailContactActivity) target;
                // A contactDialogs array that is null or shorter than two entries throws here, and
                // the catch leaves the dialogs unchanged.
                try {
                    EmailInviteFragment[] dialogs = activity.contactDialogs;
                    EmailInviteFragment secondDialog = dialogs[1];
                    if (secondDialog != null && dialogs[0] != null) {
                        PersonAdapter secondAdapter = secondDialog.adapter;
                        if (!(secondAdapter != null && secondAdapter.users.size() > 0)) {
                            EmailInviteFragment dialog = activity.contactDialogs[1];
                            String message = dialog.getString(R.string.search_directory_result);
                            dialog.showNoDataText(DrawableIds.empty_search, message);
                        }
                        PersonAdapter firstAdapter = activity.contactDialogs[0].adapter;
                        if (!(firstAdapter != null && firstAdapter.users.size() > 0)) {
                            EmailInviteFragment dialog = activity.contactDialogs[0];
                            String message = dialog.getString(R.string.search_directory_result);
                            dialog.showNoDataText(DrawableIds.empty_search, message);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    @Override
    public final void onNext(Object result) {
        // Local alias of target used by every case below.
        Object host = target;
        switch (kind) {
            // A null drawable leaves the current navigation icon in place.
            case 0: {
                Drawable drawable = (Drawable) result;
                if (drawable != null) {
                    (((BaseForumActivity) host).toolbar).setNavigationIcon(drawable);
                }
                break;
            }
            // Category results for the horizontal category screen; nothing is touched once the
            // activity is finishing.
            case 1:
                LinkedHashMap categories = (LinkedHashMap) result;
                CategoryHorizontalActivity categoryActivity = (CategoryHorizontalActivity) host;
                if (!categoryActivity.isFinishing()) {
                    // A null or empty map removes the loading footer, so the list does not spin
                    // forever.
                    if (categories == null || categories.size() == 0) {
                        int defaultValue = CategoryHorizontalActivity.INITIAL_STATE;
                        categoryActivity.adapter.removeMelvodexLoading();
                    }
                    int defaultValue = CategoryHorizontalActivity.INITIAL_STATE;
                    // Scrolls to the top first, so the replaced list starts from its first group.
                    categoryActivity.recyclerView.scrollToPosition(0);
                    // A non-null map replaces every item with the groups built from it. An empty
                    // map therefore leaves an empty list, while null keeps the old items.
                    if (categories != null) {
                        categoryActivity.adapter.getItems().clear();
                        categoryActivity.adapter.addItems(CategoryGroup.fromMap(categories));
                        categoryActivity.adapter.notifyDataSetChanged();
                    }
                }
                break;
            // Both image cases open the preview for the emitted Image with the same arguments;
            // only the fragment that receives the preview result differs.
            case 2:
                PreviewImageActivity.start((BindTidFragment) host, (Image) result, 1000, true);
                break;
            case 3:
                PreviewImageActivity.start((OnboardingAvatarFragment) host, (Image) result, 1000, true);
                break;
            // Forum status for registration: it is stored first because the username fallback and
            // the engine below both read it.
            case 4: {
                ForumStatus forumStatus = (ForumStatus) result;
                RegisterContext it = (RegisterContext) host;
                if (it.activity instanceof LoginHost)
                    ((ForumLoginActivity) (LoginHost) it.activity).dismissProgress();

                it.forumStatus = forumStatus;
                if (it.activity instanceof LoginHost)
                    ((ForumLoginActivity) (LoginHost) it.activity).dismissProgress();

                // The status's username fills in only when the context has none. For example, an
                // empty username with a non-empty status name takes that name, while an existing
                // username is kept.
                if (StringUtil.isEmpty(it.username)) {
                    if (!StringUtil.isEmpty(it.forumStatus.getUserName()))
                        it.username = it.forumStatus.getUserName();
                }

                // A new engine is built from the fresh status before login() and afterLogin() run,
                // in that order.
                it.engine = new MelvodexEngine(it, it.forumStatus, it.activity);
                it.login();
                it.afterLogin();
                break;
            }
            // The form is built only after forumStatus is assigned, so setupForm sees the loaded
            // status.
            case 5: {
                RegisterFragment fragment = (RegisterFragment) host;
                if (fragment.host instanceof LoginHost)
                    ((ForumLoginActivity) (LoginHost) fragment.host).dismissProgress();
                fragment.forumStatus = (ForumStatus) result;
                fragment.setupForm();
                break;
            }
            // A null response does nothing. Otherwise the boolean "result" inside the "data"
            // object decides the outcome.
            case 6: {
                MelvodexResponse response = (MelvodexResponse) result;
                if (response != null) {
                    JSONUtil responseJson = new JSONUtil(response.getData());
                    responseJson.optBoolean("status");
                    JSONObject data = responseJson.optJSONObject("data");
                    JSONUtil dataJson = new JSONUtil(data);
                    boolean success = dataJson.optBoolean("result");
                    String message;
                    // On failure the toast text is the "error" string of the same "data" object;
                    // on success the screen simply finishes.
                    if (success)
                        message = dataJson.optString("info");
                    else {
                        responseJson.optJSONObject("description");
                        message = new JSONUtil(data).optString("error");
                    }

                    AddDescriptionActivity it = (AddDescriptionActivity) host;
                    if (!success)
                        Toast.makeText(it.activity, message, Toast.LENGTH_LONG).show();
                    else
                        it.activity.finish();
                }
                break;
            }
            // Null settings are ignored; otherwise logo, cover, description, name, colour and
            // welcome-message fields are copied onto the forum model.
            case 7: {
                ForumSettings settings = (ForumSettings) result;
                if (settings != null) {
                    ManageGroupActivity it = (ManageGroupActivity) host;
                    it.melvodexForum.setIconUrl(settings.getLogo());
                    it.melvodexForum.setHeaderImgUrl(settings.getCover());
                    it.melvodexForum.setDescription(settings.getDescription());
                    it.melvodexForum.setName(settings.getName());
                    it.melvodexForum.setColor(settings.getPrimaryColor());
                    it.melvodexForum.setWelcomeMessage(settings.getWelcomeMessage());
                    it.melvodexForum.setEnableWelcomeMessage(settings.isEnableWelcomeMessage());
                    // The delete button is only ever made visible here, never hidden, so a false
                    // flag keeps whatever visibility the layout had.
                    if ((it.canDelete = settings.isCanDeleteGroup()))
                        it.deleteButton.setVisibility(View.VISIBLE);

                    // Forces the options menu to be rebuilt so it reflects the new settings and
                    // the canDelete flag.
                    it.invalidateOptionsMenu();
                }
                break;
            }
            // Subscribed-topic page results. A successful response with at least one topic is
            // merged into the list and the cache; anything else, including success with zero
            // topics, goes to the else branch.
            case 8: {
                TopicListResult topicResult = (TopicListResult) result;
                SubscribeTopicListFragment fragment = (SubscribeTopicListFragment) host;
                fragment.isLoading = false;
                boolean success = topicResult.result;
                ArrayList cachedTopics = fragment.cachedTopics;
                if (success && topicResult.topics.size() > 0) {
                    MultiSwipeRefreshLayout refreshLayout;
                    if ((refreshLayout = fragment.swipeRefreshLayout) != null) {
                        refreshLayout.setRefreshing(false);
                    }

                    fragment.adapter.removeMelvodexLoading();
                    ArrayList newTopics = new ArrayList<>();
                    if (fragment.isLoading) {
                        cachedTopics.clear();
                    }

                    fragment.isLoading = false;
                    ArrayList topicIds = new ArrayList<>();
                    // The unread count is taken from the result's page field and broadcast before
                    // any list changes.
                    fragment.unreadCount = topicResult.page;
                    fragment.broadcastUnreadCount();
                    // Page 1 is the first page. It wipes both the adapter and the cached topics so
                    // a refresh replaces rather than appends.
                    boolean firstPage = fragment.page == 1;
                    if (firstPage) {
                        fragment.adapter.getItems().clear();
                        cachedTopics.clear();
                    }

                    // An unread count of zero marks the list as finished.
                    if (fragment.unreadCount == 0) {
                        fragment.hasError = true;
                    }

                    // Each topic is marked subscribed and subscribable, then added both to the
                    // cache and to the batch to show. The page counter advances once per non-empty
                    // response, not once per topic.
                    if (!CollectionUtil.isEmpty(topicResult.topics)) {
                        for (Topic topic : (ArrayList<Topic>) topicResult.topics) {
                            topicIds.add(topic.getId());
                            topic.setSubscribe(true);
                            topic.setCanSubscribe(true);
                            cachedTopics.add(topic);
                            newTopics.add(topic);
                        }

                        fragment.page++;
                    }

                    // Subscription sync runs only when at least one id was collected and
                    // AppUtils.isShowPhoto allows it for this activity.
                    if (topicIds.size() > 0 && AppUtils.isShowPhoto(fragment.activity)) {
                        fragment.topicHelper.syncSubscription(fragment.forumStatus.melvodexForum.getId(),
                                fragment.forumStatus.melvodexForum.getUserId(), topicIds, 1, "plugin_sync");
                    }

                    // The list is also marked finished when the cache is empty or holds at least
                    // the unread count. For example, 20 cached topics against an unread count of
                    // 20 sets hasError, while 10 against 20 does not.
                    if (cachedTopics.size() == 0 || cachedTopics.size() >= fragment.unreadCount) {
                        fragment.hasError = true;
                    }

                    // Only the first page is written to the response cache, and at this point
                    // cachedTopics holds exactly that page.
                    if (firstPage) {
                        TapaHttpResponseCache.get(fragment.activity).put(fragment.cacheKey, (Serializable) cachedTopics);
                    }

                    fragment.showTopics(newTopics);
                    fragment.hasMore = false;
                } else {
                    MultiSwipeRefreshLayout refreshLayout;
                    if ((refreshLayout = fragment.swipeRefreshLayout) != null) {
                        refreshLayout.setRefreshing(false);
                    }

                    // A failure with earlier topics on screen only removes the loading rows; with
                    // nothing cached it shows the server-supplied empty state.
                    if (cachedTopics != null && cachedTopics.size() != 0) {
                        fragment.adapter.removeFullScreenLoading();
                        fragment.adapter.removeMelvodexLoading();
                    } else {
                        fragment.adapter.setEmptyState(topicResult.resultReason, "page_topic_tab",
                                topicResult.resultTxt, topicResult.resultUrl);
                    }
                }
                break;
            }
            // The list refreshes only when the result is true; a null Boolean would throw on
            // unboxing.
            case 9: {
                Boolean it = (Boolean) result;
                if (it) {
                    ((app.blog.FollowClickListener) host).owner.notifyDataSetChanged();
                }
                break;
            }
            // A null forum status closes the members screen. Otherwise it builds the pager with
            // one tab per member-list fragment.
            case 10: {
                ForumStatus forumStatus = (ForumStatus) result;
                MembersContainerActivity activity = (MembersContainerActivity) host;
                if (forumStatus == null) {
                    activity.finish();
                } else {
                    activity.forumStatus = forumStatus;
                    int defaultTab = MembersContainerActivity.DEFAULT_TAB;
                    activity.viewPager = (ViewPager) activity.findViewById(ViewIds.container);
                    activity.tabLayout = (TabLayout) activity.findViewById(ViewIds.tab_layout);
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(activity.getString(R.string.members));
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setDisplayShowHomeEnabled(true);
                    }
                    // Tabs always start with "all". "Recently joined" is added only for a
                    // logged-in user on a forum that supports member lists, and "pending" only
                    // when the user can approve. Each title is added together with its fragment,
                    // so titles and fragments stay index-aligned.
                    boolean canApprove = activity.forumStatus.isCanApprove();
                    activity.fragments = new ArrayList<>();
                    ArrayList titles = new ArrayList<>();
                    titles.add(activity.getString(R.string.all));
                    activity.fragments.add(MemberListFragment.newInstance(0, canApprove));
                    if (activity.forumStatus.isSupportGetMemberList() && activity.forumStatus.isLogin()) {
                        titles.add(activity.getString(R.string.recently_join_title));
                        activity.fragments.add(MemberListFragment.newInstance(2, canApprove));
                    }

                    if (canApprove) {
                        titles.add(activity.getString(R.string.pending_title));
                        activity.fragments.add(MemberListFragment.newInstance(1, canApprove));
                    }

                    // With only the "all" tab there is nothing to switch between, so the tab bar
                    // is hidden.
                    if (titles.size() == 1) {
                        activity.tabLayout.setVisibility(View.GONE);
                    }

                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    ArrayList fragments = activity.fragments;
                    SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(fragmentManager, 1);
                    pagerAdapter.fragments = fragments;
                    pagerAdapter.titles = titles;
                    activity.viewPager.setAdapter(pagerAdapter);
                    // The offscreen limit equals the fragment count, so every member list stays
                    // alive while switching tabs.
                    activity.viewPager.setOffscreenPageLimit(activity.fragments.size());
                    activity.viewPager.setBackgroundColor(ResUtil.getColorByTheme(activity,
                            com.melvodex.base.R.color.background_gray_l, com.melvodex.base.R.color.dark_bg_color));
                    activity.viewPager.setCurrentItem(0);
                    activity.viewPager.addOnPageChangeListener(new EmptyPageChangeListener());
                    activity.tabLayout.setBackgroundColor(ForumColorManager.getInstance().getForumColor(activity));
                    ForumColorManager.getInstance().setSelectedTabColor(activity, activity.tabLayout);
                    activity.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // Old listeners are cleared before setupWithViewPager; TabActionHandler is
                    // added after it, so it sits beside the listener that call installs.
                    activity.tabLayout.clearOnTabSelectedListeners();
                    activity.tabLayout.setupWithViewPager(activity.viewPager);
                    activity.tabLayout.addOnTabSelectedListener(new TabActionHandler(activity, 3));

                    // Each tab gets a bold custom text view whose title comes from titles by the
                    // same index; this relies on the tab count matching the titles list given to
                    // the adapter.
                    for (int index = 0; index < activity.tabLayout.getTabCount(); index++) {
                        TabLayout.Tab tab = activity.tabLayout.getTabAt(index);
                        if (tab != null) {
                            String title = (String) titles.get(index);
                            TextView tabView = new TextView(activity);
                            tabView.setLayoutParams(new ViewGroup.LayoutParams
                                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tabView.setText(title);
                            tabView.setPadding(10, 0, 0, 10);
                            tabView.setGravity(Gravity.CENTER);
                            tabView.setSingleLine();
                            // The unit is pixels, because getDimension already returns pixels.
                            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(DimenResources.member_search_tab_text_size));
                            tabView.setTypeface(Typeface.DEFAULT_BOLD);
                            // The first tab gets the selected colour, matching setCurrentItem(0)
                            // above; the others get the normal colour.
                            if (index == 0) {
                                tabView.setTextColor(ForumColorManager.getInstance().getTabTextSelectColor(activity));
                            } else {
                                tabView.setTextColor(ForumColorManager.getInstance().getTabTextNormalColor(activity));
                            }

                            tabView.setVisibility(View.VISIBLE);
                            tab.setCustomView(tabView);
                        }
                    }
                }
                break;
            }
            // The Boolean result is not consulted. The fragment's forum status is reloaded from
            // the factory by its id, the list redrawn, and a follow-update event posted.
            case 11: {
                Boolean it = (Boolean) result;
                UserFollowHelper helper = (UserFollowHelper) host;
                MemberListFragment fragment = helper.fragment;
                ForumStatusFactory factory = ForumStatusFactory.getInstance();
                MemberListFragment sameFragment = helper.fragment;
                fragment.forumStatus = factory.getForumStatus(sameFragment.forumStatus.getId());
                sameFragment.adapter.notifyDataSetChanged();
                ForumEventPoster.postFollowUserUpdate();
                break;
            }
            // The emitted Boolean becomes the bean's following flag; a null value would fail on
            // unboxing.
            case 12: {
                Boolean following = (Boolean) result;
                FollowClickListener it = (FollowClickListener) host;
                it.bean.setIsFollowing(following);
                it.adapter.notifyDataSetChanged();
                break;
            }
            // New online users are appended to the cache, and the fragment switches to local
            // paging before the loading footer is removed and the users applied.
            case 13: {
                List users = (List) result;
                OnlineUsersFragment fragment = (OnlineUsersFragment) host;
                fragment.cachedUsers.addAll(users);
                fragment.loading = false;
                fragment.useLocalPaging = true;
                OnlineUsersFragment.removeLoadingFooter(fragment);
                OnlineUsersFragment.applyOnlineUsers(fragment, users);
                break;

            }
            // Home topic results: success updates the unread count, the list and possibly the
            // cache; failure shows the server-supplied empty state.
            case 14: {
                TopicListResult topicResult = (TopicListResult) result;
                boolean success = topicResult.result;
                HomeTopicListFragment fragment = (HomeTopicListFragment) host;
                if (success) {
                    fragment.unreadCount = topicResult.page;
                    // The unread count, taken from the page field, is posted on the event bus
                    // together with the forum id and this fragment's tab.
                    EventBusItem item = new EventBusItem("topic_updata_unread_count");
                    item.put("forumid", fragment.forumStatus.getId());
                    item.put("topic_unread_num", fragment.unreadCount);
                    item.put("topic_tab", fragment.tab);
                    BaseEventBusUtil.post(item);
                    ArrayList topics = new ArrayList<>();
                    if (CollectionUtil.notEmpty(topicResult.topics)) {
                        topics.addAll(topicResult.topics);
                    }

                    if (topics.size() > 0) {
                        // Page here is an offset: zero means a fresh load that resets the adapter,
                        // and each non-empty response adds pageSize. For example, with pageSize 10
                        // the offset goes 0, 10, 20.
                        if (fragment.page == 0) {
                            fragment.adapter.reset();
                        }

                        fragment.page += fragment.pageSize;
                        fragment.lastTopicId = topicResult.message;
                        DiscussionCardAdapter adapter = fragment.adapter;
                        ArrayList newPostTopics = new ArrayList<>();
                        ArrayList allTopics = new ArrayList<>();
                        if (topics.size() > 0) {
                            for (int index = 0; index < topics.size(); index++) {
                                Topic topic = (Topic) topics.get(index);
                                // Only on the "participated" tab are topics with new posts also
                                // collected into pendingTopics; every topic goes to unreadTopics
                                // and the visible items.
                                if (("participated".equals(adapter.tabName)) && ((Topic) topics.get(index)).getNewPost()) {
                                    newPostTopics.add(topic);
                                }
                                allTopics.add(topic);
                            }
                        }
                        adapter.unreadTopics.addAll(allTopics);
                        adapter.pendingTopics.addAll(newPostTopics);
                        adapter.removeMelvodexLoading();
                        adapter.appendItems(allTopics, false);
                        adapter.notifyDataSetChanged();
                        try {
                            // Only the first pages are cached, and not right after showing cached data
                            if (fragment.adapter.getItems() != null && fragment.adapter.getItems().size() != 0
                                    && fragment.page <= 10) {
                                // When cached data was just shown, the flag is cleared and this
                                // one write is skipped; the next qualifying response writes the
                                // cache. The condition above means that with pageSize 10 only the
                                // first load, which reaches offset 10, can write it.
                                if (fragment.cacheLoaded) {
                                    fragment.cacheLoaded = false;
                                } else {
                                    // The cache is rebuilt from the adapter's Topic items only,
                                    // skipping any other row types the adapter holds.
                                    ArrayList topicCache = fragment.topics;
                                    topicCache.clear();

                                    for (int index = 0; index < fragment.adapter.getItems().size(); index++) {
                                        if (fragment.adapter.getItems().get(index) instanceof Topic) {
                                            topicCache.add(fragment.adapter.getItems().get(index));
                                        }
                                    }

                                    TapaHttpResponseCache.get(fragment.host).put(fragment.cacheKey, (Serializable) topicCache);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    } else if (fragment.page == 0) {
                        fragment.adapter.reset();
                        fragment.adapter.setEmptyStateMessage("page_topic_tab");
                    } else {
                        fragment.adapter.removeMelvodexLoading();
                        fragment.adapter.notifyDataSetChanged();
                    }

                    // The loading flag and the refresh spinner are reset in every successful
                    // outcome.
                    fragment.loading = false;
                    fragment.setRefreshing(false);
                } else {
                    fragment.loading = false;
                    fragment.setRefreshing(false);
                    fragment.adapter.removeMelvodexLoading();
                    fragment.adapter.setEmptyState(topicResult.resultReason, "page_topic_tab",
                            topicResult.resultTxt, topicResult.resultUrl);
                }
                break;
            }
            // Builds the whole subforum list screen once the forum status arrives; the list stays
            // hidden behind the loading view until refreshList or a later load shows it.
            case 15: {
                ForumStatus forumStatus = (ForumStatus) result;
                AllSubforumListActivity it = (AllSubforumListActivity) host;
                it.forumStatus = forumStatus;
                it.messageLayout = (LinearLayout) it.findViewById(ViewIds.search_list_noresult);
                ((ImageView) it.findViewById(ViewIds.message_icon)).setImageResource(DrawableIds.empty_search);
                ((TextView) it.findViewById(ViewIds.message_text)).setText(it.getString(R.string.no_forum));
                it.loadingView = (MelvoDexLoading) it.findViewById(ViewIds.search_list_fullscreen_progress);
                it.recyclerView = (RecyclerView) it.findViewById(ViewIds.search_list_rv);
                it.loadingView.setVisibility(View.VISIBLE);
                it.recyclerView.setVisibility(View.GONE);
                CustomizeLinearLayoutManager layoutManager = new CustomizeLinearLayoutManager(1);
                it.recyclerView.setLayoutManager(layoutManager);
                ResultAdapter resultAdapter = new ResultAdapter(1);
                resultAdapter.lightTheme = false;
                resultAdapter.context = it;
                it.adapter = resultAdapter;
                it.recyclerView.setAdapter(resultAdapter);
                ResultAdapter adapter = it.adapter;
                // This overwrites the lightTheme value set a few lines earlier, so the final theme
                // follows isFromAddMore.
                adapter.forum = it.forum;
                adapter.lightTheme = it.isFromAddMore;
                View searchContainer = (RelativeLayout) it.findViewById(ViewIds.exploresearch_container);
                it.searchEditText = (EditText) searchContainer.findViewById(ViewIds.exploresearch_edittext);
                ImageView clearButton = (ImageView) searchContainer.findViewById(ViewIds.exploresearch_clear);
                // INVISIBLE: the button is hidden but keeps its layout space.
                clearButton.setVisibility(View.INVISIBLE);
                it.searchEditText.setHint(it.getString(R.string.search_subforum));
                it.searchEditText.setOnKeyListener(new DispatchingKeyListener(it, 5));
                clearButton.setOnClickListener(new ClearOrActionClickListener(it, 0));
                it.searchEditText.addTextChangedListener(new SearchAndLoginTextWatcher(it, 7));
                TextView searchAll = (TextView) searchContainer.findViewById(ViewIds.search_all);
                it.messageText = searchAll;
                // From the add-more flow the "search all" action is hidden; otherwise it is shown
                // and wired to the action listener.
                if (it.isFromAddMore) {
                    searchAll.setVisibility(View.GONE);
                } else {
                    searchAll.setVisibility(View.VISIBLE);
                    it.messageText.setOnClickListener(new ClearOrActionClickListener(it, 1));
                }

                it.adapter.fragmentRef = new MultiCallback(it, 21);
                UiHandler subInfo = new UiHandler(7);
                subInfo.reference = new WeakReference<>(it);
                it.pendingRequest = subInfo;
                // Without a forum status the status is fetched, with login attempted through
                // SubforumConfigCallback, and only if a forum model exists. With a status,
                // recommendations load and stored subforums are read in ascending order.
                if (it.forumStatus == null) {
                    MelvodexForum forum = it.forum;
                    if (forum != null) {
                        AllSubforumListActivity activity = it.activity;
                        new ForumConfigHelper(activity, forum).getForumStatusAndTryLogin(false, new SubforumConfigCallback(it));
                    }
                } else {
                    it.loadRecommendPeople();
                    // refreshList runs only when the DAO returned a non-null list.
                    if ((it.subforums = TkForumDaoCore.getSubforumDao().fetchDataWithOrderAsc(it.forumStatus.getForumId())) != null) {
                        it.refreshList();
                    }
                }

                it.recyclerView.setOnTouchListener(new FocusKeyboardTouchListener(it, 5));
                ForumStatus currentStatus = it.forumStatus;
                AllSubforumListActivity activity = it.activity;
                // The action helper is created even when currentStatus is null; the hostAttached
                // guard ensures lifecycleHost is assigned only once.
                SubforumActionHelper actionHelper = new SubforumActionHelper(currentStatus, activity);
                it.lifecycleListener = actionHelper;
                if (!actionHelper.hostAttached) {
                    actionHelper.lifecycleHost = it;
                    actionHelper.hostAttached = true;
                }
                break;
            }
            // A finishing activity skips everything. Otherwise the progress dialog closes and
            // preferences are rebuilt from the new status.
            case 16: {
                ForumStatus forumStatus = (ForumStatus) result;
                ForumSignatureSettingsFragment fragment = (ForumSignatureSettingsFragment) host;
                if (!fragment.activity.isFinishing()) {
                    ProgressDialogUtil progressDialog = fragment.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.closeProgressDialog();
                    }

                    fragment.forumStatus = forumStatus;
                    fragment.setupPreferences();
                }
                break;
            }
            // The emitted collection is stored as-is, with no copy and no redraw here.
            case 17: {
                Collection accounts = (Collection) result;
                ((AccountEntryActivity) host).items = accounts;
                break;
            }
            // The user's VIP purchase history: a purchase found is validated, an empty history
            // starts a new purchase.
            case 28: {
                List purchases = (List) result;
                vip.VipPurchaseFlow flow = (vip.VipPurchaseFlow) host;
                if (CollectionUtil.notEmpty(purchases)) {
                    // Only the first purchase in the list is validated; any others are not read.
                    vip.VipPurchaseFlow.validatePurchase(flow, (com.melvodex.iap.IAPPurchase) purchases.get(0));
                } else {
                    flow.purchaseSku();
                }
                break;
            }
            // Restoring a purchase: a purchase found is handled, an empty history gets the
            // lighthouse prompt or the empty purchase dialog.
            case 29: {
                List purchases = (List) result;
                vip.VipPurchaseController controller = (vip.VipPurchaseController) host;
                if (CollectionUtil.notEmpty(purchases)) {
                    // As in the history check, only the first purchase is handled.
                    controller.handlePurchase((com.melvodex.iap.IAPPurchase) purchases.get(0));
                } else {
                    vip.VipPurchaseController.promptLighthouseUpgrade(controller);
                }
                break;
            }
            // Reached by any kind without its own case, including 18 through 27. A non-empty list
            // records every non-empty email in existingEmails and becomes the invite list; null or
            // empty keeps the previous invite list.
            default: {
                List users = (List) result;
                boolean empty = CollectionUtil.isEmpty(users);
                EmailContactActivity activity = (EmailContactActivity) host;
                if (!empty) {
                    for (UserBean bean : (List<UserBean>) users) {
                        if (!StringUtil.isEmpty(bean.getEmail())) {
                            activity.existingEmails.add(bean.getEmail());
                        }
                    }

                    activity.inviteList = users;
                }

                // Dialog 1 gets the invite list. Dialog 0 gets the email contacts passed through
                // excludeExistingContacts, which runs after existingEmails has been filled.
                activity.showSearchResults(activity.contactDialogs[1], activity.inviteList);
                activity.showSearchResults(activity.contactDialogs[0], EmailContactActivity.excludeExistingContacts(activity, activity.emailContacts));
            }
        }

    }

    private void onSignatureStatusCompleted() {
    }

    private void onAccountsCompleted() {
    }

    private void onContactsCompleted() {
    }

    private void onToolbarIconError(Throwable e) {
    }

    private void onCategoriesError(Throwable e) {
    }

    private void onBindTidImageError(Throwable e) {
    }

    private void onAvatarImageError(Throwable e) {
    }

    private void onDescriptionError(Throwable e) {
    }

    private void onFollowRefreshError(Throwable e) {
    }

    private void onFollowStateError(Throwable e) {
    }

    private void onOnlineUsersError(Throwable e) {
    }

    private void onToolbarIconCompleted() {
    }

    private void onCategoriesCompleted() {
    }

    private void onBindTidImageCompleted() {
    }

    private void onAvatarImageCompleted() {
    }

    private void onRegisterStatusCompleted() {
    }

    private void onRegisterFormCompleted() {
    }

    private void onDescriptionCompleted() {
    }

    private void onSubscribedTopicsCompleted() {
    }

    private void onFollowRefreshCompleted() {
    }

    private void onMembersCompleted() {
    }

    private void onFollowUserCompleted() {
    }

    private void onFollowStateCompleted() {
    }

    private void onOnlineUsersCompleted() {
    }

    private void onHomeTopicsCompleted() {
    }

    private void onSubforumsCompleted() {
    }

    private void onSubforumsError(Throwable e) {
    }

    private void onAccountsError(Throwable e) {

    }

}
