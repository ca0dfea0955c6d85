/*
 * Func1 step that turns a FeedUserNames search page into a type 3 GroupItem carrying the page's
 * keyword and entries. It also updates paging state on the SearchDiscussionsFragment held in the
 * handler's secondary field. The returned item has no forum.
 */
package app.search;

import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;

import app.dispatch3.MultiTaskHandler;
import app.feed2.FeedUserNames;

import rx.functions.Func1;

public final class ForumSearchFunc implements Func1 {
    public final MultiTaskHandler callbackHolder;

    public ForumSearchFunc(MultiTaskHandler multiTaskHandler) {
        this.callbackHolder = multiTaskHandler;
    }

    @Override
    public final Object call(Object obj) {
        FeedUserNames feedUserNames = (FeedUserNames) obj;
        SearchDiscussionsFragment searchDiscussionsFragment =
                (SearchDiscussionsFragment) this.callbackHolder.secondary;

        searchDiscussionsFragment.loading = false;

        GroupItem groupItem = new GroupItem<>();
        groupItem.setType(3);
        // The keyword is copied so that subscribers can compare it with the current query and drop
        // stale results.
        groupItem.setSearchKeyword(feedUserNames.subtitle);

        if (CollectionUtil.notEmpty(feedUserNames.entries)) {
            groupItem.getChildList().addAll(feedUserNames.entries);
        }

        // Set to false when the page has no entries. lastId then still takes the page's timestamp.
        searchDiscussionsFragment.hasMore =
                CollectionUtil.notEmpty(feedUserNames.entries);

        searchDiscussionsFragment.lastId = feedUserNames.timestamp;

        return groupItem;
    }
}
