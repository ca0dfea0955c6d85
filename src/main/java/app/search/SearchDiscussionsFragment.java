/*
 * Drives the discussion tab of the search screen. A query resets the paging state and cancels
 * in-flight requests, then either empties the topic groups (empty query) or starts a background
 * search whose results come back on the main thread. Load-more runs from onGroupExpanded when the
 * last visible row belongs to a topic group with no forum; it adds the shared placeholder row and
 * requests the next page with keyword, page and lastId. The three subscriptions are kept in fields
 * so cancelSubscriptions can stop them on a new query and in onDestroy. Child taps open a thread,
 * start a forum-scoped search or re-run a suggested query.
 */
package app.search;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.account.sync.SearchRepository;
import app.account.sync.TrendingSearchAction;
import app.melvodex.dispatch.TaskDispatcher;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.syledor.tapatalkpro.forum.search.ForumSearchActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchDiscussionsFragment extends BaseGroupListFragment {
    /**
     * Set when a request starts and checked by onGroupExpanded, so a second load-more cannot start
     * while one is pending.
     */
    public boolean loading = false;
    public String keyword = "";
    /**
     * Paging cursor: hasMore gates load-more, page and lastId are passed to the trending search,
     * and all three reset on each new query.
     */
    public boolean hasMore;
    public long lastId;
    public int page = 1;
    public SearchRepository dataSource;
    public Subscription searchSubscription;
    public Subscription loadSubscription;
    public Subscription loadMoreSubscription;

    @Override
    public final void onChildClicked(int groupPosition, View child, int childPosition) {
        int type = groupAdapter.getGroupItemViewType(groupPosition);
        switch (type) {
            case SearchResultAdapter.Type.NORMAL_TOPIC_SEARCH_ENTRY:
                // The tapped text is read from the adapter's shared topic group by child position.
                // This local shadows the keyword field.
                String keyword = (String) groupAdapter.topicGroup.getChildList().get(childPosition);
                if (activity instanceof TKSearchContainerActivity) {
                    TKSearchContainerActivity tkSearchContainerActivity = (TKSearchContainerActivity) activity;
                    tkSearchContainerActivity.applyQuery(keyword, true);
                }
                break;
            case SearchResultAdapter.Type.TK_TOPIC_GROUP:
                // Topic children open the thread. Any String child, which covers the marker rows,
                // takes the second branch, and that branch opens a forum-scoped search only when
                // the group carries a forum.
                Object item = groupAdapter.items.get(groupPosition).getChildList().get(childPosition);
                if (item instanceof Topic) {
                    MelvodexTracker.getInstance().trackTKSearchDiscussionsResultClick("Discussion");
                    Topic topic = (Topic) item;
                    OpenThreadAction.openThreadFromTK(activity, topic, "search", "feed", OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED);
                } else if (item instanceof String) {
                    MelvodexTracker.getInstance().trackTKSearchDiscussionsResultClick("All");
                    GroupItem groupItem = groupAdapter.items.get(groupPosition);
                    MelvodexForum melvodexForum = groupItem.getMelvodexForum();
                    if (melvodexForum != null) {
                        Intent intent = new Intent(activity, ForumSearchActivity.class);
                        intent.putExtra("melvodex_forum_id", melvodexForum.getId());
                        intent.putExtra("extra_recommend", true);
                        intent.putExtra("extra_channel", "channel_global");
                        // this.keyword is the current query, not the shadowing local from the
                        // first case.
                        intent.putExtra("search_keyword", this.keyword);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        // Collapsing any group except the first hides the keyboard. The activity type check
        // protects the cast in hideSoftKeyboard.
        if (groupPosition != 0) {
            if (activity instanceof TKSearchContainerActivity) {
                hideSoftKeyboard();
            }
        }
    }

    private void hideSoftKeyboard() {
        TKSearchContainerActivity tkSearchContainerActivity = (TKSearchContainerActivity) activity;
        KeyBoardUtils.hideSoftKeyb(getActivity(), tkSearchContainerActivity.searchEditText);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        // Load-more stops here for a load already running, an active search, an existing result
        // set, or the first group.
        if (loading || isSearching || hasResults || groupPosition <= 0) {
            return;
        }
        if (!hasMore) {
            return;
        }

        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int position = -1;
        // Maps the adapter position of the last visible row to its group index. NO_POSITION leaves
        // -1, which returns below.
        if (lastVisiblePosition != RecyclerView.NO_POSITION) {
            position = RecyclerViewExpandableItemManager.getPackedPositionGroup(expandableManager.getExpandablePosition(lastVisiblePosition));
        }
        if (position < 0) {
            return;
        }
        // Only a topic group with no forum attached and more than one child may page further.
        boolean isFakeCard = groupAdapter.items.get(position).getType() == SearchResultAdapter.Type.TK_TOPIC_GROUP &&
                groupAdapter.items.get(position).getMelvodexForum() == null;
        L.d("TK-Search-Discussions", "Last-Position: " + lastPosition + "\n" +
                "Group-position: " + position + "\n" +
                "Is-Melvodex-Card:" + isFakeCard);
        if (!isFakeCard || groupAdapter.items.get(position).getChildList().size() <= 1) {
            return;
        }

        // load more
        if (!loading) {
            // The placeholder is added at most once, because the contains check looks for the
            // shared placeholderItem.
            if (!groupAdapter.items.contains(groupAdapter.placeholderItem)) {
                groupAdapter.items.add(groupAdapter.placeholderItem);
                groupAdapter.notifyDataSetChanged();
            }
            loading = true;
            SearchRepository repository = new SearchRepository(activity);

            // Work runs on the io scheduler, delivery stops at the activity's DESTROY event, and
            // the subscriber runs on the main thread.
            loadMoreSubscription = Observable.create(new TrendingSearchAction(repository, keyword, page, lastId), Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChannelSearchSubscriber(this, 1));
        }
    }

    @Override
    public final void onSearchQuery(String query) {
        if (groupAdapter == null) {
            return;
        }
        // Every paging field goes back to its first-page value, and the old requests are
        // cancelled, so results from the previous query can't arrive after the new one starts.
        this.keyword = query;
        page = 1;
        hasPendingLoad = true;
        loading = true;
        isSearching = false;
        hasResults = false;
        lastId = 0;
        hasMore = false;

        groupAdapter.removePlaceholder();
        cancelSubscriptions();

        // An empty query keeps the groups but empties the topic groups, then re-expands every
        // group by index.
        if (StringUtil.isEmpty(query)) {
            for (GroupItem item : groupAdapter.items) {
                if (item.getType() == SearchResultAdapter.Type.TK_TOPIC_GROUP) {
                    item.getChildList().clear();
                }
            }
            groupAdapter.notifyDataSetChanged();
            for (int i = 0; i < groupAdapter.items.size(); i++) {
                groupAdapter.expandManager.expandGroup(i);
            }
        } else {
            // Runs on the io scheduler, hands results to the dispatcher on the main thread, and is
            // tied to the activity lifecycle.
            searchSubscription = Observable.create(new NotificationParams(this, 26)::emit, Emitter.BackpressureMode.BUFFER)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TaskDispatcher(this, 6, query, false)::emit);
        }
    }

    public final void cancelSubscriptions() {
        // Each subscription is skipped when it is null (never started) or already unsubscribed, so
        // this method can be called repeatedly.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stops pending requests after the base teardown so they don't deliver into the finished
        // fragment.
        cancelSubscriptions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row on each resume. It is skipped while the adapter is still null.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }
}
