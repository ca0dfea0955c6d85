/*
 * Drives subforum search inside ForumSearchActivity: with an empty keyword it shows recent
 * searches, and otherwise it runs a background search whose results are appended to
 * SubforumAdapter's list. All the state lives in adapter.items, a mix of history Strings, the
 * "type_clear_history" marker and Subforum objects, which the methods edit in place before
 * notifying the adapter. onActivityCreated must run first, since it builds the adapter and the
 * list that most other methods read without checks, and it ends by showing history.
 */
package app.forum.search;

import app.base.BaseForumActivity;
import app.forum.action.SubforumClickHandler;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubforumSearchFragment extends BaseSearchFragment {
    public SubforumAdapter adapter;
    public ForumSearchActivity activity;
    public ForumStatus forumStatus;
    public SubforumClickHandler searchHelper;
    /**
     * Holds the running search so that a new one can cancel it.
     */
    private Subscription searchSubscription;

    @Override
    public final void loadData() {
    }

    @Override
    public final void showResults(ArrayList items) {
        SubforumAdapter subforumAdapter;
        hideNoDataView();
        this.adapter.showingHistory = false;
        // An empty result leaves the current rows untouched and sends no notify.
        if (CollectionUtil.notEmpty(items)) {
            subforumAdapter = this.adapter;
            subforumAdapter.items.clear();
            subforumAdapter = this.adapter;
            subforumAdapter.items.addAll(items);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showLoading() {
        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void showError(int position) {
        SubforumAdapter subforumAdapter = this.adapter;
        ArrayList items = subforumAdapter.items;
        // Only a String row is removed; an out-of-range position or a subforum row leaves the list
        // as is. If one String then remains alone it goes too: removing "a" from ["a",
        // "type_clear_history"] leaves only the marker, which is then cleared.
        if (items != null && items.size() > position && (items.get(position) instanceof String)) {
            items.remove(position);
            if (items.size() == 1 && (items.get(0) instanceof String)) {
                items.clear();
            }
            subforumAdapter.notifyDataSetChanged();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void showEmpty() {
        if (this.adapter != null) {
            // Only String rows are removed; subforum results stay.
            this.adapter.clearHistoryItems();
        }
    }

    @Override
    public final void search(String query,boolean loadMore) {
        this.keyword = query;
        // An empty keyword shows recent searches instead of searching.
        if (StringUtil.isEmpty(keyword)) {
            showSearchHistory();
        } else {
            // Repeating the last keyword fetches again only if the list is empty; with loadMore
            // the String rows are dropped first, so a list of history rows alone becomes empty and
            // triggers a fetch, while without loadMore a non-empty list leaves this call doing
            // nothing.
            if (this.keyword.equals(lastKeyword)) {
                if (loadMore) {
                    adapter.clearHistoryItems();
                }
                if (adapter.items.size() == 0) {
                    fetchResults(keyword);
                }
            } else {
                lastKeyword = keyword;
                this.loadMore = loadMore;
                // isLoadingMore is false from here on, so the checks below depend on loadMore
                // alone.
                this.isLoadingMore = false;
                hideNoDataView();
                recyclerView.setFootViewVisible(true);
                // With loadMore every row is dropped; otherwise only the leading run of String
                // rows is kept, so ["a", "b", sub1, sub2] becomes ["a", "b"] and the new matches
                // land below it.
                if (this.loadMore && !isLoadingMore) {
                    adapter.items.clear();
                    adapter.notifyDataSetChanged();
                } else if (!isLoadingMore) {
                    SubforumAdapter subforumAdapter = this.adapter;
                    ArrayList itemsList = subforumAdapter.items;
                    if (itemsList != null) {
                        ArrayList<Object> breakList = new ArrayList<>();
                        for (Object item : itemsList) {
                            if(item instanceof String){
                                breakList.add(item);
                            } else
                                break;
                        }
                        itemsList.clear();
                        itemsList.addAll(breakList);
                        subforumAdapter.notifyDataSetChanged();
                    }
                }

                fetchResults(keyword);
            }
        }
    }

    public final void fetchResults(String query) {
        this.keyword = query;
        // Cancelling the previous subscription keeps an older keyword's results from being
        // appended once a newer search has started.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // The work runs on the io scheduler and results arrive on the main thread, where the
        // adapter list is touched; an error only refreshes the list with what it already holds.
        searchSubscription = Observable.create(new TaskDispatcher(this,5)::call, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    // The matches go below the history rows kept above.
                    if (CollectionUtil.notEmpty((java.util.List) found)) {
                        adapter.items.addAll((java.util.List) found);
                    }
                    adapter.notifyDataSetChanged();
                }, error -> adapter.notifyDataSetChanged());
    }

    public final void showSearchHistory() {

        hideNoDataView();
        SubforumAdapter adapter;
        SubforumAdapter subforumAdapter = this.adapter;
        ArrayList searchHistoryList = activity.getRecentHistory();
        // History mode is set even when no history exists, so String rows show the delete icon.
        subforumAdapter.showingHistory = true;
        // Example: history ["x", "y"] gives items ["x", "y", "type_clear_history"], two history
        // rows and the footer; with no history the current rows stay.
        if (CollectionUtil.notEmpty(searchHistoryList)) {
            adapter = this.adapter;
            adapter.items.clear();
            adapter = this.adapter;
            adapter.items.addAll(searchHistoryList);
            adapter = this.adapter;
            adapter.items.add("type_clear_history");
            this.adapter.notifyDataSetChanged();
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (ForumSearchActivity) getActivity();
        this.forumStatus = this.activity.forumStatus;
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        // Pull-to-refresh is turned off for this list.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        // No saved expansion state is passed in; no group has children to expand.
        RecyclerViewExpandableItemManager expandableItemManger = new RecyclerViewExpandableItemManager(null);
        searchHelper = new SubforumClickHandler(this.activity, this.forumStatus);
        SubforumAdapter subforumAdapter = new SubforumAdapter();
        BaseForumActivity baseForumActivity = this.activity;
        ForumStatus forumStatus = baseForumActivity.forumStatus;
        MultiRoleCallback multiRoleCallback = new MultiRoleCallback(this,8);
        NotificationParams historyListener = new NotificationParams(this,6);
        subforumAdapter.context = baseForumActivity;
        subforumAdapter.inflater = LayoutInflater.from(baseForumActivity);
        subforumAdapter.forumStatus = forumStatus;
        subforumAdapter.items = new ArrayList();
        subforumAdapter.listener = multiRoleCallback;
        subforumAdapter.historyListener = historyListener;
        // Stable ids come from getGroupId, which returns the position.
        subforumAdapter.setHasStableIds(true);
        this.adapter = subforumAdapter;
        // The expandable manager wraps the adapter, and that wrapper is what the RecyclerView
        // shows.
        recyclerView.setAdapter(expandableItemManger.createWrappedAdapter(this.adapter));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new com.syledor.tapatalkpro.view.CardItemDecoration());
        // Runs last, after this.adapter and its list exist, so the first screen lists recent
        // searches.
        showSearchHistory();
    }
}
