package paging;

import java.util.List;

/**
 * One loaded page of a paged list: the items it brought, null when none came.
 */
public class PageResult {

    public List<Object> items;

    public PageResult(List<Object> items) {
        this.items = items;
    }
}
