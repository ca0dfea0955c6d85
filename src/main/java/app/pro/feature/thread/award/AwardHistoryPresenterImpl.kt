/*
 * Loads one post's award history page by page for an AwardHistoryView. Each page zips a gold-point
 * request for ten offsets with a VIP award request for the same page, merges the two lists and
 * hands the result to the view on the main thread. loadData restarts at page 1 and loadMore
 * appends the next page, and both share page, loading and hasMore. page only advances after a
 * non-empty result. detach cancels the pending request and drops the view, so late results are
 * ignored.
 */
package app.pro.feature.thread.award

import ads2.PostAward
import androidx.media3.exoplayer.VipAwardsOnSubscribe
import app.thread.AwardNoticeFormatter
import app.thread.GoldPointDataFetcher
import com.melvodex.base.util.ForumStatusFactory
import com.syledor.tapatalkpro.forum.thread.react.presenter.TkAwardListMerger
import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Pages through the awards of a post: the forum's gold-point awards (get_gold_point_data) zipped
 * with the VIP awards of the vendor's list, merged newest first, as the reactions screen does.
 */
class AwardHistoryPresenterImpl(
    private var view: AwardHistoryView?,
    private val forumUid: Int,
    private val postId: String?
) : AwardHistoryPresenter {
    /** Pages count from 1; a page covers offsets (page - 1) * 10 to page * 10 - 1. */
    var page = 1
    var loading = false
    /**
     * Starts false, so loadMore does nothing until a first page has arrived with items.
     */
    var hasMore = false
    private var subscription: Subscription? = null

    override fun loadData() {
        page = 1
        view?.showLoading()
        load(false)
    }

    override fun loadMore() {
        if (loading || !hasMore) return
        view?.showLoadMore()
        load(true)
    }

    private fun load(more: Boolean) {
        val view = view ?: return
        // Without a known forum there is nothing to ask.
        val forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumUid)
        if (forumStatus == null || postId == null) {
            view.showEmpty()
            return
        }
        loading = true
        val formatter = AwardNoticeFormatter(view.getContext(), forumStatus)
        // For example, page 2 asks the gold-point fetcher for offsets 10 to 19.
        @Suppress("UNCHECKED_CAST")
        val goldPoints = Observable.create<Any>(
            GoldPointDataFetcher(formatter, postId, (page - 1) * 10, page * 10 - 1) as Action1<Emitter<Any>>,
            Emitter.BackpressureMode.BUFFER)
        val vipAwards = Observable.create<Any>(VipAwardsOnSubscribe(page, formatter, postId), Emitter.BackpressureMode.BUFFER)
        // Cancels a request still in flight, so a refresh made during loading cannot deliver an
        // older page after the new one.
        subscription?.unsubscribe()
        // A failure of either source ends like an empty page, because the error handler passes an
        // empty list to onLoaded.
        @Suppress("UNCHECKED_CAST")
        subscription = Observable.zip(goldPoints, vipAwards) { a, b ->
            TkAwardListMerger(a as List<PostAward>, b as List<PostAward>)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onLoaded(more, it) }, { onLoaded(more, emptyList()) })
    }

    private fun onLoaded(more: Boolean, list: List<PostAward>) {
        loading = false
        val view = view ?: return
        // An empty page ends paging.
        hasMore = list.isNotEmpty()
        if (more) {
            view.hideLoadMore()
            if (list.isNotEmpty()) {
                // page advances only past a page that had items, so an empty reply leaves the page
                // number unchanged.
                page++
                view.addItems(list)
            }
        } else if (list.isEmpty()) {
            view.showEmpty()
        } else {
            page++
            view.setItems(list)
        }
    }

    override fun detach() {
        subscription?.unsubscribe()
        // Results that arrive later find no view and stop at the null check in onLoaded.
        view = null
    }
}
