/*
 * Dispatches scroll events by kind to a target screen. onScrollStateChanged hides the keyboard
 * when a drag starts, and onScrolled checks atEnd and each screen's loading flags before asking
 * for more. Kinds 3, 8 and 15 set the screen's loading flag and add a loading row before the
 * request, so later scroll events in the same fling don't start a second request. Kind 8 also
 * pages upward, and kind 12 forwards every scroll offset.
 */
package androidx.recyclerview.widget;

import android.app.Activity;

import com.melvodex.base.util.KeyBoardUtils;

import app.directory.feed.ForumFeedFragment;
import app.forum.action.SubforumFragment;
import app.forum.home.HomeTopicListFragment;
import app.forum.search.UserPickerFragment;
import app.forum.tabs.SubscribeTopicListFragment;
import app.search.BaseGroupListFragment;
import app.search.SearchForumsFragment;
import app.thread.ThreadFragment;
import app.userlist.MemberListFragment;
import com.syledor.tapatalkpro.directory.onboarding.ObForumSearchActivity;
import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;
import follow.FollowListFragment;
import pm.MessageListFragment;
import reaction.ReactionPresenter;
import rallevan.ReactionUserListFragment;

/**
 * The app's list scroll listeners: most kinds load the next page once the last row shows and
 * nothing is loading; the search screens (7, 9, 13, 14) hide the keyboard when the user drags the
 * list.
 */
public final class PagingAndKeyboardScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public PagingAndKeyboardScrollListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The last row is on screen.
    private static boolean atEnd(RecyclerView recyclerView) {
        // The cast expects a LinearLayoutManager or a subclass of it. With 20 items and row 19
        // visible this returns true, and an empty list is never at its end.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        return lm != null && lm.getItemCount() > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a user drag counts; the idle and settling states are ignored.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return;
        }
        switch (kind) {
            case 7:
                KeyBoardUtils.hideSoftKeyb(((UserPickerFragment) target).getActivity());
                break;
            case 9:
            case 14:
                KeyBoardUtils.hideSoftKeyb((Activity) target);
                break;
            case 13:
                KeyBoardUtils.hideSoftKeyb(((SearchForumsFragment) target).getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 2: {
                ForumFeedFragment f = (ForumFeedFragment) target;
                // Compares batchIndex times three with the number of pending cards: at index 2
                // with 7 pending, 6 < 7 loads more, while at index 3, 9 < 7 fails and loading
                // stops.
                if (dy > 0 && atEnd(recyclerView) && !f.isLoadingCards && f.batchIndex * 3 < f.pendingCards.size()) {
                    f.loadNextBatch();
                }
                break;
            }
            case 3: {
                // The next page of the forum's inbox or sent box.
                MessageListFragment f = (MessageListFragment) target;
                if (dy > 0 && atEnd(recyclerView) && !f.isLoading && f.hasMore) {
                    f.isLoading = true;
                    f.adapter.addMelvodexLoading();
                    f.refreshData();
                }
                break;
            }
            case 4: {
                // topics holds the last page; a full one (ten topics a request) means there may be more.
                SubforumFragment f = (SubforumFragment) target;
                // The loading marker string among the adapter items means a load is in progress. A
                // last page of 10 topics loads more, while a page of 7 does not.
                if (dy > 0 && atEnd(recyclerView) && f.topics.size() >= 10
                        && !f.adapter.getItems().contains("melvodex_loading")) {
                    f.loadTopics(false);
                }
                break;
            }
            case 6: {
                FollowListFragment f = (FollowListFragment) target;
                if (dy > 0 && atEnd(recyclerView) && !f.loading) {
                    f.loadMoreItem();
                }
                break;
            }
            case 8: {
                ThreadFragment f = (ThreadFragment) target;
                // The floor text is updated on every scroll, even before the topic is known.
                f.updateFloorText();
                if (f.topic == null) {
                    break;
                }
                // Scrolling down loads the next page of floors while lastLoadedFloor is below the
                // reply count: with 20 floors loaded and 20 per page, it asks for floors 21 to 40.
                if (dy > 0 && atEnd(recyclerView) && !f.tailLoading && f.lastLoadedFloor < f.topic.getReplyCount()) {
                    f.tailLoading = true;
                    f.adapter.addMelvodexLoading();
                    f.loadPosts(f.lastLoadedFloor + 1, f.lastLoadedFloor + f.getCountPerPage(), false, false, true);
                } else if (dy < 0 && f.linearLayoutManager.findFirstVisibleItemPosition() == 0 && !f.headLoaded
                        && f.firstLoadedFloor > 0) {
                    // Scrolling up at the first row loads the page before: a first floor of 35
                    // asks for floors 15 to 34, and a first floor of 10 asks for 0 to 9. Setting
                    // headLoaded blocks this branch for as long as it stays true.
                    f.headLoaded = true;
                    f.adapter.addThreadHeaderLoading();
                    f.loadPosts(Math.max(0, f.firstLoadedFloor - f.getCountPerPage()), f.firstLoadedFloor - 1, false, true, false);
                }
                break;
            }
            case 10: {
                ReactionPresenter presenter = (ReactionPresenter) ((ReactionUserListFragment) target).getPresenter();
                // A null presenter skips loading.
                if (dy > 0 && atEnd(recyclerView) && presenter != null && presenter.getHasMore()) {
                    presenter.loadUsers(true);
                }
                break;
            }
            case 12:
                ((BaseGroupListFragment) target).onGroupExpanded(dy);
                break;
            case 15: {
                SubscribeTopicListFragment f = (SubscribeTopicListFragment) target;
                // A recorded error stops further pages, just as a false hasMore does.
                if (dy > 0 && atEnd(recyclerView) && !f.isLoading && f.hasMore && !f.hasError) {
                    f.isLoading = true;
                    f.adapter.addMelvodexLoading();
                    f.loadTopicsFromNetwork();
                }
                break;
            }
            case 17: {
                MemberListFragment f = (MemberListFragment) target;
                if (dy > 0 && atEnd(recyclerView) && !f.loading && !f.endReached) {
                    f.loadPage();
                }
                break;
            }
            case 18: {
                HomeTopicListFragment f = (HomeTopicListFragment) target;
                if (dy > 0 && atEnd(recyclerView) && !f.loading) {
                    f.loadTopics();
                }
                break;
            }
            case 19: {
                FeedIgnoreDiscussionActivity a = (FeedIgnoreDiscussionActivity) target;
                if (dy > 0 && atEnd(recyclerView) && !a.isLoading) {
                    a.loadDislikeList();
                }
                break;
            }
            default:
                // 16 (BlogListTabFragment): the blog list is one page; 7, 9, 13, 14 act on drags only.
                break;
        }
    }
}
