package common;

import paging.PageResult;

/**
 * Receives each page a paged list loads.
 */
public interface PageLoadListener {

    void onPageLoaded(PageResult result);
}
