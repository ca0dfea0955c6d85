/*
 * Loads the users who reacted to a post, page by page, and hands each result to a
 * ReactionUserListFragment. loadUsers picks a source by the fragment's reaction type. Dislikes,
 * awards, and likes on forums that list them are fetched remotely; thanks, and likes elsewhere,
 * come from the list embedded in the post. Remote results arrive on the main thread through
 * onPageLoaded, which advances page, while embedded lists go through onFirstPageLoaded, which does
 * not. page and hasMore are shared across these calls, and onAttach starts the first load with
 * page reset to 1.
 */
package reaction

import adapter.ForumContextHolder
import ads2.PostAward
import androidx.media3.exoplayer.VipAwardsOnSubscribe
import app.instanceid.MultiCallback
import app.thread.AwardNoticeFormatter
import app.thread.GoldPointDataFetcher
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType
import com.smaato.sdk.video.vast.vastplayer.ReactionUserListAction
import com.melvodex.base.mvp.view.MVPView
import com.melvodex.base.model.UserBean
import com.melvodex.base.parse.UserBeanParser
import com.melvodex.base.util.CollectionUtil
import com.melvodex.iap.IAPCombinerFunction
import com.melvodex.base.mvp.presenter.BasePresenterImp
import com.trello.rxlifecycle.android.ActivityEvent
import rallevan.ReactionUserListFragment
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReactionPresenter(view: MVPView<*>) : BasePresenterImp<MVPView<*>>(view) {

    /**
     * One-based page of the next remote request; a non-refresh load resets it to 1, and each
     * non-empty remote or received page adds one.
     */
    var page: Int = 0
    /**
     * True after a handler gets a non-empty list, even one shorter than ten rows; false after an
     * empty list or after an embedded list.
     */
    var hasMore: Boolean = false

    // Loads a page of ten users for the reaction type shown by the fragment
    fun loadUsers(isRefresh: Boolean) {
        // Cleared before any load starts; only a handler that receives a non-empty list sets it
        // true again.
        hasMore = false
        // A refresh keeps the current page and adds a loading row, so it asks for the page after
        // the last one loaded; a non-refresh load restarts paging from 1.
        if (isRefresh) {
            (view as? ReactionUserListFragment)?.adapter?.addMelvodexLoading()
        } else {
            page = 1
        }
        // Nothing is loaded unless the view is a ReactionUserListFragment.
        val view = view as? ReactionUserListFragment ?: return
        val activity = view.hostContext
        when (view.reactType) {
            GaldeDexType.LIKE -> {
                val forumStatus = activity.forumStatus
                // Likes are fetched remotely only when the forum lists "like" among its emotion
                // types; otherwise the post's embedded likeUsers are shown.
                if (forumStatus.emotionTypes.contains("like")) {
                    val source = ForumContextHolder(activity, forumStatus)
                    // Rows run from (page - 1) * 10 to page * 10, so page 2 asks for 10 to 20. The
                    // work runs on the io scheduler and results return on the main thread. An
                    // error reaches the same handler as a null list.
                    Observable.create<Any>(ReactionUserListAction(source, view.postData.postId, "like", (page - 1) * 10, page * 10, 2) as Action1<Emitter<Any>>, Emitter.BackpressureMode.BUFFER)
                        .compose(activity.bindToLifecycle<Any>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ onPageLoaded(isRefresh, it as List<Any?>?) }, { onPageLoaded(isRefresh, null) })
                } else {
                    if (view.postData.likeUsers == null) {
                        showEmptyState()
                        return
                    }
                    val users: MutableList<Any?> = ArrayList()
                    for (userMap in view.postData.likeUsers) {
                        // Each raw map is parsed into a user with the forum status.
                        val user = UserBeanParser.optUserFromMap(forumStatus, userMap as HashMap<Any, Any>)
                        users.add(user)
                    }
                    // The embedded list is complete, so there is no further page.
                    onFirstPageLoaded(isRefresh, users)
                    // Overrides the true that onFirstPageLoaded sets for a non-empty list.
                    hasMore = false
                }
            }

            GaldeDexType.DISLIKE -> {
                val forumStatus = activity.forumStatus
                val source = ForumContextHolder(activity, forumStatus)
                // Dislikes are always fetched remotely, with the same ten-row window and error
                // handling as remote likes.
                Observable.create<Any>(ReactionUserListAction(source, view.postData.postId, "dislike", (page - 1) * 10, page * 10, 2) as Action1<Emitter<Any>>, Emitter.BackpressureMode.BUFFER)
                    .compose(activity.bindToLifecycle<Any>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onPageLoaded(isRefresh, it as List<Any?>?) }, { onPageLoaded(isRefresh, null) })
            }

            GaldeDexType.THANK -> {
                hasMore = false
                val activity = view.hostContext
                // Thanks come only from the list embedded in the post, so there is never a further
                // page.
                if (view.postData.thanksUsers == null) {
                    showEmptyState()
                    return
                }
                val forumStatus = activity.forumStatus
                val users = mutableListOf<Any?>()
                for (userMap in view.postData.thanksUsers) {
                    val user = UserBeanParser.optUserFromMap(forumStatus, userMap as HashMap<Any, Any>)
                    users.add(user)
                }
                onFirstPageLoaded(isRefresh, users)
                hasMore = false

            }

            GaldeDexType.AWARD -> {
                val activity = view.hostContext
                val forumStatus = activity.forumStatus
                val formatter = AwardNoticeFormatter(activity, forumStatus)
                // Here the end is page * 10 - 1, so page 1 spans 0 to 9 rather than 0 to 10.
                val goldPoint = GoldPointDataFetcher(formatter, view.postData.postId, (page - 1) * 10, page * 10 - 1)
                val count = Observable.create<Any>(goldPoint as Action1<Emitter<Any>>, Emitter.BackpressureMode.BUFFER)
                // Shadows page with the same value; for page 3, (3 - 1) * 10 / 10 + 1 = 3.
                val page = (page - 1) * 10 / 10 + 1
                val format = Observable.create<Any>(VipAwardsOnSubscribe(page, formatter, view.postData.postId), Emitter.BackpressureMode.BUFFER)
                val award = IAPCombinerFunction(2)
                // Both sources must emit before the combiner merges their values into one list.
                // This chain stays bound until the activity's DESTROY event rather than through
                // bindToLifecycle.
                Observable.zip(count, format) { a, b -> award.invoke(a, b) }
                    .compose(activity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onPageLoaded(isRefresh, it as List<Any?>?) }, { onPageLoaded(isRefresh, null) })


            }
        }
    }

    /**
     * Handles a complete embedded list with the same empty and refresh handling as onPageLoaded,
     * but leaves page unchanged.
     */
    fun onFirstPageLoaded(refresh: Boolean, items: List<Any?>?) {
        (view as? ReactionUserListFragment)?.setRefreshEnabled(true)
        // An empty list ends paging: a refresh calls resetAdapter, and a first load shows the
        // empty state.
        if (CollectionUtil.isEmpty(items)) {
            if (refresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
            } else {
                (view as? ReactionUserListFragment)?.showEmptyState()
            }
            hasMore = false
            return
        }
        hasMore = true
        items?.let {
            // A refresh resets the adapter and then appends, while a first load replaces the rows
            // through setItems.
            if (refresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
                (view as? ReactionUserListFragment)?.appendItems(items)
            } else {
                (view as? ReactionUserListFragment)?.setItems(items)
            }
        }
    }

    /**
     * Handles a remote page; on success page advances, so the next refresh load asks for the
     * following ten rows.
     */
    fun onPageLoaded(refresh: Boolean, items: List<Any?>?) {
        (view as? ReactionUserListFragment)?.setRefreshEnabled(true)
        if (CollectionUtil.isEmpty(items)) {
            if (refresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
            } else {
                (view as? ReactionUserListFragment)?.showEmptyState()
            }
            hasMore = false
            return
        }
        hasMore = true
        items?.let {
            page++
            if (refresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
                (view as? ReactionUserListFragment)?.appendItems(it)
            } else {
                (view as? ReactionUserListFragment)?.setItems(it)
            }
        }
    }

    /**
     * Pages of likers, dislikers or awards fetched by a callback; isLoadMore appends to the rows
     * already shown.
     */
    fun onLikerListLoaded(res: List<UserBean>, isLoadMore: Boolean) = onPageLoaded(isLoadMore, res)

    fun onDislikerListLoaded(res: List<UserBean>, isLoadMore: Boolean) = onPageLoaded(isLoadMore, res)

    /**
     * Awards share the same page handling; onPageLoaded does not depend on the element type.
     */
    fun onTkAwardListLoaded(res: ArrayList<PostAward>, isLoadMore: Boolean) = onPageLoaded(isLoadMore, res)

    /**
     * Re-enables pull-to-refresh before handing off to the fragment; loadUsers calls it when the
     * post has no embedded liker or thanker list.
     */
    fun showEmptyState() {
        val view = view as? ReactionUserListFragment
        view ?: return
        view.setRefreshEnabled(true)
        if (CollectionUtil.isEmpty(null as Collection<*>?)) {
            view.showEmptyState()
        } else {
            view.setItems(null!!)
        }
    }

    /**
     * Same flow as onPageLoaded for a raw list, including the page advance on a non-empty list.
     */
    fun onPageReceived(
        maps: ArrayList<*>?,
        isRefresh: Boolean
    ) {
        (view as? ReactionUserListFragment)?.setRefreshEnabled(true)
        if (CollectionUtil.isEmpty(maps)) {
            if (isRefresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
            } else {
                (view as? ReactionUserListFragment)?.showEmptyState()
            }
            hasMore = false
            return
        }
        hasMore = true
        maps?.let {
            page++
            if (isRefresh) {
                (view as? ReactionUserListFragment)?.resetAdapter()
                (view as? ReactionUserListFragment)?.appendItems(it)
            } else {
                (view as? ReactionUserListFragment)?.setItems(it)
            }
        }
    }

    override fun onDestroy() {

    }

    /**
     * Shows a full-screen loading row and blocks pull-to-refresh until a handler re-enables it;
     * loadUsers(false) then restarts from page 1.
     */
    override fun onAttach() {
        (view as? ReactionUserListFragment)?.adapter?.addFullScreenLoading()
        (view as? ReactionUserListFragment)?.setRefreshEnabled(false)
        loadUsers(false)
    }
}
