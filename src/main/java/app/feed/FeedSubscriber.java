/*
 * Applies asynchronous results to the owning FeedFragment: feed pages for type 0, or adapter
 * positions to redraw for any other type. For type 0, success, empty result and error alike clear
 * the refresh spinner, hide the progress view, remove the loading row that EndlessScrollListener
 * adds and reset the loading flag. A non-empty page is appended, and after the first page a
 * positive unread count updates the hosting activity's reset bar and badge.
 */
package app.feed;

import android.view.View;

import app.account.sync.FeedPage;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.melvodex.base.util.CollectionUtil;

import java.util.ArrayList;

import rx.Subscriber;

public final class FeedSubscriber extends Subscriber {
    /**
     * 0 means onNext receives FeedPage objects; any other value means it receives Integer
     * positions.
     */
    public final int type;
    public final FeedFragment owner;

    public FeedSubscriber(FeedFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        switch (this.type) {
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (this.type) {
            // Resets the loading state so a later scroll to the end can start a new load.
            case 0:
                FeedFragment feedFragment = this.owner;
                feedFragment.swipeRefreshLayout.setRefreshing(false);
                feedFragment.progressView.setVisibility(View.GONE);
                feedFragment.adapter.removeMelvodexLoading();
                feedFragment.loading = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void onNext(Object obj) {
        switch (this.type) {
            case 0:
                FeedPage feedPage = (FeedPage) obj;
                FeedFragment feedFragment = this.owner;
                feedFragment.loading = false;
                // A null page or an empty list ends here without advancing page; a page whose list
                // is null passes this check, advances page and then adds nothing.
                if (feedPage == null || (feedPage.items != null && feedPage.items.size() == 0)) {
                    feedFragment.swipeRefreshLayout.setRefreshing(false);
                    feedFragment.progressView.setVisibility(View.GONE);
                    feedFragment.adapter.removeMelvodexLoading();
                    return;
                }
                // Incremented before the unread check below, so page equals 1 exactly when the
                // counter was 0 before this result.
                feedFragment.page++;
                ArrayList feedItems = feedPage.items;
                feedFragment.swipeRefreshLayout.setRefreshing(false);
                feedFragment.progressView.setVisibility(View.GONE);
                feedFragment.adapter.removeMelvodexLoading();
                if (CollectionUtil.notEmpty(feedItems)) {
                    // lastPage is stored in loadingNext, which EndlessScrollListener checks before
                    // loading more.
                    feedFragment.loadingNext = feedPage.lastPage;
                    feedFragment.adapter.getItems().addAll(feedItems);
                    feedFragment.adapter.notifyDataSetChanged();
                    feedFragment.forumId = feedPage.feedScore;
                    // Runs only for the first page with a positive count; the reset bar appears
                    // only when the tab at index 0 is current, but the count and badge are updated
                    // either way.
                    if (feedFragment.page == 1 && feedPage.unreadCount > 0) {
                        if (feedFragment.activity.currentTabIndex == 0) {
                            feedFragment.activity.onFeedReset(true, new ClickDispatcher(feedFragment, 1));
                        }
                        feedFragment.activity.feedUnreadCount = feedPage.unreadCount;
                        AccountEntryActivity boardActivity = feedFragment.activity;
                        if (boardActivity.feedUnreadCount > 0) {
                            boardActivity.feedUnreadBadge.setVisibility(View.VISIBLE);
                            // Counts above 99 show "99+": 150 becomes "99+", while 42 shows "42".
                            if (boardActivity.feedUnreadCount > 99) {
                                boardActivity.feedUnreadBadge.setText("99+");
                                return;
                            } else {
                                boardActivity.feedUnreadBadge.setText(String.valueOf(boardActivity.feedUnreadCount));
                                return;
                            }
                        } else if (boardActivity.feedUnreadBadge != null) {
                            boardActivity.feedUnreadBadge.setVisibility(View.GONE);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                // A value of -1 means there is no item to redraw.
                if (num.intValue() != -1) {
                    this.owner.adapter.notifyItemChanged(num.intValue());
                    return;
                }
                return;
        }
    }
}
