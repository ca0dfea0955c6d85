/*
 * Subscriber for the search container activity with two modes chosen at construction. Mode 0 takes
 * text changes and acts only when the text differs from lastQuery: it stores the text, toggles the
 * clear button and calls performSearch. Any other mode takes a GroupItem of results. If the item
 * has children and its keyword equals the current search box text, it passes at most five children
 * to every fragment in the activity's list through setChildItems. Completion and errors change
 * nothing.
 */
package app.search;

import android.view.View;

import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.Iterator;

import rx.Subscriber;

public final class SearchTextSubscriber extends Subscriber {

    public final int mode;
    public final TKSearchContainerActivity activity;

    public SearchTextSubscriber(TKSearchContainerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onNext(Object obj) {

        switch (mode) {

            case 0 -> {
                TKSearchContainerActivity searchActivity = this.activity;
                CharSequence textChangeEvent = (CharSequence) obj;

                // If the text equals lastQuery, nothing happens, so identical text, such as "ab"
                // followed by "ab", does not trigger a second search.
                if (!searchActivity.lastQuery.equals(textChangeEvent.toString())) {
                    searchActivity.fromUserInput = false;
                    searchActivity.lastQuery = textChangeEvent.toString();

                    if (StringUtil.isEmpty(textChangeEvent)) {
                        // The clear button shows only while there is text.
                        searchActivity.clearButton.setVisibility(View.GONE);
                    } else {
                        searchActivity.clearButton.setVisibility(View.VISIBLE);
                    }

                    searchActivity.performSearch(searchActivity.lastQuery);
                }
            }

            default -> {
                TKSearchContainerActivity containerActivity = this.activity;
                GroupItem groupItem = (GroupItem) obj;

                // A null or childless result leaves the fragments unchanged, so they keep the
                // items they already show.
                if (groupItem != null && !CollectionUtil.isEmpty(groupItem.getChildList())) {
                    String query = containerActivity.searchEditText.getText().toString();
                    String keyword = groupItem.getSearchKeyword();

                    // Results whose keyword no longer matches the box text are dropped as stale.
                    if (query.equals(keyword)) {
                        // Every entry in the activity's fragments list is cast to
                        // BaseGroupListFragment, so the list must hold only that type.
                        Iterator it = containerActivity.fragments.iterator();

                        while (it.hasNext()) {
                            BaseGroupListFragment fragment = (BaseGroupListFragment) it.next();

                            // For example, 8 children pass subList(0, 5), which is the first five,
                            // while 5 or fewer pass unchanged. setChildItems copies them into its
                            // topic group with addAll.
                            if (groupItem.getChildList().size() > 5) {
                                fragment.setChildItems(groupItem.getChildList().subList(0, 5));
                            } else {
                                fragment.setChildItems(groupItem.getChildList());
                            }
                        }
                    }
                }
            }
        }
    }

    private final void resetState() {
    }

    private final void clearPending() {
    }

    private final void reportFailure(Throwable th) {
    }

    private final void handleFailure(Throwable th) {
    }

    @Override
    public final void onCompleted() {
    }

    /**
     * Stream failures are ignored and leave the search state unchanged.
     */
    @Override
    public final void onError(Throwable th) {
    }
}
