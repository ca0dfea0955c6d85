/*
 * Rx subscriber whose behaviour is chosen by the type passed to its constructor. With type 0, each
 * emission is a LinkedHashMap from a category id to a forum list. The loading row on the
 * activity's adapter is removed, and the first entry's list replaces the items on page 1 or is
 * appended on later pages. The adapter is then redrawn. With any other type, the emission is a
 * Boolean, and true redraws the activity's adapter.
 */
package app.search;

import com.syledor.tapatalkpro.directory.search.CategoryActivity;

import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscriber;

public final class CategoryResultSubscriber extends Subscriber {

    public final int type;
    public final CategoryActivity activity;

    public CategoryResultSubscriber(CategoryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public final void onCompleted() {
        int type = this.type;
    }

    public final void onError(Throwable throwable) {
        int type = this.type;
    }

    public final void onNext(Object o){
        switch(type) {
            case 0: {
                LinkedHashMap forums = (LinkedHashMap) o;
                CategoryActivity categoryActivity = this.activity;
                if (categoryActivity != null && !categoryActivity.isFinishing()) {
                    // A null or empty map only removes the loading row and sets isLoading to true;
                    // the items and hasMore are left as they were.
                    if (forums == null || forums.size() == 0) {
                        categoryActivity.adapter.removeMelvodexLoading();
                        categoryActivity.isLoading = true;
                        return;
                    }

                    categoryActivity.adapter.removeMelvodexLoading();
                    categoryActivity.hasMore = false;

                    // Only the first key in insertion order is used; any further entries in the
                    // map are ignored.
                    String categoryId = (String) forums.keySet().iterator().next();
                    CategoryAdapter adapter = categoryActivity.adapter;
                    List mForums = (List) forums.get(categoryId);
                    if (categoryActivity.page == 1) {
                        adapter.getItems().clear();
                    }

                    if (mForums != null) {
                        adapter.getItems().addAll(mForums);
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                if ((Boolean) o) {
                    this.activity.adapter.notifyDataSetChanged();
                }
        }
    }

    private final void clearPending() {
    }

    private final void resetState() {
    }

    private final void logError(Throwable throwable) {
    }

    private final void reportError(Throwable inError) {
    }
}
