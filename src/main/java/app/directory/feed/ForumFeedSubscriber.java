/*
 * Receives the results of the forum feed's RxJava requests and applies them to ForumFeedFragment
 * and its FeedCardAdapter, with variant choosing which request's results it handles. Variants 1, 2
 * and 4 drop the adapter's loading row and update a card for each item, then clear isLoadingCards
 * when the stream ends or fails. Variant 0 fills the sub-forum row and variant 3 adds or refreshes
 * the welcome message; both ignore completion and errors. Other variants update cards and drive
 * batched loading through batchIndex and pendingCards.
 */
package app.directory.feed;

import ads2.PostBodyLazy;
import ads2.ViewItem;
import app.download.ActivityTransitions;
import app.feed.FeedCardAdapter;

import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;

import java.util.List;

import rx.Subscriber;

public final class ForumFeedSubscriber extends Subscriber {
    public final int variant;
    public final ForumFeedFragment fragment;

    public ForumFeedSubscriber(ForumFeedFragment forumFeedFragment, int i) {
        this.variant = i;
        this.fragment = forumFeedFragment;
    }

    private void clearFlags() {
    }

    private void clearState() {
    }

    private void logError(Throwable th) {
    }

    private void logFailure(Throwable th) {
    }

    @Override
    public final void onCompleted() {
        switch (this.variant) {
            case 0:
                return;
            case 1:
                this.fragment.isLoadingCards = false;
                return;
            case 2:
                this.fragment.isLoadingCards = false;
                return;
            case 3:
                return;
            case 4:
                this.fragment.isLoadingCards = false;
                return;
            default:
                ForumFeedFragment forumFeedFragment = this.fragment;
                // Each batch counts three cards here, and more remain while batchIndex * 3 is
                // below pendingCards.size(). For example, batchIndex 2 with 7 pending cards gives
                // 6 < 7, so another batch is due; with 6 pending cards the feed is finished.
                if (forumFeedFragment.batchIndex * 3 < forumFeedFragment.pendingCards.size()) {
                    // The next batch loads only while the placeholder is visible; otherwise
                    // loading stops with hasLoaded false.
                    forumFeedFragment.hasLoaded = ForumFeedFragment.isPlaceholderVisible(forumFeedFragment);
                    if (forumFeedFragment.hasLoaded) {
                        forumFeedFragment.loadNextBatch();
                        return;
                    } else {
                        forumFeedFragment.isLoadingCards = false;
                        return;
                    }
                }
                // All batches are done: isBusy is set, onHidden runs, insertInsideCards places its
                // cards and the loading row is removed.
                forumFeedFragment.isLoadingCards = false;
                forumFeedFragment.isBusy = true;
                forumFeedFragment.onHidden();
                ForumFeedFragment.insertInsideCards(forumFeedFragment);
                forumFeedFragment.adapter.removeMelvodexLoading();
                return;
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.variant) {
            case 0:
                return;
            case 1:
                ForumFeedFragment forumFeedFragment = this.fragment;
                forumFeedFragment.adapter.removeMelvodexLoading();
                forumFeedFragment.isLoadingCards = false;
                return;
            case 2:
                ForumFeedFragment forumFeedFragment2 = this.fragment;
                forumFeedFragment2.adapter.removeMelvodexLoading();
                forumFeedFragment2.isLoadingCards = false;
                return;
            case 3:
                return;
            case 4:
                ForumFeedFragment forumFeedFragment3 = this.fragment;
                forumFeedFragment3.adapter.removeMelvodexLoading();
                forumFeedFragment3.isLoadingCards = false;
                return;
            default:
                // Unlike variants 1, 2 and 4, a failed feed load also calls onHidden, matching the
                // finished path of onCompleted; the throwable is only logged when present.
                ForumFeedFragment forumFeedFragment4 = this.fragment;
                forumFeedFragment4.isLoadingCards = false;
                if (th != null) {
                    L.d("ForumFeedFragment-rxGetFeedData-Error", th.toString());
                }
                forumFeedFragment4.onHidden();
                forumFeedFragment4.adapter.removeMelvodexLoading();
                return;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (this.variant) {
            case 0:
                ViewItem viewItem = (ViewItem) obj;
                if (viewItem != null) {
                    List list = (List) viewItem.data;
                    ForumFeedFragment forumFeedFragment = this.fragment;
                    // Sub-forums are filled only when the adapter has none yet and its item list
                    // holds the "item_forum_forums" marker row; once filled, later items no longer
                    // change them.
                    if (CollectionUtil.isEmpty(forumFeedFragment.adapter.getSubForums()) && forumFeedFragment.adapter.getItems().contains("item_forum_forums")) {
                        FeedCardAdapter feedCardAdapter = forumFeedFragment.adapter;
                        if (CollectionUtil.notEmpty(list)) {
                            feedCardAdapter.getSubForums().clear();
                            feedCardAdapter.getSubForums().addAll(list);
                        }
                        // The row is refreshed even when the incoming list is empty, so it redraws
                        // with whatever sub-forums the adapter already holds.
                        feedCardAdapter.notifyItemChanged(feedCardAdapter.getItems().indexOf("item_forum_forums"));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ViewItem viewItem2 = (ViewItem) obj;
                ForumFeedFragment forumFeedFragment2 = this.fragment;
                forumFeedFragment2.adapter.removeMelvodexLoading();
                if (viewItem2 != null) {
                    forumFeedFragment2.updateCard(viewItem2);
                    return;
                }
                return;
            case 2:
                ViewItem viewItem3 = (ViewItem) obj;
                ForumFeedFragment forumFeedFragment3 = this.fragment;
                forumFeedFragment3.adapter.removeMelvodexLoading();
                if (viewItem3 != null) {
                    forumFeedFragment3.updateCard(viewItem3);
                    return;
                }
                return;
            case 3:
                ViewItem viewItem4 = (ViewItem) obj;
                // Items with no data are skipped, so the welcome row is never added empty.
                if (viewItem4 == null || viewItem4.data == null) {
                    return;
                }
                ForumFeedFragment forumFeedFragment4 = this.fragment;
                // The welcome row is inserted once, at one past the index ActivityTransitions.max
                // returns for the sign-in, VIP-ad and next-step rows, each of which indexOf
                // reports as -1 when absent. Later items only replace forumInfo.
                if (forumFeedFragment4.adapter.getItems().indexOf("item_welcome_message") == -1) {
                    int max = ActivityTransitions.max(forumFeedFragment4.adapter.getItems().indexOf("item_sign_in_card"), forumFeedFragment4.adapter.getItems().indexOf("item_vip_ads"), forumFeedFragment4.adapter.getItems().indexOf("item_next_step_card"));
                    forumFeedFragment4.adapter.getItems().add(max + 1, "item_welcome_message");
                    FeedCardAdapter feedCardAdapter2 = forumFeedFragment4.adapter;
                    feedCardAdapter2.forumInfo = (PostBodyLazy) viewItem4.data;
                    feedCardAdapter2.notifyDataSetChanged();
                    return;
                }
                FeedCardAdapter feedCardAdapter3 = forumFeedFragment4.adapter;
                feedCardAdapter3.forumInfo = (PostBodyLazy) viewItem4.data;
                feedCardAdapter3.notifyDataSetChanged();
                return;
            case 4:
                ViewItem viewItem5 = (ViewItem) obj;
                ForumFeedFragment forumFeedFragment5 = this.fragment;
                forumFeedFragment5.adapter.removeMelvodexLoading();
                if (viewItem5 != null) {
                    forumFeedFragment5.updateCard(viewItem5);
                }
                // insertInsideCards runs for every item, including a null one that updates no
                // card.
                ForumFeedFragment.insertInsideCards(forumFeedFragment5);
                return;
            default:
                ViewItem viewItem6 = (ViewItem) obj;
                // Unlike variants 1, 2 and 4, this path leaves the loading row in place; it is
                // removed when the whole feed completes or fails.
                if (viewItem6 != null) {
                    this.fragment.updateCard(viewItem6);
                    return;
                }
                return;
        }
    }
}
