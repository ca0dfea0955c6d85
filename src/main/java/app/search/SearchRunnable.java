/*
 * Runnable run against the search container activity. Mode 0 focuses the search box and opens the
 * soft keyboard. Any other mode shows the search history and then applies a query. If the activity
 * was entered from a feed trend, a scheme link or add-more, it applies the activity's keyword and
 * records a group search event when that keyword is non-empty. Otherwise it reapplies lastQuery if
 * that is non-empty. Both paths pass false to applyQuery.
 */
package app.search;

import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;

public final class SearchRunnable implements Runnable {

    public final int mode;
    public final TKSearchContainerActivity activity;

    public SearchRunnable(TKSearchContainerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        TKSearchContainerActivity searchActivity = this.activity;

        switch (mode) {

            case 0 -> {
                searchActivity.searchEditText.requestFocus();
                KeyBoardUtils.showSoftKeyb(searchActivity, searchActivity.searchEditText);
            }

            default -> {
                TKSearchContainerActivity containerActivity = searchActivity;

                int defaultSearchType =
                        TKSearchContainerActivity.DEFAULT_SEARCH_TYPE;

                containerActivity.showSearchHistory();

                String query;

                // The entry flags take precedence over lastQuery. The keyword is applied even when
                // empty, and only the tracking event is skipped. With no flag set and an empty
                // lastQuery, only the history is shown.
                if (containerActivity.isFromForumFeedTrend
                        || containerActivity.isFromSchemeLink
                        || containerActivity.isFromAddMore) {

                    query = containerActivity.keyword;

                    if (StringUtil.notEmpty(query)) {
                        MelvodexTracker.getInstance()
                                .trackEvent("explore_group_search");
                    }

                    containerActivity.applyQuery(query, false);

                } else if (StringUtil.notEmpty(containerActivity.lastQuery)) {
                    containerActivity.applyQuery(containerActivity.lastQuery, false);
                }
            }
        }
    }
}
