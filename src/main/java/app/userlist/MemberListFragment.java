/*
 * Shows a paged, swipe-to-refresh RecyclerView of forum users, with the data source chosen by the
 * type argument. Type 0 loads the member list or falls back to online users, type 2 loads a list
 * requested with "recent", and any other type loads inactive users. onCreateView binds the views.
 * onActivityCreated reads the arguments and forum status and builds the services and the adapter,
 * and loadIfVisible starts the first load only once the fragment is visible. refresh resets paging
 * and calls loadPage, which builds one Observable per type and delivers results to
 * UserListSubscriber on the main thread. While the loading flag is set, refresh only stops the
 * spinner.
 */
package app.userlist;

import app.feed.ItemKey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagingAndKeyboardScrollListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.decor.MultiTypeItemDecoration;

import app.base.BaseForumActivity;
import app.download.ThemeUtils;
import app.dispatch3.MultiTaskHandler;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.subscribe.MemberListLoader;
import app.subscribe.MemberListRequest;

import adapter.MultiCallback;
import adapter.OnlineUsersCallback;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.SyledorFragment;
import com.melvodex.localization.R;


import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MemberListFragment extends SyledorFragment implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public BaseForumActivity host;
    /**
     * Chooses the branch in loadPage. It is read from the "type" argument and defaults to 0.
     */
    public int type;
    public boolean hasHeadSpace;
    public ForumStatus forumStatus;
    public OnlineUsersCallback onlineUsers;
    public MemberListRequest memberService;

    public UserListAdapter adapter;
    /**
     * Set once loadIfVisible has started the first load, so later visibility changes do not reload
     * the list.
     */
    public boolean loaded;
    public boolean endReached;
    /**
     * One-based page number sent as the first request argument; refresh puts it back to 1.
     */
    public int page = 1;
    /**
     * Set to true as soon as loadPage starts. While it is true, refresh starts no new request.
     */
    public boolean loading;
    public LinearLayoutManager layoutManager;

    public MemberListFragment() {}

    /**
     * Sends memberService.loadMembers with the user's forum id and name, handled by
     * UserApprovalCallback, and at once marks the matching row as following without waiting for
     * the response.
     */
    public static void followUser(MemberListFragment fragment, UserBean bean) {
        fragment.memberService.loadMembers(bean.getFuid(), bean.getForumUsername()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(fragment.host.bindToLifecycle())
                .subscribe(new UserApprovalCallback(fragment, bean));
        UserListAdapter adapter = fragment.adapter;
        // The lookup depends on UserBean equality. A result of -1 means the bean is not listed, so
        // no row changes.
        int indexOf = adapter.getItems().indexOf(bean);
        if (indexOf != -1 && adapter.getItems().get(indexOf) instanceof UserBean) {
            ((UserBean) adapter.getItems().get(indexOf)).setIsFollowing(true);
            adapter.notifyItemChanged(indexOf);
        }
    }

    /**
     * Builds and opens the forum profile from the forum id and the user's forum id, passed as a
     * string, plus the forum username.
     */
    public static void openProfile(MemberListFragment fragment, UserBean bean) {
        new OpenForumProfileBuilder(fragment.host, fragment.forumStatus.getId().intValue())
                .setForumUserId(String.valueOf(bean.getFuid()))
                .setForumUserName(bean.getForumUsername()).setNeedGetConfig(false).create();
    }

    // keeps the forum cookies for moderation requests for 30 minutes
    public static void cacheModerateCookies(MemberListFragment fragment) {
        // The cache key comes from the forum URL and the account's name or display name, so each
        // forum account has its own entry.
        String moderateCookieCacheUrl = AppCacheManager.getModerateCookieCacheUrl(fragment.host,
                fragment.forumStatus.melvodexForum.getUrl(),
                fragment.forumStatus.melvodexForum.getUserNameOrDisplayName());
        ForumCookiesCache cache = new ForumCookiesCache();
        cache.writeTime = System.currentTimeMillis();
        cache.saveForTime = 1800000L;
        cache.cookies = fragment.forumStatus.cookies;
        AppCacheManager.cacheForumCookiesData(moderateCookieCacheUrl, cache);
    }

    /**
     * The negative button opens the profile and the positive button approves. Both go through
     * ConfirmDialogListener, with action 1 for view profile and 0 for approve.
     */
    public static void showApproveDialog(MemberListFragment fragment, UserBean bean) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.host);
        builder.setTitle(R.string.approve_account);
        String message = fragment.host.getString(R.string.approve_msg, bean.getForumUsername());
        builder.setMessage(message);
        builder.setNegativeButton(R.string.view_profile, new ConfirmDialogListener(fragment, bean, 1));
        builder.setPositiveButton(R.string.ForumMenuAdapter_topic_menu_approve, new ConfirmDialogListener(fragment, bean, 0));
        builder.show();
    }

    /**
     * The arguments are read back in onActivityCreated with defaults 0 and false, so a recreated
     * fragment keeps its type.
     */
    public static MemberListFragment newInstance(int type, boolean hasHeadSpace){
        final MemberListFragment f = new MemberListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("has_head_space", hasHeadSpace);
        f.setArguments(args);
        return f;
    }

    public final void loadIfVisible(){
        // Called from both onActivityCreated and setUserVisibleHint, so whichever comes second,
        // with everything ready, starts the single first load.
        if(!getUserVisibleHint() || host == null || loaded || forumStatus == null) return;
        // Replaces all current rows with a full-screen loading row before the request goes out.
        adapter.getItems().clear();
        adapter.addFullScreenLoading();
        refresh();
        loaded = true;
    }

    public final void loadPage(){
        loading = true;
        Observable observable;
        if(type == 0) {

            // Paged requests pass [page, PER_PAGE]; on page 3 that is [3, 10].
            if (forumStatus.isSupportGetMemberList()) {
                ArrayList list = new ArrayList<>();
                list.add(Integer.valueOf(page));
                list.add(PER_PAGE);
                observable = Observable.create(new MemberListLoader(memberService, list, 0),
                                Emitter.BackpressureMode.BUFFER)
                        .map(new UserListMapper(this));
            } else {
                ArrayList list = new ArrayList<>();
                // Paging arguments are sent only for advanced online users. Otherwise the argument
                // list stays empty and the call is unpaged.
                if (onlineUsers.forum.isAdvancedOnlineUsers()) {
                    list.add(Integer.valueOf(page));
                    list.add(PER_PAGE);
                }
                observable = Observable.create(new MultiTaskHandler(4, onlineUsers, list)::emit,
                        Emitter.BackpressureMode.BUFFER);
            }

        } else if(type == 2) {
            ArrayList list = new ArrayList<>();
            list.add(Integer.valueOf(page));
            list.add(PER_PAGE);
            list.add("recent");
            observable = Observable.create(new MemberListLoader(memberService, list, 0),
                            Emitter.BackpressureMode.BUFFER)
                    .map(new FollowUserListMapper(this));
        } else {
            // MemberListLoader gets 1 here for inactive users, where the other branches pass 0.
            if (forumStatus.isSupportGetInactiveUsers()) {
                ArrayList list = new ArrayList<>();
                list.add(Integer.valueOf(page));
                list.add(PER_PAGE);
                // This branch moves to the main thread before filtering, so results that arrive
                // after the fragment is detached are dropped before mapping.
                observable = Observable.create(new MemberListLoader(memberService, list, 1),
                                Emitter.BackpressureMode.BUFFER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(result -> isAdded())
                        .map(new PendingUserListMapper(this));
            } else {
                // When unsupported, this branch completes without emitting any items.
                observable = Observable.empty();
            }
        }

        // Every branch ends here. Items pass through MultiCallback, work subscribes on the io
        // scheduler, delivery is on the main thread, and bindToLifecycle ends the subscription
        // with the host activity.
        observable.flatMap(new MultiCallback(this, 17))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(host.bindToLifecycle())
                .subscribe(new UserListSubscriber(this));
    }

    public final void refresh(){
        if(loading) {
            refreshLayout.setRefreshing(false);
        } else {
            // Restarting from page 1 also clears endReached, so a list that had reached its end
            // can page again.
            page = 1;
            endReached = false;
            loadPage();
        }
    }

    /**
     * Replaces every row with a single empty-state row titled with the hint, or with the
     * no-permission text when the hint is null or empty. It does nothing while the adapter is
     * null.
     */
    public final void showEmptyHint(String hint){
        UserListAdapter adapter = this.adapter;
        if(adapter != null) {
            String hintText = StringUtil.isEmpty(hint) ? host.getString(R.string.no_permission_search) : hint;
            adapter.emptyState = new ItemKey("members");
            adapter.emptyState.title = hintText;
            adapter.getItems().clear();
            if (!adapter.getItems().contains(adapter.emptyState)) {
                adapter.getItems().add(adapter.emptyState);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a BaseForumActivity; it supplies the forum status and the lifecycle
        // binding for every request.
        host = (BaseForumActivity) getActivity();

        Bundle args = getArguments();
        if(args != null) {
            type = args.getInt("type", 0);
            hasHeadSpace = args.getBoolean("has_head_space", false);
        }

        forumStatus = host.getForumStatus();
        // Without a forum status, no services, adapter or listeners are set up and no load is ever
        // started.
        if(forumStatus == null) {
            showEmptyHint(null);
            return;
        }
        page = 1;
        endReached = false;

        onlineUsers = new OnlineUsersCallback(host, forumStatus);
        memberService = new MemberListRequest(host, forumStatus);

        adapter = new UserListAdapter(host, null);
        adapter.forumStatus = forumStatus;
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // recyclerView was bound in onCreateView, which runs before this method.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 12));
        recyclerView.addOnScrollListener(new PagingAndKeyboardScrollListener(this, 17));
        // Type 1 uses list mode 1; every other type uses 0.
        adapter.listMode = type == 1 ? 1 : 0;
        adapter.listener = new UserFollowHelper(this);

        loadIfVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResources.common_recycler_refresh_layout, container, false);
        recyclerView = v.findViewById(ViewIds.recyclerview);
        refreshLayout = v.findViewById(ViewIds.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getRefreshColors());
        return v;
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        if(eventBusItem == null) return;

        // A follow update refreshes only the type 0 list, and only while host.forumLoaded is
        // false. A member-list update refreshes any type. Both need the adapter, so events that
        // arrive before setup are ignored.
        if("com.syledor.tapatalkpro.activity|update_follow_user".equals(eventBusItem.getEventName())
                && adapter != null && type == 0 && !host.forumLoaded) {
            refresh();
        }

        if("com.syledor.tapatalkpro.activity|update_member_list".equals(eventBusItem.getEventName())
                && adapter != null){
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after setup triggers the deferred first load.
        loadIfVisible();
    }

    /**
     * Page size sent with every paged request.
     */
    private final static int PER_PAGE = 10;
}
