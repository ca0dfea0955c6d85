/*
 * Shows a forum's list of online users in a swipe-refreshable ListView. onActivityCreated builds
 * the adapter with a loading row and, when the login state and forum flags allow it, starts the
 * first fetch. fetchOnlineUsers either pages through the already held onlineUsers list
 * (checkFollowPage, then checkFollowRelationship on a background thread) or sends
 * "get_online_users" to the engine, whose request object holds weak references back to this
 * fragment. applyOnlineUsers turns a page of results into adapter rows, and scrolling to the
 * bottom calls loadMoreIfNeeded for the next page. These paths share pageIndex, loading, allLoaded
 * and useLocalPaging, and refreshOnlineUsers resets all of them.
 */
package app.userlist;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import android.widget.AbsListView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.OnlineUsersCallback;
import app.base.BaseForumActivity;
import app.base.ResultSubscriber;
import onlinelist.OnlineUsersRequest;
import app.forum.action.MelvodexEngineCallback;
import app.account.entry.BaseTabFragment;
import app.feed.DialogActionHandler;
import app.callbacks.ForumRefreshListener;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.sidemenu.DialogDismissListener;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.MelvoDexLoading;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.MultiCheckAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OnlineUsersFragment extends BaseTabFragment implements AdapterView.OnItemClickListener {

    public ActionBar actionBar;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public MelvoDexLoading loadingView;
    public View progressView;
    public BaseForumActivity activity;
    public ForumStatus forumStatus;
    public PeopleOnlineAdapter adapter;

    /**
     * One-based page number. applyOnlineUsers treats page 1 as a fresh list and clears the
     * adapter. loadMoreIfNeeded advances it, and refreshOnlineUsers sets it back to 1.
     */
    public int pageIndex = 1;
    public final int pageSize = 10;
    public int onlineCount = 0;
    /**
     * loading is set at the start of every fetch, so scroll and refresh requests are ignored while
     * it is true; allLoaded stops further load-more calls.
     */
    public boolean loading = false, allLoaded = false;

    public MelvodexEngineCallback callback;
    /**
     * Full list that checkFollowPage slices into pageSize chunks when paging is done locally.
     */
    public ArrayList<UserBean> onlineUsers = new ArrayList<>();
    public final ArrayList<UserBean> cachedUsers = new ArrayList<>();
    public final ArrayList<UserBean> cachedGuests = new ArrayList<>();
    /**
     * When true, and the forum lacks advanced online users, fetches page through onlineUsers
     * instead of calling the network.
     */
    public boolean useLocalPaging = false;
    public boolean loadingShown = false;
    public boolean canWhoOnline = false;

    @Override
    public final void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);
        activity = (BaseForumActivity) getActivity();
        forumStatus = activity.getForumStatus();
        swipeRefresh.setColorSchemeResources(ResUtil.getLoadingColors());

        canWhoOnline = forumStatus.isCanWhoOnline();
        loadingView = new MelvoDexLoading(activity);
        Context context = activity;
        PeopleOnlineAdapter peopleAdapter = new PeopleOnlineAdapter();
        peopleAdapter.items = new ArrayList<>();
        peopleAdapter.itemTypes = new ArrayList<>();
        peopleAdapter.onlineTotal = 0;
        peopleAdapter.context = context;
        peopleAdapter.forumStatus = forumStatus;
        peopleAdapter.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        adapter = peopleAdapter;
        // Adds the loading placeholder row (type 2) at most once while loadingShown stays true.
        if (!loadingShown) {
            progressView.setVisibility(View.VISIBLE);
            adapter.addItem(2, "view_loading_view");
            loadingShown = true;
        }
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sum equals totalItemCount once the last row is on screen; for example, first
                // 5, visible 6 and total 11 triggers a load.
                loadMoreIfNeeded(OnlineUsersFragment.this, firstVisibleItem + visibleItemCount, totalItemCount);
            }
        });
        // Logged-in users need canWhoOnline and guests need isGuestWhosOnline; otherwise the
        // spinner is hidden and the adapter shows its empty state.
        if (forumStatus.isLogin()) {
            if (canWhoOnline) {
                fetchOnlineUsers(false);
            }
            else {
                progressView.setVisibility(View.GONE);
                adapter.setEmptyState();
            }
        } else {
            if (forumStatus.isGuestWhosOnline()) {
                fetchOnlineUsers(false);
            } else {
                progressView.setVisibility(View.GONE);
                adapter.setEmptyState();
            }
        }
        setupActionBar();
        listView.setOnItemClickListener(this);
        swipeRefresh.setOnRefreshListener(new ForumRefreshListener(this, 25));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.ics_peopleonline_layout, container, false);
        progressView = rootView.findViewById(ViewIds.progress);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.swipe_refresh_layout);
        listView = (ListView) rootView.findViewById(ViewIds.lv_listview);
        return rootView;
    }

    public final void fetchOnlineUsers(final boolean isLoadMore) {
        // Returns silently if called before onActivityCreated has set activity and forumStatus.
        if (activity == null || forumStatus == null) return;
        loading = true;
        // Local path: drops the load-more footer and serves the page from the held list, with no
        // network call.
        if (useLocalPaging && !forumStatus.isAdvancedOnlineUsers()) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(loadingView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkFollowPage();
            return;
        }
        OnlineUsersCallback action = new OnlineUsersCallback(activity, forumStatus);
        // Captures pageIndex now, so the page requested is the one loadMoreIfNeeded has just
        // advanced to.
        int page = pageIndex;
        OnlineUsersRequest usersCallback = new OnlineUsersRequest();
        // Weak references let the activity and fragment be collected even if the request outlives
        // them.
        usersCallback.activityRef = new WeakReference<>(activity);
        usersCallback.fragmentRef = new WeakReference<>(this);
        usersCallback.loadMore = isLoadMore;
        action.request = usersCallback;
        ArrayList<Object> params = new ArrayList<>();
        ForumStatus status = action.forum;
        // paging parameters are only sent to forums with advanced online users
        if (status.isAdvancedOnlineUsers()) {
            params.add(page);
            params.add(pageSize);
        }
        // Forums without advanced online users get an empty parameter list, so the whole list
        // comes back in one call.
        new MelvodexEngine(action, status, action.context).call("get_online_users", params);
    }

    /**
     * Only pageIndex 1 clears the adapter and adds the header, which is the text followed by the
     * count, e.g. " (23)" when onlineCount is 23. Later pages append user rows (type 1). An empty
     * first page shows the no-data row (type 3), and an empty later page adds nothing.
     */
    public static void applyOnlineUsers(OnlineUsersFragment fragment, final List<UserBean> result) {
        fragment.progressView.setVisibility(View.GONE);
        boolean isFirstPage = (fragment.pageIndex == 1);
        fragment.adapter.onlineTotal = fragment.onlineCount;
        if (isFirstPage) {
            fragment.adapter.items.clear();
            fragment.adapter.itemTypes.clear();
        }
        if (result != null && result.size()>0){
            if(isFirstPage) {
                fragment.adapter.addItem(0,
                        fragment.adapter.context.getString(R.string.people_currently_online)
                                +" ("+ fragment.adapter.onlineTotal +")");
            }
            for (int i = 0; i < result.size(); i++) {
                fragment.adapter.addItem(1, result.get(i));
            }
        } else if (isFirstPage) {
            // add empty view
            fragment.adapter.addItem(3, "view_nodata_view");

        }
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Fires only at the bottom of the list with no fetch running and more data expected. pageIndex
     * is raised before fetchOnlineUsers so the request asks for the next page.
     */
    public static void loadMoreIfNeeded(OnlineUsersFragment fragment, int lastItem, int totalItem) {
        if (lastItem == totalItem && !fragment.loading && !fragment.allLoaded) {
            fragment.pageIndex++;
            fragment.fetchOnlineUsers(true);
            // Adds the loading footer only if none is present, so repeated scroll events cannot
            // stack footers.
            if (fragment.listView.getFooterViewsCount() == 0) {
                try {
                    fragment.listView.addFooterView(fragment.loadingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any exception from removing the footer is printed and swallowed, not rethrown.
     */
    public static void removeLoadingFooter(OnlineUsersFragment fragment) {
        try {
            if (fragment.listView.getFooterViewsCount() > 0) {
                fragment.listView.removeFooterView(fragment.loadingView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkFollowPage() {
        // Forums with advanced online users already receive one page per request, so the whole
        // list is checked.
        if (forumStatus.isAdvancedOnlineUsers()) {
            checkFollowRelationship(onlineUsers);
            return;
        }
        // Page count is the ceiling of size / pageSize, at least 1. With 23 users that is 2 + 1 =
        // 3; with 0 users it is 1, so the whole list, even an empty one, is checked at once.
        int size = Math.max(1, (onlineUsers.size() / pageSize)
                + (onlineUsers.size() % pageSize > 0 ? 1 : 0));
        if (size == 1) {
            checkFollowRelationship(onlineUsers);
            return;
        }

        // pages through the locally cached list
        int begin = (pageIndex - 1) * pageSize;
        int end = begin + pageSize;
        ArrayList<UserBean> userBeans = new ArrayList<>();
        // The end is capped at the list size. With 23 users and pageIndex 3, begin is 20 and the
        // loop stops at 23, giving 3 users. A pageIndex past the last page gives an empty list.
        for (int i = begin; i < (onlineUsers.size() > end? end: onlineUsers.size()); i++){
            userBeans.add(onlineUsers.get(i));
        }
        checkFollowRelationship(userBeans);
    }

    public final void checkFollowRelationship(ArrayList<UserBean> userBeans) {
        // Guests pass a null user id to the follow check.
        String currentUserId = null;
        if (forumStatus.isLogin()) {
            currentUserId = forumStatus.getUserId();
        }
        MultiCheckAction action = new MultiCheckAction(activity);
        // The check runs on the io scheduler, and its result is delivered on the main thread to a
        // ResultSubscriber built with code 13.
        action.rxCheckFollowRelationship(userBeans, forumStatus.getForumId(), currentUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ResultSubscriber(this, 13));
    }

    public final void setupActionBar() {
        actionBar = activity.getSupportActionBar();
        // Without a support action bar there is nothing to configure.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.whosonline));
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Before onActivityCreated the menu is left untouched.
        if (activity == null) {
            return;
        }
        menu.removeGroup(0);
        menu.removeGroup(1);
        menu.removeGroup(2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Item 7005 asks for confirmation first; the positive button is handled by
        // DialogActionHandler with code 12.
        if (item.getItemId() == 7005) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(activity.getString(R.string.mark_entireforum_message))
                    .setPositiveButton(activity.getString(R.string.dlg_positive_button),
                            new DialogActionHandler(this, 12))
                    .setNegativeButton(activity.getString(R.string.cancel), new DialogDismissListener(9))
                    .create().show();
            return true;
        } else if (item.getItemId() == 1001) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            refreshOnlineUsers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void refreshOnlineUsers() {
        // A refresh during a running fetch is dropped, not queued.
        if (loading) return;
        if (cachedUsers != null) cachedUsers.clear();
        if (cachedGuests != null) cachedGuests.clear();
        pageIndex = 1;
        allLoaded = false;
        // Clearing useLocalPaging makes the next fetch go to the network.
        useLocalPaging = false;
        if (forumStatus.isLogin()) {
            if (canWhoOnline && !loading) {
                fetchOnlineUsers(false);
            }
            else {
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                // A logged-in user without who's-online permission is switched to local paging,
                // and the empty state is shown.
                useLocalPaging = true;
                progressView.setVisibility(View.GONE);
                adapter.setEmptyState();
            }
        } else {
            if (forumStatus.isGuestWhosOnline()) {
                fetchOnlineUsers(false);
            } else {
                if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
                progressView.setVisibility(View.GONE);
                adapter.setEmptyState();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the rows on resume; adapter is null only if onActivityCreated has not run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        int viewItemType = parent.getAdapter().getItemViewType(position);
        // Only user rows (type 1) hold a UserBean; header, loading and no-data rows ignore taps.
        if(viewItemType == 1){
            UserBean user = (UserBean) parent.getAdapter().getItem(position);
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAvatarUrl(user.getForumAvatarUrl());
            userInfo.setUsername(user.getForumUsername());
            // The numeric fuid is turned into a string for the profile builder, which also fetches
            // the forum config.
            userInfo.setUserid(String.valueOf(user.getFuid()));
            new OpenForumProfileBuilder(activity, forumStatus.melvodexForum.getId()).setForumUserName(userInfo.getUsername()).setForumUserId(userInfo.getUserid()).setNeedGetConfig(true).create();
        }
    }

}
