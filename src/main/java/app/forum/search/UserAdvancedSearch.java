package app.forum.search;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.AdvancesearchContrast;

import java.util.HashMap;

import adapter.TopicListListener;
import ads2.ThreadPageInfo;
import app.network.tasks.RequestTask;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The forum's advanced "search" call narrowed to one user: their posts (showPosts) or the topics
 * they started. One page of results reaches the listener as ThreadPageInfo.topics; a failed
 * request reaches it as null.
 */
public final class UserAdvancedSearch {

    public final SearchResultParser parser = new SearchResultParser();

    public UserAdvancedSearch(Context context, ForumStatus forumStatus) {
        parser.context = context;
        parser.forumStatus = forumStatus;
    }

    public void search(boolean showPosts, String userId, String username, int page, boolean startedBy,
                       final TopicListListener listener) {
        AdvancesearchContrast search = new AdvancesearchContrast();
        search.SHOWPOSTS = showPosts;
        search.STARTBY = startedBy;
        search.USERID = userId;
        search.USERNAME = username;
        Observable.create(new RequestTask(parser, page, search, null, 2), Emitter.BackpressureMode.BUFFER)
                .map(result -> {
                    ThreadPageInfo info = SearchResultParser.parseSearchResult(parser, (HashMap) result);
                    // Found posts come back apart from topics; the listener reads topics only.
                    if (showPosts && info.children != null) {
                        info.topics = info.children;
                    }
                    return info;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> listener.onTopicList((ThreadPageInfo) info), e -> listener.onTopicList(null));
    }
}
