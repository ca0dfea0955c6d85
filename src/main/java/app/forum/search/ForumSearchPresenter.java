/*
 * Presents forum search through a SearchResultAdapter whose single items list mixes String rows,
 * which stand for history, with result objects. History mode puts recent searches and a
 * clear-history marker ahead of the other rows. A search first trims the list and then prepends
 * results as they arrive through subscribeSearch. searchByType runs a title-only or a plain
 * search, while searchAll builds paged keyword parameters. createAdapter must run before
 * showResults, showLoading, showError, searchByType and showHistoryWithClear, which use the
 * adapter directly.
 */
package app.forum.search;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ForumAnalytics;
import app.directory.feed.TopicListUpdater;
import app.version.AppVersionHelper;
import app.listeners.ConversationLoadSubscriber;
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.util.AdvancesearchContrast;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;

public class ForumSearchPresenter extends SearchResultsFragment {

    public SearchResultAdapter adapter;

    /**
     * The title argument goes into subforumId and the ids argument into threadId.
     */
    public static ForumSearchPresenter create(int searchType, String title, String ids) {
        ForumSearchPresenter presenter = new ForumSearchPresenter();
        presenter.searchType = searchType;
        new ArrayList<>();
        presenter.subforumId = title;
        presenter.threadId = ids;
        return presenter;
    }

    @Override
    public final void showResults(ArrayList melvodexTopics) {
        hideNoDataView();
        adapter.historyMode = false;
        // New rows highlight the keyword they were found with.
        adapter.keyword = keyword;
        // Old String rows are dropped and the new results go ahead of the remaining rows, e.g.
        // ["a", "b", T1] plus [T2, T3] becomes [T2, T3, T1]; a null or empty result leaves the
        // list untouched.
        if (CollectionUtil.notEmpty(melvodexTopics)) {
            List<Object> cloumeList = adapter.items;
            Iterator<Object> iterator = cloumeList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof String) {
                    iterator.remove();
                }
            }
            ArrayList<Object> items = new ArrayList<>();
            items.addAll(melvodexTopics);
            items.addAll(cloumeList);
            cloumeList.clear();
            cloumeList.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showLoading() {
        // Starting a load empties every row, history included.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showError(int code) {
        List<Object> items = adapter.items;
        // code is used as a row index, and the row is removed only if it exists and is a String;
        // if a lone String row is left, it is cleared too, e.g. ["a", "type_clear_history"] with
        // code 0 becomes empty.
        if (items != null && items.size() > code && items.get(code) instanceof String) {
            items.remove(code);
            if (items.size() == 1 && items.get(0) instanceof String) {
                items.clear();
            }
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showEmpty() {
        if (adapter != null) {
            adapter.clearHistory();
        }
    }

    @Override
    public final void searchByType(int searchBy) {
        // An empty keyword shows history instead of searching and ends the loading state.
        if (StringUtil.isEmpty(keyword)) {
            showHistoryWithClear();
            isLoading = false;
        } else {
            // Repeating the last keyword outside load-more does not search again; with rows
            // present and loadMore set, it clears the history through showEmpty instead.
            if (keyword.equals(lastKeyword) && isLoadingMore == false) {
                if (adapter.items.size() != 0 && loadMore) {
                    showEmpty();
                }
                isLoading = false;
                return;
            }
            // Recorded before the search starts, so a second call with the same keyword returns
            // early above.
            lastKeyword = keyword;
            hideNoDataView();
            recyclerView.setFootViewVisible(true);

            // A fresh search with loadMore clears all rows, and without it only the leading String
            // rows survive; while loading more, the list is kept as it is.
            if (loadMore && !isLoadingMore) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            } else if (!isLoadingMore){
                List<Object> cloumeList = adapter.items;
                if (cloumeList != null) {
                    // keep only the leading history entries
                    ArrayList<Object> historyItems = new ArrayList<>();
                    // Stops at the first non-String, so any String after a result row is dropped.
                    for (Object item : cloumeList) {
                        if (!(item instanceof String)) {
                            break;
                        }
                        historyItems.add(item);
                    }
                    cloumeList.clear();
                    cloumeList.addAll(historyItems);
                    adapter.notifyDataSetChanged();
                }
            }
            AdvancesearchContrast searchDetail = new AdvancesearchContrast();
            // Only searchBy 0 (TITLEONLY off) and 2 (TITLEONLY on) start a search; other values
            // leave the list prepared but fetch nothing.
            if (searchBy == 0) {
                searchDetail.SHOWPOSTS = false;
                searchDetail.TITLEONLY = false;
                Observable observable = buildSearchObservable(searchDetail);
                subscribeSearch(observable);
            } else if (searchBy == 2) {
                searchDetail.SHOWPOSTS = false;
                searchDetail.TITLEONLY = true;
                Observable observable = buildSearchObservable(searchDetail);
                subscribeSearch(observable);
            }
        }
    }

    @Override
    public final RecyclerView.Adapter createAdapter() {
        ForumSearchActivity activity = this.activity;
        // The adapter gets the keyword current at creation; showResults updates it later.
        adapter = new SearchResultAdapter();
        adapter.host = activity;
        adapter.presenter = this;
        adapter.inflater = LayoutInflater.from(activity);

        adapter.items = new ArrayList<>();
        adapter.darkTheme = AppUtils.isLightTheme(activity);
        adapter.keyword = this.keyword;
        adapter.actionListener = new MultiRoleCallback(this, 9);
        adapter.actionCallback = new NotificationParams(this, 7);
        return adapter;
    }

    @Override
    public final void searchAll() {
        // A new search drops the paging key, while load-more keeps it so the same searchId goes
        // out with the next page.
        if (!isLoadingMore) {
            pagingKey = null;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        Context context = searchEngine.context;
        ForumStatus status = searchEngine.forumStatus;
        // Keywords are sent as text when the forum supports JSON, and otherwise as bytes from
        // StringUtil.getBytes.
        if (status.isJsonSupport(context)) {
            params.put("keywords", keyword);
        } else {
            params.put("keywords", StringUtil.getBytes(keyword));
        }
        params.put("page", page);
        params.put("perPage", 10);
        // searchId is sent only when the forum enables it and pagingKey is set.
        if (status.isSearchIDEnabled() && pagingKey != null) {
            params.put("searchId", pagingKey);
        }
        // Emissions are buffered under backpressure, then mapped and scheduled before being
        // subscribed.
        Observable observable = applySchedulers(Observable.create(new SearchTopicCall(searchEngine, params),
                Emitter.BackpressureMode.BUFFER).map(new NotificationParams(searchEngine, 4)));
        subscribeSearch(observable);
    }

    @Override
    public final void searchMore() {
        showHistoryWithClear();
    }

    public final void subscribeSearch(Observable observable) {
        observable.doOnNext(new com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher(this, 2)::call).subscribe(new ConversationLoadSubscriber(this, 16));
        // Only pages after the first are tracked as pagination, together with the forum status.
        if (page > 1) {
            ForumAnalytics.track("forum_search_pagination", this.forumStatus, true);
        }
    }

    public final void showHistoryWithClear() {
        hideNoDataView();
        List<Object> cloumeList = adapter.items;
        // The adapter switches to history mode even when there is no history; the rows change only
        // if the activity returns some.
        ArrayList itemList = this.activity.getRecentHistory();
        adapter.historyMode = true;
        if (CollectionUtil.notEmpty(itemList)) {
            Iterator<Object> iterator = cloumeList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next instanceof String) {
                    iterator.remove();
                }
            }
            ArrayList<Object> items = new ArrayList<>();
            items.addAll(itemList);
            // The marker sits after the history and ahead of the kept non-String rows, e.g.
            // history ["x", "y"] and rows ["old", T1] give ["x", "y", "type_clear_history", T1].
            items.add("type_clear_history");
            items.addAll(cloumeList);
            cloumeList.clear();
            cloumeList.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing lastKeyword lets the same keyword search again after the screen resumes.
        lastKeyword = "";
    }

    @Override
    public void onEvent(EventBusItem item) {
        // Only topic update events touch the rows, which are handed to applyTopicUpdate together
        // with the adapter's list.
        if (AppVersionHelper.isTopicUpdateEvent(item.getEventName())) {
            AppVersionHelper.applyTopicUpdate(item, adapter.items,  new TopicListUpdater(this, 2));
        }
    }

}
