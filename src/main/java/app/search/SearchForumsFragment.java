/*
 * Drives the forum tab of the search screen, switching between an explore view for an empty query
 * and paged forum search results. An empty query loads interest categories through
 * ResultSubscriber type 0 and attaches scroll and refresh listeners. A non-empty query clears
 * every group and requests page 1; later pages are requested from onGroupExpanded once the list is
 * scrolled to its last item. loadSubscription holds only the latest page request and is replaced
 * on each loadPage. Child taps follow a forum, open it, re-run a suggested query or open a
 * category.
 */
package app.search;

import android.os.Bundle;
import android.view.View;

import app.download.ForumFollowFunc;
import app.download.ForumFollowPresenter;
import app.onboarding2.ForumRepository;
import app.onboarding2.ForumSearchAction;
import app.onboarding2.OnboardingCategoryRepository;
import app.thread.ForumOpenIntentBuilder;

import com.syledor.tapatalkpro.activity.forum.newtopic.LoadPageSubscriber;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.search.CategoryHorizontalActivity;
import com.syledor.tapatalkpro.directory.search.ExploreModel;
import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;

import app.callbacks.ForumRefreshListener;
import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchForumsFragment extends BaseGroupListFragment {
    public boolean loading = false;
    public Subscription loadSubscription;
    public String keyword;
    public int page = 1;
    /**
     * Search scope passed to every forum search. It comes from the fragment's arguments and
     * defaults to all.
     */
    public String searchType = "all";
    /**
     * Created by loadExplore and removed at each new query, so it is attached only while the
     * explore view is showing.
     */
    public androidx.recyclerview.widget.PagingAndKeyboardScrollListener scrollListener2;

    @Override
    public final void onChildClicked(int groupPosition, View child, int childPosition) {
        int type = groupAdapter.getGroupItemViewType(groupPosition);
        switch (type) {
            case SearchResultAdapter.Type.NORMAL_TOPIC_SEARCH_ENTRY:
                // The suggested query text comes from the shared topic group by child position.
                String keyword = (String) groupAdapter.topicGroup.getChildList().get(childPosition);
                if (activity instanceof TKSearchContainerActivity) {
                    TKSearchContainerActivity tkSearchContainerActivity = (TKSearchContainerActivity) activity;
                    tkSearchContainerActivity.applyQuery(keyword, true);
                }
                break;

            case SearchResultAdapter.Type.NORMAL_FORUM:
                MelvodexTracker.getInstance().trackTKSearchGroupResultClick("Forum");
                // Forum rows are read from the shared forumGroup by child position.
                Object forum = groupAdapter.forumGroup.getChildList().get(childPosition);

                // A tap on the follow icon follows the forum, and any other tap inside the row
                // opens it.
                if (child.getId() == R.id.follow_icon) {
                    if (forum instanceof MelvodexForum) {
                        MelvodexForum targetForum = (MelvodexForum) forum;
                        ForumFollowPresenter followPresenter = new ForumFollowPresenter(activity);
                        // The channel is set before the presenter and the pipeline use the forum.
                        targetForum.setChannel("search");
                        followPresenter.bindForum = targetForum;
                        // The mapped value feeds ForumFollowFunc, and its observable ends in
                        // ResultSubscriber type 1, which redraws the list only when it emits true.
                        Observable.just(targetForum)
                                .map(new NotificationParams(followPresenter, 9))
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap((rx.functions.Func1) new ForumFollowFunc(followPresenter, targetForum))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.bindToLifecycle())
                                .subscribe(new ResultSubscriber(this, 1));
                    }
                } else {
                    if (forum instanceof MelvodexForum) {
                        MelvodexForum temp = (MelvodexForum) forum;
                        // The tapped forum is passed through
                        // MelvodexForumParser.getForumFromAccount, and the returned object is the
                        // one that gets opened.
                        MelvodexForum targetForum = MelvodexForumParser.getForumFromAccount(activity, temp);
                        targetForum.setChannel("search");
                        ForumOpenIntentBuilder builder = new ForumOpenIntentBuilder(activity, targetForum);
                        builder.includeForum = true;
                        builder.start();
                    }
                }
                break;

            case SearchResultAdapter.Type.CHANNEL_CATEGORY:
                Object group = groupAdapter.items.get(groupPosition).getChildList().get(childPosition);
                if (group instanceof InterestTagBean) {
                    InterestTagBean bean = (InterestTagBean) group;
                    CategoryHorizontalActivity.start(activity, bean);
                }
                // The category event is tracked on every tap of this type, even when the child is
                // not an InterestTagBean.
                MelvodexTracker.getInstance().trackEvent("explore_category_card");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        if (groupPosition != 0) {
            if (activity instanceof TKSearchContainerActivity) {
                hideSoftKeyboard();
            }
        }
    }

    private void hideSoftKeyboard() {
        TKSearchContainerActivity tkSearchContainerActivity = (TKSearchContainerActivity) activity;
        KeyBoardUtils.hideSoftKeyb(activity, tkSearchContainerActivity.searchEditText);
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        // Load-more is skipped while a first page is pending, while a page is loading, when
        // hasResults is set, or for the first group.
        if (hasPendingLoad || isSearching || hasResults || groupPosition <= 0) {
            return;
        }
        // The explore view (empty keyword) has no paged search to extend.
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        // Proceeds only when the last visible row is the adapter's last item. For example, with 20
        // items, position 19 must be visible.
        if (layoutManager.findLastVisibleItemPosition() != layoutManager.getItemCount() - 1) {
            return;
        }
        // load more
        isSearching = true;
        page++;
        if (!groupAdapter.items.contains(groupAdapter.placeholderItem)) {
            groupAdapter.items.add(groupAdapter.placeholderItem);
            groupAdapter.notifyDataSetChanged();
        }
        loadPage(page, keyword);
    }

    @Override
    public final void onSearchQuery(String query) {
        if (groupAdapter == null) {
            return;
        }
        // The explore scroll listener is detached for every query, and loadExplore attaches a
        // fresh one when the query is empty.
        recyclerView.removeOnScrollListener(scrollListener2);
        groupAdapter.addPlaceholder();
        this.keyword = query;
        page = 1;
        hasPendingLoad = true;
        isSearching = false;
        hasResults = false;
        // Child lists are cleared before the list itself because groups such as the shared forum
        // and interest groups are reused after this clear.
        for (GroupItem item : groupAdapter.items) {
            item.getChildList().clear();
        }
        groupAdapter.items.clear();
        // After the clear, addPlaceholder sees an empty list, so the placeholder becomes the only
        // row while page 1 or the explore data loads.
        groupAdapter.addPlaceholder();
        page = 1;
        if (StringUtil.isEmpty(query)) {
            loadExplore();
        } else {
            loadPage(page, query);
        }
    }

    public final void loadPage(int page, String keyw) {
        // Only the latest request may deliver, so the previous page load is unsubscribed first.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        ForumRepository repository = new ForumRepository(activity);
        // ForumSearchAction takes the repository, two zero arguments, the keyword, the page and
        // searchType. LoadPageSubscriber receives the same page and keyword on the main thread.
        loadSubscription = Observable.create(new ForumSearchAction(repository, 0, 0, keyw, page, searchType),
                Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadPageSubscriber(this, page, keyw, 1));
    }

    public final void loadExplore() {
        // A new scroll listener is created on each call, and onSearchQuery removes the previous
        // one before the next call can add another.
        scrollListener2 = new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 13);
        recyclerView.addOnScrollListener(scrollListener2);
        groupAdapter.refreshListener = new ForumRefreshListener(this, 3);

        OnboardingCategoryRepository repository = new OnboardingCategoryRepository(activity);
        // Categories arrive in ResultSubscriber type 0, which shows them only if keyword is still
        // empty. The subscription is not kept in a field, so only bindToLifecycle ends it.
        Subscription categoriesSubscription = repository.getCategories(false)
                .subscribeOn(Schedulers.io())
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(this, 0));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            args.getBoolean("isfromaddmore", false);
            // searchType is read before the first loadExplore, so later page loads use the
            // requested scope.
            searchType = args.getString("addmoretype", "all");
        }
        new ExploreModel();
        // The fragment starts in the explore view before any query arrives.
        loadExplore();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds all rows whenever the fragment resumes. It is skipped while the adapter is null.
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Appends a NO_DATA group carrying the current keyword, which the adapter formats into the
     * empty message, then expands all groups.
     */
    public static void showNoData(SearchForumsFragment fg) {
        GroupItem noData = new GroupItem();
        noData.setType(SearchResultAdapter.Type.NO_DATA);
        noData.setSearchKeyword(fg.keyword);
        fg.groupAdapter.items.add(noData);
        fg.groupAdapter.notifyDataSetChanged();
        fg.expandableManager.expandAll();
    }
}
