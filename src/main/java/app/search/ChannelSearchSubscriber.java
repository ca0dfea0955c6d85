/*
 * Subscriber whose onNext and onError branch on a mode fixed at construction, and which updates a
 * SearchDiscussionsFragment's adapter and expandable manager. Mode 0 takes a GroupItem and merges
 * it into the matching group, matching by forum id or, when the item has no forum, by type. It
 * drops that group when the update has no children. Any other mode takes a FeedUserNames page,
 * appends its entries to the last group, and clears the loading flags and the placeholder. Neither
 * branch merges a result whose keyword differs from the fragment's current keyword.
 */
package app.search;

import com.melvodex.base.model.GroupItem;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;

import app.feed2.FeedUserNames;

import rx.Subscriber;

public final class ChannelSearchSubscriber extends Subscriber {

    public final int mode;
    public final SearchDiscussionsFragment searchFragment;

    /**
     * mode selects the branch in onNext and onError: 0 is the group merge, and every other value
     * is the paging path.
     */
    public ChannelSearchSubscriber(SearchDiscussionsFragment fragment, int mode) {
        this.mode = mode;
        this.searchFragment = fragment;
    }

    @Override
    public final void onNext(Object obj) {

        switch (mode) {

            case 0 -> {
                GroupItem groupItem = (GroupItem) obj;
                SearchDiscussionsFragment fragment = searchFragment;

                // A stale result is not merged. The list is only refreshed and re-expanded.
                if (!fragment.keyword.equals(groupItem.getSearchKeyword())) {
                    fragment.groupAdapter.notifyDataSetChanged();
                    fragment.expandableManager.expandAll();
                    return;
                }

                // If targetIndex stays -1, no group matched, so nothing is changed and only the
                // final refresh runs.
                int targetIndex = -1;
                GroupItem existing = null;

                for (int i = 0; i < fragment.groupAdapter.items.size(); i++) {
                    // An incoming item with no forum matches the first existing item that also has
                    // no forum and has the same type. For example, a type 3 item with no forum
                    // matches index 2 if that item is type 3 with no forum. An item with a forum
                    // matches the first existing item whose forum id is equal.
                    if (groupItem.getMelvodexForum() == null) {
                        if (fragment.groupAdapter.items.get(i)
                                .getMelvodexForum() == null
                                && groupItem.getType()
                                == fragment.groupAdapter.items.get(i)
                                        .getType()) {

                            targetIndex = i;
                            existing = fragment.groupAdapter.items.get(i);
                            break;
                        }
                    } else if (fragment.groupAdapter.items.get(i)
                            .getMelvodexForum() != null
                            && groupItem.getMelvodexForum()
                            .getId()
                            .equals(
                                    fragment.groupAdapter.items.get(i)
                                            .getMelvodexForum()
                                            .getId())) {

                        targetIndex = i;
                        existing = fragment.groupAdapter.items.get(i);
                        break;
                    }
                }

                if (targetIndex != -1) {
                    // existing is set together with targetIndex, so the branch really depends on
                    // whether the incoming child list is empty.
                    if (existing != null
                            && !CollectionUtil.isEmpty(groupItem.getChildList())) {

                        // The children are replaced in place and the group object is kept, so the
                        // adapter keeps the same GroupItem at this index.
                        fragment.groupAdapter.items.get(targetIndex)
                                .getChildList()
                                .clear();

                        fragment.groupAdapter.items.get(targetIndex)
                                .getChildList()
                                .addAll(groupItem.getChildList());

                        // Changes go through the expandable manager using group and child
                        // positions. The inserted range runs from 0 to the new child count.
                        fragment.expandableManager.notifyGroupItemChanged(targetIndex);

                        fragment.expandableManager.notifyChildItemRangeInserted(
                                targetIndex,
                                0,
                                groupItem.getChildList().size());

                        fragment.expandableManager.expandGroup(targetIndex);

                    } else {
                        // An update with no children removes the whole group. If another group has
                        // shifted into that index, it is expanded.
                        fragment.groupAdapter.items.remove(targetIndex);
                        fragment.expandableManager.notifyGroupItemRemoved(targetIndex);
                        if (targetIndex < fragment.groupAdapter.items.size()) {
                            fragment.expandableManager.expandGroup(targetIndex);
                        }
                    }
                }

                // Every mode 0 path ends with a full refresh and expandAll, after any targeted
                // notifications.
                fragment.groupAdapter.notifyDataSetChanged();
                fragment.expandableManager.expandAll();
            }

            default -> {
                FeedUserNames result = (FeedUserNames) obj;
                SearchDiscussionsFragment fragment = searchFragment;

                // A stale page is ignored completely, and the loading flags stay as they were.
                if (!fragment.keyword.equals(result.subtitle)) {
                    return;
                }

                fragment.loading = false;
                fragment.isSearching = false;
                fragment.groupAdapter.removePlaceholder();

                // hasMore is true only when the page had entries, so an empty page ends paging.
                fragment.hasMore = CollectionUtil.notEmpty(result.entries);

                if (fragment.hasMore) {
                    // The entries go into the group taken from the end of items, and the expand
                    // call below targets index size() - 1. This path requires items to be
                    // non-empty.
                    GroupItem lastGroup = (GroupItem) com.facebook.CommonUtil.itemFromEnd(
                            1,
                            fragment.groupAdapter.items);

                    lastGroup.getChildList().addAll(result.entries);

                    fragment.expandableManager.expandGroup(
                            fragment.groupAdapter.items.size() - 1);

                    // lastId takes the page's timestamp, the same field that ForumSearchFunc sets.
                    fragment.lastId = result.timestamp;

                    fragment.groupAdapter.notifyDataSetChanged();
                }

                fragment.groupAdapter.removePlaceholder();
            }
        }
    }

    private final void handleFailure(Throwable th) {
    }

    private final void resetState() {
    }

    private final void clearPending() {
    }

    @Override
    public final void onError(Throwable th) {

        switch (mode) {
            // Only mode 0 logs errors. Other modes reset the loading state.
            case 0 -> L.e(th);
            // Clears the same flags and placeholder as the success path, so a failed page does not
            // leave the fragment marked as loading.
            default -> {
                searchFragment.loading = false;
                searchFragment.isSearching = false;
                searchFragment.groupAdapter.removePlaceholder();
            }
        }
    }

    /**
     * Does nothing; state changes only in onNext and onError.
     */
    @Override
    public final void onCompleted() {
    }
}
