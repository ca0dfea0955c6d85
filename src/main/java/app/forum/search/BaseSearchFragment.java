/*
 * Abstract base for search pages built on a lazily loaded fragment. It holds the current and
 * previous keyword plus two load-more flags, and declares the search and display hooks that
 * subclasses must supply. Once the activity exists it hides the loading and no-data views. It can
 * also show an empty-result message with the keyword put into a localized format string.
 */
package app.forum.search;

import android.os.Bundle;

import app.base.LazyLoadFragment;
import app.resources2.DrawableIds;

import com.melvodex.localization.R;

import java.util.ArrayList;

public abstract class BaseSearchFragment extends LazyLoadFragment {
    public String keyword;
    public String lastKeyword;
    public boolean isLoadingMore;
    public boolean loadMore;

    public abstract void search(String keyword, boolean load_more);

    public abstract void showResults(ArrayList contents);

    public abstract void showEmpty();

    public abstract void showError(int errorHint);

    public abstract void showLoading();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideLoadingView();
        hideNoDataView();
    }

    public final void showSearchEmpty(String keywords) {
        String emptyText = String.format(host.getString(R.string.forum_search_search_empty), keywords);
        showNoDataText(DrawableIds.empty_topic, emptyText);
    }
}
