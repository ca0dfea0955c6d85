package app.account.sync;

import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;

import rx.functions.Func1;

/**
 * Maps a list of result objects to a search-result {@link GroupItem}
 * (up to 3 items, plus "view_all" when the list is not empty).
 */
public final class GroupItemMapper<T> implements Func1<ArrayList<T>, Object> {

    public final SearchParams params;

    public GroupItemMapper(SearchParams params) {
        this.params = params;
    }

    @Override
    public Object call(ArrayList<T> items) {
        GroupItem item = new GroupItem();
        item.setType(3);
        item.setMelvodexForum(params.forum);
        // Keeps at most the first three results. For example, five results give three children
        // plus "view_all".
        if (CollectionUtil.isEmpty(items) || items.size() <= 3) {
            item.getChildList().addAll(items);
        } else {
            item.getChildList().addAll(items.subList(0, 3));
        }
        // "view_all" is appended only when there is at least one result.
        if (CollectionUtil.notEmpty(items)) {
            item.getChildList().add("view_all");
        }
        item.setSearchKeyword(params.keyword);
        return item;
    }
}
