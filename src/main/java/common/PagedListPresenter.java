package common;

import java.util.List;

/**
 * A presenter that accumulates the pages of a list and hands the whole list to its adapter.
 */
public interface PagedListPresenter {

    /** Every item loaded so far, in page order. */
    List<Object> getItems();

    ItemsAdapter getAdapter();

    /** Called after each page, also when the page brought nothing. */
    void onLoadFinished();

    interface ItemsAdapter {
        void setItems(List<Object> items);
    }
}
