package app.search;

import android.view.View;

import com.syledor.tapatalkpro.directory.search.TKSearchContainerActivity;
import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.StringUtil;

import java.util.Iterator;

import rx.Subscriber;

/**
 * Mode 0 handles search-box text changes. Any other mode spreads a group result to every fragment.
 */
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
                TKSearchContainerActivity activity0 = this.activity;
                CharSequence textChangeEvent = (CharSequence) obj;

                // An emission equal to lastQuery is ignored, so the same text never triggers a
                // second search. lastQuery must be non-null.
                if (!activity0.lastQuery.equals(textChangeEvent.toString())) {
                    activity0.fromUserInput = false;
                    activity0.lastQuery = textChangeEvent.toString();

                    if (StringUtil.isEmpty(textChangeEvent)) {
                        // The clear button shows only while there is text.
                        activity0.clearButton.setVisibility(View.GONE);
                    } else {
                        activity0.clearButton.setVisibility(View.VISIBLE);
                    }

                    activity0.performSearch(activity0.lastQuery);
                }
            }

            default -> {
                TKSearchContainerActivity activity1 = this.activity;
                GroupItem groupItem = (GroupItem) obj;

                if (groupItem != null && !CollectionUtil.isEmpty(groupItem.getChildList())) {
                    String query = activity1.searchEditText.getText().toString();
                    String keyword = groupItem.getSearchKeyword();

                    // Results are used only if their keyword still matches the search box, so
                    // replies to older queries are dropped.
                    if (query.equals(keyword)) {
                        Iterator it = activity1.fragments.iterator();

                        while (it.hasNext()) {
                            BaseGroupListFragment fragment = (BaseGroupListFragment) it.next();

                            // Each fragment gets at most the first five children. For example, 12
                            // results show 5.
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

    @Override
    public final void onError(Throwable th) {
    }
}
