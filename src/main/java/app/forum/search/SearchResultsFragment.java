/*
 * Abstract search page that turns a keyword into paged, lifecycle-bound search requests. search
 * records the keyword and decides whether to restart at page 1. load stops overlapping requests
 * and hands off to searchAll or searchByType, which subclasses implement with
 * buildSearchObservable. Requests run on an IO thread, are delivered on the main thread, pass
 * through a TaskDispatcher side effect and drop null results. The search type, subforum id and
 * thread id are saved with the instance state and restored from it.
 */
package app.forum.search;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ConversationLoadSubscriber;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import app.network.tasks.RequestTask;

import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.syledor.tapatalkpro.util.AdvancesearchContrast;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class SearchResultsFragment extends BaseSearchFragment {
    public String threadId;
    public SearchResultParser searchEngine;
    public String subforumId;
    public int searchType;
    public ForumSearchActivity activity;

    public String pagingKey;
    public int page;
    public boolean isLoading;
    public ForumStatus forumStatus;
    public boolean useTypeSearch;

    /**
     * Does nothing; results are fetched only through search and load.
     */
    @Override
    public final void loadData() {

    }

    @Override
    public final void search(String keyword, boolean load_more) {
        this.keyword = keyword;
        this.loadMore = load_more;
        isLoadingMore = false;
        // The list's no-more flag is cleared before every search.
        recyclerView.setNoMore(false);
        // An empty keyword or a new keyword restarts at page 1, while repeating the last keyword
        // keeps the current page. For example, with lastKeyword "cats", searching "cats" calls
        // load(false) and searching "dogs" calls load(true).
        if (StringUtil.isEmpty(this.keyword)) {
            this.load(true);
        } else if (this.keyword.equals(lastKeyword)) {
            this.load(false);
        } else {
            this.load(true);
        }
    }

    public final Observable applySchedulers(Observable observable) {
        return observable.compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new TaskDispatcher(this, 2)::call)
                .filter(result -> result != null);
    }

    public final void load(boolean b) {
        // Drops the call while another request is in flight. isLoading is set here, and nothing in
        // this method clears it, so it must be reset when the request ends or no later search
        // runs.
        if (isLoading) {
            return;
        }

        if (b) {
            page = 1;
        }
        isLoading = true;
        if(useTypeSearch) {
            searchByType(searchType);
        } else {
            searchAll();
        }
    }

    public final Observable buildSearchObservable(AdvancesearchContrast search) {
        search.THREADID = threadId;
        search.FORUMID = subforumId;
        search.KEYWORD = keyword;
        // A fresh search discards the previous paging key; only load-more requests keep it.
        if(!isLoadingMore) {
            pagingKey = null;
        }
        SearchResultParser engine = this.searchEngine;
        return applySchedulers(Observable.create(new RequestTask(engine, page, search, pagingKey, 2), Emitter.BackpressureMode.BUFFER)
                .map(new NotificationParams(engine, 6)));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation, the values written in onSaveInstanceState are read back under the same
        // keys.
        if(savedInstanceState != null) {
            searchType = savedInstanceState.getInt("search_fragment_type");
            subforumId = savedInstanceState.getString("subforum_id");
            threadId = savedInstanceState.getString("thread_id");
        }

        activity = (ForumSearchActivity) getActivity();
        // Each page (topics, titles, posts) supplies the adapter its results are shown in.
        recyclerView.setLayoutManager(new CustomizeLinearLayoutManager(1));
        recyclerView.setAdapter(createAdapter());

        // The forum status is fetched once, without retry, and delivered on the main thread to a
        // ConversationLoadSubscriber that is bound to the activity's lifecycle.
        ForumStatusFactory.getInstance().getForumStatusWithOutRetry(activity, activity.melvodexForum)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConversationLoadSubscriber(this, 13));
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("subforum_id", this.subforumId);
        savedInstanceState.putString("thread_id", this.threadId);
        savedInstanceState.putInt("search_fragment_type", this.searchType);
    }

    public abstract RecyclerView.Adapter createAdapter();

    public abstract void searchAll();

    public abstract void searchByType(int searchType);

    public abstract void searchMore();


}
