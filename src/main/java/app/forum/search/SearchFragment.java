/*
 * Runs post searches for a forum and keeps a single list in a PostSearchResultAdapter, wrapped for
 * expandable groups. The list mixes String rows, which include the clear-history marker, with
 * result rows. A search builds request parameters and parses the reply, and subscribeResults
 * subscribes to the result. Every path edits the same list in place, so each edit ends with
 * notifyDataSetChanged. keyword, lastKeyword, page, pagingKey and the loading flags are shared
 * with the base class and decide whether a call starts a new search, loads more, or shows history.
 */
package app.forum.search;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.ForumAnalytics;
import app.feed.FeedNavigator;
import app.listeners.ConversationLoadSubscriber;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.util.AdvancesearchContrast;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.Emitter;
import rx.Observable;

public class SearchFragment extends SearchResultsFragment {

    /**
     * createAdapter returns the wrapped adapter; this field keeps the inner one for list edits.
     */
    public PostSearchResultAdapter adapter;

    @Override
    public final void showResults(ArrayList results) {
        this.hideNoDataView();
        this.adapter.inHistoryMode = false;
        // New rows highlight the keyword they were found with.
        this.adapter.keyword = this.keyword;
        // When results are empty the list keeps its rows.
        if (CollectionUtil.notEmpty(results)) {
            ArrayList items = this.adapter.items;
            Iterator iterator = items.iterator();

            // String rows are removed, and the new results go in front of the rows already shown.
            // With items ["cat", "type_clear_history", A] and results [B], the list becomes [B,
            // A].
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof String) {
                    iterator.remove();
                }
            }

            ArrayList merged = new ArrayList();
            merged.addAll(results);
            merged.addAll(items);
            items.clear();
            items.addAll(merged);
            this.adapter.notifyDataSetChanged();
            // Each post shows under its topic: onCardAction counts every group's children.
            this.adapter.expandableManager.expandAll();
        }
    }

    @Override
    public final void showLoading() {
        // Clears every row, history included, before a new search.
        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void showError(int position) {
        PostSearchResultAdapter resultAdapter = this.adapter;
        ArrayList items = resultAdapter.items;
        // Only a String row at a valid position is removed; any other position just refreshes.
        if (items != null) {
            if (items.size() > position) {
                Object item = items.get(position);
                if (item instanceof String) {
                    items.remove(position);
                    // A lone remaining String is dropped as well. Removing index 0 from ["cat",
                    // "type_clear_history"] leaves only the marker, so the list is emptied.
                    if (items.size() == 1 && items.get(0) instanceof String) {
                        items.clear();
                    }
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void showEmpty() {
        PostSearchResultAdapter resultAdapter = this.adapter;
        if (resultAdapter != null) {
            // Clearing history rows is the only effect, and nothing happens before the adapter
            // exists.
            resultAdapter.clearHistoryItems();
        }
    }

    @Override
    public final void searchAll() {
        // A fresh search drops the previous search id; loading more keeps it so the request
        // carries it.
        if (!isLoadingMore) {
            this.pagingKey = null;
        }

        SearchResultParser searchEngine = this.searchEngine;
        String keywords = this.keyword;
        int page = this.page;
        String searchId = this.pagingKey;
        LinkedHashMap params = new LinkedHashMap();
        Context context = searchEngine.context;
        ForumStatus forumStatus = searchEngine.forumStatus;
        // Forums that support JSON get the keyword as text; the others get it as bytes from
        // StringUtil.getBytes.
        if (forumStatus.isJsonSupport(context)) {
            params.put("keywords", keywords);
        } else {
            params.put("keywords", StringUtil.getBytes(keywords));
        }

        // Each request asks for 10 posts of the given page.
        params.put("page", page);
        params.put("perPage", 10);
        // The search id is sent only when the forum enables it and an earlier page left one. The
        // LinkedHashMap keeps the order keywords, page, perPage, searchId.
        if (forumStatus.isSearchIDEnabled() && searchId != null) {
            params.put("searchId", searchId);
        }
        // BUFFER keeps every emission if the subscriber is slower. Each raw HashMap reply is
        // parsed into results by the search engine, then schedulers are applied before
        // subscribeResults subscribes.
        Observable observable = Observable.create(new SearchPostCall(searchEngine, params), Emitter.BackpressureMode.BUFFER)
                .map(result -> SearchResultParser.parseSearchResult(searchEngine, (HashMap) result));
        this.subscribeResults(this.applySchedulers(observable));
    }

    @Override
    public final void searchByType(int type) {
        // An empty keyword shows recent history instead of searching and clears the loading flag.
        if (StringUtil.isEmpty(this.keyword)) {
            this.showSearchHistory();
            this.isLoading = false;
        } else if (!this.keyword.equals(this.lastKeyword) || this.isLoadingMore) {
            this.lastKeyword = this.keyword;
            this.hideNoDataView();
            this.recyclerView.setFootViewVisible(true);
            ArrayList items;
            Iterator iterator;
            // With loadMore set and no load-more in progress, every row is cleared; a plain new
            // keyword instead drops old results.
            if (this.loadMore && !this.isLoadingMore) {
                items = this.adapter.items;
                items.clear();
                this.adapter.notifyDataSetChanged();
            } else if (!this.isLoadingMore) {
                items = this.adapter.items;
                if (items != null) {
                    // keep only the leading string rows
                    ArrayList leading = new ArrayList();
                    iterator = items.iterator();

                    // The loop stops at the first non-String row. For ["cat",
                    // "type_clear_history", A, "x"], only the first two rows stay.
                    while(iterator.hasNext()) {
                        Object item = iterator.next();
                        if (!(item instanceof String)) {
                            break;
                        }
                        leading.add(item);
                    }

                    items.clear();
                    items.addAll(leading);
                    this.adapter.notifyDataSetChanged();
                }
            }

            // The request asks for posts, not titles only, and its observable goes to
            // subscribeResults.
            AdvancesearchContrast contrast = new AdvancesearchContrast();
            contrast.SHOWPOSTS = true;
            contrast.TITLEONLY = false;
            this.subscribeResults(this.buildSearchObservable(contrast));
        } else {
            // Same keyword and not loading more: when rows are present and loadMore is set,
            // history rows are cleared through showEmpty.
            if (this.adapter.items.size() != 0 && this.loadMore) {
                this.showEmpty();
            }

            this.isLoading = false;
        }
    }

    @Override
    public final RecyclerView.Adapter createAdapter() {
        // The manager wraps the adapter so topics can expand into their post children.
        RecyclerViewExpandableItemManager expandableManager = new RecyclerViewExpandableItemManager(null);
        ForumSearchActivity activity = this.activity;
        NotificationParams clickHandler = new NotificationParams(this, 5);
        com.google.zxing.oned.UploadAndListCallbacks callback = new com.google.zxing.oned.UploadAndListCallbacks(this, 9);
        PostSearchResultAdapter resultAdapter = new PostSearchResultAdapter();

        resultAdapter.activityContext = activity;
        resultAdapter.inflater = LayoutInflater.from(activity);
        resultAdapter.items = new ArrayList();

        resultAdapter.darkTheme = AppUtils.isLightTheme(activity);
        resultAdapter.expandableManager = expandableManager;
        resultAdapter.cardActionHandler = this;

        resultAdapter.keyword = "";

        resultAdapter.clickHandler = clickHandler;

        resultAdapter.callback = callback;

        // Stable ids have to be set here, before the adapter is wrapped and gets observers;
        // RecyclerView rejects the change once observers are registered.
        resultAdapter.setHasStableIds(true);

        this.adapter = resultAdapter;
        // The keyword is copied again with each page of results (showResults).
        resultAdapter.keyword = this.keyword;
        return expandableManager.createWrappedAdapter(resultAdapter);
    }

    @Override
    public final void searchMore() {
        // Loading more does not fetch here; it only restores the history rows.
        this.showSearchHistory();
    }

    public final void onCardAction(CardActionName action, Topic topic) {
        // Reply-area clicks and item clicks both open the thread jumping to the matched post, and
        // the profile action opens the author's profile. Every other action is ignored. Both
        // handled paths track the same post-click event.
        switch(action) {
            case DiscussionCard_ReplyArea_ClickAction:
            case DiscussionCard_ItemClickAction:
                OpenThreadAction.openThreadFromForum(this.activity, topic, this.forumStatus, "search", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_JUMP_TO_SPECIAL_POST);
                MelvodexTracker.getInstance().trackEvent("Forum Search: Search Result Click", "Type", "Post");
                break;
            case DiscussionCard_ReplyArea_OpenProfileAction:
                FeedNavigator.openForumProfile(this.activity, topic.getDisplayUsername(), topic.getAuthorId(), topic.getIconUrl(), this.forumStatus.melvodexForum);
                MelvodexTracker.getInstance().trackEvent("Forum Search: Search Result Click", "Type", "Post");
        }

    }


    public final void subscribeResults(Observable observable) {
        TaskDispatcher dispatcher = new TaskDispatcher(this, 4);
        // Results pass through a dispatcher built from this fragment before reaching the
        // subscriber created with code 15.
        observable.map(dispatcher).subscribe(new ConversationLoadSubscriber(this, 15));
        int page = this.page;
        // Only pages after the first count as pagination. The event is sent when subscribing, not
        // when results arrive.
        if (page > 1) {
            ForumAnalytics.track("forum_search_pagination", this.forumStatus, true);
        }

    }

    public final void showSearchHistory() {
        this.hideNoDataView();
        PostSearchResultAdapter resultAdapter = this.adapter;
        ArrayList history = this.activity.getRecentHistory();
        // History mode is switched on even when there is no history, which leaves the list
        // untouched.
        resultAdapter.inHistoryMode = true;
        if (CollectionUtil.notEmpty(history)) {
            ArrayList items = resultAdapter.items;
            Iterator iterator = items.iterator();

            // Older String rows are removed first so history never doubles. History ["cat"] with
            // items ["dog", "type_clear_history", A] gives ["cat", "type_clear_history", A].
            while (iterator.hasNext()) {
                if (iterator.next() instanceof String) {
                    iterator.remove();
                }
            }

            // history entries, then the clear-history row, then the remaining results
            ArrayList merged = new ArrayList();
            merged.addAll(history);
            merged.add("type_clear_history");
            merged.addAll(items);
            items.clear();
            items.addAll(merged);
            resultAdapter.notifyDataSetChanged();
        }
    }
}
