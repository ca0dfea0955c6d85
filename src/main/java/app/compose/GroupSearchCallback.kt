/*
 * Handles the stages of loading subforums for the compose search screen, with mode fixing what
 * call receives. Mode 1 clears the adapter, and mode 2 gets an rx Emitter and feeds it the DAO's
 * subforum list for the forum. Mode 3 gets an error and shows it, and any other mode gets an error
 * and reloads the forum status. onCardActionTriggered handles taps on list items, either opening a
 * subforum or logging in first.
 */
package app.compose

import app.forum.browse.ForumSelectionHandler
import app.forum.browse.SubforumLoader
import com.syledor.tapatalkpro.directory.feed.CardActionName
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.melvodex.base.cache.dao.TkForumDaoCore
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.util.ForumStatusFactory
import com.melvodex.base.util.ToastUtil
import app.decor.CardActionCallback
import app.login.ForumLoginFlow
import rx.Emitter
import rx.functions.Action1

class GroupSearchCallback(
    val activity: GroupSearchSubforumToComposeTopicActivity,
    val mode: Int
) :
    CardActionCallback,
    Action1<Any?> {

    override fun call(p0: Any?) {
        when (mode) {
            1 -> {
                activity.adapter?.let {
                    it.items.clear()
                    it.notifyDataSetChanged()
                }
            }

            2 -> {
                (p0 as Emitter<List<Subforum>>).apply {
                    val data =
                        TkForumDaoCore.getSubforumDao()
                            .fetchNotSubonlyAndNotLinkData(activity.forumId.toString())
                    // A null DAO result is sent as an empty list, so subscribers always get one
                    // onNext before onCompleted.
                    if (data == null) {
                        onNext(emptyList())
                    } else {
                        onNext(data)
                    }
                    onCompleted()
                }
            }

            3 -> {
                val throwable = p0 as Throwable
                activity.adapter?.removeFullScreenLoading()
                ToastUtil.showToastForLong(activity, throwable.message)
            }

            else -> {
                val throwable = p0 as Throwable
                // The forum status is looked up again by forumId. If none exists, the error is
                // shown and the screen closes.
                val forumStatus =
                    ForumStatusFactory.getInstance().getForumStatus(activity.forumId)
                activity.forumStatus = forumStatus
                if (forumStatus == null) {
                    ToastUtil.showToastForLong(activity, throwable.message)
                    activity.finish()
                } else {
                    activity.forumStatus = forumStatus
                    activity.adapter?.forumStatus = forumStatus
                    activity.applicationContext
                    ForumSelectionHandler(true)
                    val status = activity.forumStatus
                    if (status != null) {
                        ForumSelectionHandler(true).apply {
                            // The loader is configured inside apply, so the title and exclusion
                            // flags are set before it is added and drainQueue() runs.
                            enqueue(
                                SubforumLoader(
                                    activity,
                                    status,
                                    false,
                                    true
                                ).apply {
                                    // The search keyword is the forum's own name, with category
                                    // mode off.
                                    this.keyword = status.melvodexForum.name
                                    categoryMode = false
                                    this.excludeLinks = true
                                }
                            )
                            // drainQueue comes after enqueue, so the queue already holds the
                            // loader when it is drained.
                            drainQueue()
                        }
                    }
                }
            }
        }
    }

    /**
     * idx indexes adapter.items. A Subforum opens directly when the user is logged in or guest new
     * topics are allowed. Otherwise login runs with SubforumResultCallback mode 0, which opens the
     * subforum on success. Other item types are ignored.
     */
    override fun onCardActionTriggered(actionName: CardActionName?, data: Any?, idx: Int) {
        if (activity.adapter == null)
            return
        val item = activity.adapter!!.items[idx]
        if (item is Subforum &&
            (activity.forumStatus.isLogin() || activity.forumStatus.isEnableGuestNewTopic)
        ) {
            activity.openSubforum(activity.forumStatus, item)
        } else if (item is Subforum) {
            ForumLoginFlow(activity).login(
                activity.forumStatus,
                SubforumResultCallback(activity, item, 0)
            )
        }
    }
}
