/*
 * Lists one forum's subforums in a pull-to-refresh RecyclerView, either as expandable categories
 * (type 0) or as the followed list (type 1); the type and forum id come from the fragment
 * arguments. onActivityCreated builds the adapter, helpers and layout manager, then calls tryLoad.
 * loadData reads categories from the local database and asks the server through
 * SubforumActionHelper, while the followed list comes from a SubscribeSyncTask pipeline. Server
 * results arrive through onEvent and go to showCategorySubforums or showSubscribedSubforums, each
 * of which returns early for the other type. isLoading stops overlapping loads and is cleared at
 * the end of either show method.
 */
package app.forum.browse;

import app.base.LazyLoadFragment;
import app.decor.MultiTypeItemDecoration;
import app.feed.ForumStatusDialogs;
import app.feed.ItemKey;
import app.forum.action.SubforumClickHandler;
import app.listeners.ConversationLoadSubscriber;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.subscribe.SubscribeSyncTask;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;

import com.trello.rxlifecycle.LifecycleTransformer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subforum list for forum home tabs.
 * Type 0 shows all categories, type 1 only the followed subforums.
 */
public class SubforumBrowseFragment extends LazyLoadFragment implements LifecycleHost {
    private final static int TYPE_ZERO = 0; //show all
    private final static int TYPE_ONE  = 1; // show subscribed only
    /**
     * Set once from the arguments; every loading and display path checks it.
     */
    public int type;
    public int forumId;
    public String forumIdText;
    public ForumStatus forumStatus;
    /**
     * Stays null when no ForumStatus was available in onActivityCreated.
     */
    public SubforumAdapter adapter;

    /**
     * Set by loadSubforums and cleared at the end of both show methods; while it is set,
     * loadSubforums returns without doing anything.
     */
    public boolean isLoading;

    public SubforumClickHandler listHelper;
    public SubforumActionHelper subforumHelper;

    /**
     * Set to true once a category request has been sent and to false when a server category event
     * arrives; showCategorySubforums uses it to tell "still waiting" (spinner) from "really empty"
     * (no-forums message).
     */
    public boolean cacheChecked;
    public FrameLayout recyclerParent;

    @Override
    public final int getLayoutId() {
        return LayoutResources.layout_subforum_browse;
    }

    @Override
    public final void loadData() {
        loadCategories();
        loadSubforums();
    }

    /**
     * Type 0 only. The server request is started first; if categories are already on screen they
     * are left as they are, otherwise the empty view gives way to the loading spinner.
     */
    public final void loadCategories() {
        if (type != TYPE_ZERO) {
            return;
        }
        subforumHelper.loadCategoriesFromServer();
        cacheChecked = true;
        if (adapter.getCategoryCount() > 0) {
            return;
        }
        hideNoDataView();
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    public final void showCategorySubforums(ArrayList<Subforum> items) {
        if (type != TYPE_ZERO) {
            return;
        }
        if (!CollectionUtil.isEmpty(items)) {
            // The list is flat when there is exactly one item, or when getLevelZeroOneCount for
            // this forum is at most 30; for example 25 such rows gives a flat list, while 31 rows
            // with three top items gives a nested one.
            boolean flat = items.size() == 1
                    || TkForumDaoCore.getSubforumDao().getLevelZeroOneCount(forumIdText) <= 30;
            adapter.setSubforums(items, flat);
            adapter.notifyDataSetChanged();
            if (adapter.hasCategories) {
                adapter.expandAll();
            }
            hideNoDataView();
            hideLoadingView();
        } else {
            // An empty result never wipes categories already on screen.
            if (adapter.getCategoryCount() > 0) {
                // do nothing
            } else {
                // While a server request is pending, an empty local result shows the spinner;
                // after the server has answered empty, the no-forums message is shown instead.
                if (cacheChecked) {
                    loadingView.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(false);
                    hideNoDataView();
                } else {
                    showNoDataRes(R.string.no_forums, DrawableIds.empty_forum);
                    hideLoadingView();
                }
            }
        }
        // Every branch ends here, re-enabling pull-to-refresh (disabled in onActivityCreated) and
        // clearing isLoading.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        isLoading = false;
    }

    /**
     * Type 1 only. An empty list clears the adapter and shows the no-forums message; needCheck
     * decides whether the database flags are rewritten.
     */
    public final void showSubscribedSubforums(
            ArrayList<Subforum> subscribed,
            boolean needCheck
    ) {
        if (type != TYPE_ONE) {
            return;
        }
        if (!CollectionUtil.isEmpty(subscribed)) {
            adapter.setSubforums(subscribed, false);
            adapter.notifyDataSetChanged();
            if (adapter.hasCategories) {
                adapter.expandAll();
            }
            hideNoDataView();
            hideLoadingView();
            // sync the subscribe flags of all local subforums
            if(needCheck){
                // For each stored row, the inner loop sets the flag when the row equals a server
                // entry and breaks; every mismatch before that clears the flag unless isSubOnly is
                // true. A row matching the third entry is cleared twice and then set, ending
                // subscribed. The whole list is then written back in one transaction.
                ArrayList<Subforum> subforums = TkForumDaoCore.getSubforumDao().fetchDataWithOrderAsc(forumIdText);
                for (Subforum sub : subforums) {
                    for (Subforum subscribe : subscribed) {
                        if (subscribe.equals(sub)) {
                            sub.setSubscribe(true);
                            break;
                        } else if (!sub.isSubOnly()){
                            sub.setSubscribe(false);
                        }
                    }
                }
                TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(subforums);
            }
        } else {
            showNoDataRes(R.string.no_forums, DrawableIds.empty_forum);
            hideLoadingView();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        isLoading = false;
    }

    /**
     * Shows the refresh spinner first. Type 0 removes both subforum-list cache time keys, one per
     * user and one per forum, then reloads categories; type 1 runs the subscription sync again.
     */
    public final void refreshData() {
        refreshLayout.setRefreshing(true);
        if (type == TYPE_ZERO) {
            SharedPreferences.Editor editor = Prefs.get(host).edit();
            editor.remove(Prefs.CACHE_SUBFORUMLIST_TIME + forumStatus.getId() + forumStatus.getUserId());
            editor.remove(Prefs.CACHE_SUBFORUMLIST_TIME + forumStatus.getId());
            editor.apply();
            loadCategories();
        } else {
            fetchSubscribedSubforums();
        }
    }

    /**
     * The sync runs on the io scheduler, is delivered on the main thread and is bound to the host
     * activity's lifecycle, and its result goes to a ConversationLoadSubscriber tied to this
     * fragment.
     */
    public final void fetchSubscribedSubforums() {
        new SubscribeSyncTask(forumStatus, host)
                .buildPipeline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(host.bindToLifecycle())
                .subscribe(new ConversationLoadSubscriber(
                        this, 24));
    }

    /**
     * Type 0 reads categories from the local database and shows them straight away, even when
     * there are none; type 1 starts the async fetch and leaves isLoading set until the result is
     * shown; any other type does nothing.
     */
    public final void loadSubforums() {
        if (isLoading) return;

        if (type == TYPE_ZERO) {
            isLoading = true;
            // Starting from a new list means a null database result still reaches
            // showCategorySubforums as an empty list.
            ArrayList<Subforum> result = new ArrayList<>();
            ArrayList<Subforum> subs = TkForumDaoCore.getSubforumDao().fetchCategoryData(forumStatus.getForumId());
            if (!CollectionUtil.isEmpty(subs)) {
                result.addAll(subs);
            }
            showCategorySubforums(result);
        } else if (type == TYPE_ONE) {
            isLoading = true;
            fetchSubscribedSubforums();
        }
    }

    /**
     * Without a ForumStatus only the no-forums message is shown, and adapter and helpers stay
     * null. Type 0 gets icons and sticky headers, type 1 a plain vertical list without icons; both
     * wrap the adapter in the expandable item manager. A logged-out user on type 1 gets a
     * permission message and no load.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing id falls back to 0.
        forumId = bundle.getInt("melvodex_forum_id", 0);
        forumIdText = String.valueOf(forumId);
        type = bundle.getInt("type");
        recyclerParent = (FrameLayout) host.findViewById(ViewIds.recycler_parent);
        forumStatus = ((SlidingMenuActivity) getActivity()).forumStatus;
        if (null != forumStatus) {
            listHelper = new SubforumClickHandler(host, forumStatus);
            subforumHelper = new SubforumActionHelper(forumStatus, host);
            subforumHelper.bindLifecycleHost(this);

            // Created with no saved state, so expansion state is not restored from an earlier
            // instance.
            RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);
            adapter = new SubforumAdapter(
                    host, forumStatus, expMgr, type == TYPE_ONE);
            adapter.useCardStyle = true;
            adapter.callback = new TaskDispatcher(this, 13);

            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.addItemDecoration(
                    new MultiTypeItemDecoration(this, 4));
            if (type == TYPE_ZERO) {
                adapter.showIcons = true;
                recyclerView.setAdapter(expMgr.createWrappedAdapter(adapter));
                StickyLayoutManager layoutManager = new StickyLayoutManager(host, adapter);
                layoutManager.setStickyHeaderListener(new MultiRoleCallback(this, 17));
                recyclerView.setLayoutManager(layoutManager);
            } else {
                adapter.showIcons = false;
                recyclerView.setAdapter(expMgr.createWrappedAdapter(adapter));
                LinearLayoutManager layoutManager = new CustomizeLinearLayoutManager(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
            }
            refreshLayout.setOnRefreshListener(new NotificationParams(this, 16));
            // Pull-to-refresh stays off until a show method turns it on.
            refreshLayout.setEnabled(false);
        } else {
            showNoDataRes(R.string.no_forums, DrawableIds.empty_forum);
            return;
        }
        isLoading = false;
        if (!forumStatus.isLogin() && type == TYPE_ONE) {
            showNoDataRes(R.string.no_permission_feature, DrawableIds.empty_lock);
            hideLoadingView();
            refreshLayout.setRefreshing(false);
            return;
        }
        tryLoad();
    }

    /**
     * Applies the horizontal margin dimension to the parent again, as it is read from resources
     * for the new configuration, then clears the list's own padding and rebinds the rows.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != recyclerParent) {
            int padding = (int) getResources()
                    .getDimension(com.melvodex.base.R.dimen.activity_lone_horizontal_margin);
            recyclerParent.setPadding(padding, 0, padding, 0);
        }
        if (null != recyclerView && null != adapter) {
            recyclerView.setPadding(0, 0, 0, 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() == null) {
            return;
        }
        // Removes every item in menu group 0 before the menu is shown.
        menu.removeGroup(0);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Menu item 1001 runs the same reload as pull-to-refresh; any other item goes to the base
        // class.
        if (item.getItemId() == 1001) {
            refreshData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the helper's binding flag when this fragment is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (subforumHelper != null) {
            subforumHelper.unBindLifecycleHost();
        }
    }

    /**
     * Chooses the action by event name; the other type's fragment handles or ignores the same
     * event through its own type checks.
     */
    @Override
    public void onEvent(EventBusItem event) {
        HashMap<String, Object> hashMap = event.getParameters();
        switch (event.getEventName()) {
            case "com.syledor.tapatalkpro.activity|home_markallread":
                forumStatus.getForumId();
                // 3 is neither 0 nor 1, so refreshAfterUpdate only redraws and re-expands, without
                // reloading.
                refreshAfterUpdate(3);
                break;
            case "com.syledor.tapatalkpro.activity|update_subforum":
                String subscribeForumId = (String) hashMap.get("subforumid");
                Subforum subscribedForum = TkForumDaoCore.getSubforumDao().fetchSubforum(
                        forumStatus.getForumId(), subscribeForumId);
                forumStatus.getForumId();
                // Passes 0 when the stored row is now subscribed and 1 otherwise, including when
                // the row is missing; both values reload the list.
                refreshAfterUpdate(subscribedForum != null && subscribedForum.isSubscribe() ? 0 : 1);
                break;
            case "com.syledor.tapatalkpro.activity|update_subforum_list":
                boolean isFromAll = (Boolean) event.getParameters().get("is_from_all");
                ArrayList<Subforum> list = (ArrayList<Subforum>) hashMap.get("data_list");
                // A list flagged is_from_all is the broadcast sent by the category handler below,
                // so only type 1 takes it, and type 0 takes only lists without that flag.
                if (type == TYPE_ZERO && !isFromAll) {
                    showCategorySubforums(list);
                } else if (type == TYPE_ONE && isFromAll) {
                    // needCheck is false, so a broadcast list does not rewrite the database flags.
                    showSubscribedSubforums(list, false);
                }
                break;
            case "update_color":
                if (event.getParameters().get("forumid").equals(forumStatus.getId())) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case "com.syledor.tapatalkpro.activity|get_category_subforum":
                // Only type 0 acts, and only when the event's forum id matches this forum, so
                // pages of other forums ignore it.
                if (type == TYPE_ZERO && forumStatus.getForumId().equals(
                        hashMap.get("melvodex_forumid"))) {
                    ArrayList<Subforum> subscriptionData = (ArrayList<Subforum>) hashMap.get(
                            "data_list");
                    // Cleared before showing, so an empty server answer shows the no-forums
                    // message instead of the spinner.
                    cacheChecked = false;

                    showCategorySubforums(subscriptionData);

                    ArrayList<Subforum> subscribedForMe = TkForumDaoCore.getSubforumDao()
                            .fetchSubscribeSubforums(forumStatus.getForumId());
                    // After the categories are shown, the subscribed subforums fetched from the
                    // database are broadcast with is_from_all true, so a type 1 fragment on the
                    // bus refreshes its list without its own request.
                    EventBusItem eventItem = new EventBusItem(
                            "com.syledor.tapatalkpro.activity|update_subforum_list");
                    eventItem.put("data_list", subscribedForMe);
                    eventItem.put("is_from_all", true);
                    BaseEventBusUtil.post(eventItem);
                }
                break;
            case "com.syledor.tapatalkpro.activity|get_category_subforum_error":
                if (type == TYPE_ZERO && forumStatus.getForumId().equals(hashMap.get("melvodex_forumid"))) {
                    int errorCode = (int) hashMap.get("permission_error_code");
                    String errorMsg = (String) hashMap.get("permission_error_txt");
                    String errorUrl = (String) hashMap.get("permission_error_url");
                    // The list is emptied and the spinners stopped before the server's message is
                    // shown; the code, text and url then go to ForumStatusDialogs under a screen
                    // tag.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    hideLoadingView();
                    showNoDataText(DrawableIds.empty_forum, errorMsg);
                    // handle status error
                    ForumStatusDialogs.handleStatusError(
                            new ItemKey("forum_browse_tab", errorCode, errorMsg, errorUrl),
                            host, forumStatus);
                }
                break;
        }
    }

    /**
     * The parameter hides the type field: 0 or 1 reload through loadSubforums, and any other value
     * only redraws the rows and re-expands the categories.
     */
    public final void refreshAfterUpdate(int type) {
        if (type == 0 || type == 1) {
            // sub change need refresh
            loadSubforums();
            return;
        }
        adapter.notifyDataSetChanged();
        if (adapter.hasCategories) {
            adapter.expandAll();
        }
    }


    /**
     * Gives the helper this fragment's own lifecycle transformer, so a refresh started through the
     * helper ends with this fragment.
     */
    @Override
    public LifecycleTransformer getLifecycleProvider() {
        return bindToLifecycle();
    }
}
