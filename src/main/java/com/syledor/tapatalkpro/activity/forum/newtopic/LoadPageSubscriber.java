package com.syledor.tapatalkpro.activity.forum.newtopic;

import com.melvodex.base.util.CollectionUtil;

import app.onboarding2.OnboardingResult;
import app.search.SearchForumsFragment;
import app.search.SearchResultAdapter;

import rx.Subscriber;

/**
 * Receives one page of the forum search of SearchForumsFragment (kind 1) and appends its forums to
 * the forum group. A page for a keyword that is no longer current is dropped. An empty first page
 * shows the no-data card; an empty later page ends paging.
 */
public final class LoadPageSubscriber extends Subscriber {
    public final SearchForumsFragment fragment;
    public final int page;
    public final String keyword;
    public final int kind;

    public LoadPageSubscriber(SearchForumsFragment fragment, int page, String keyword, int kind) {
        this.fragment = fragment;
        this.page = page;
        this.keyword = keyword;
        this.kind = kind;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onPage(null);
    }

    @Override
    public void onNext(Object o) {
        onPage((OnboardingResult) o);
    }

    private void onPage(OnboardingResult result) {
        SearchForumsFragment fg = fragment;
        if (keyword == null || !keyword.equals(fg.keyword)) {
            return;
        }
        SearchResultAdapter adapter = fg.groupAdapter;
        adapter.removePlaceholder();
        fg.hasPendingLoad = false;
        fg.isSearching = false;
        if (result != null && CollectionUtil.notEmpty(result.forums)) {
            adapter.forumGroup.getChildList().addAll(result.forums);
            if (!adapter.items.contains(adapter.forumGroup)) {
                adapter.items.add(adapter.forumGroup);
            }
            adapter.notifyDataSetChanged();
            fg.expandableManager.expandAll();
        } else {
            fg.hasResults = true;
            if (page == 1) {
                SearchForumsFragment.showNoData(fg);
            }
        }
    }
}
