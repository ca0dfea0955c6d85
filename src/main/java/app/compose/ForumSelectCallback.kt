/*
 * Callback for the forum picker whose mode decides how its single argument is read. Mode 0 refills
 * the picker adapter with a new group list. Any other mode takes a ForumStatus and either opens
 * the subforum search screen or starts login. It always returns Unit.
 */
package app.compose

import android.content.Intent
import callback.UnaryCallback
import tasks.ChannelCleanupTask
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.GroupItem
import com.melvodex.base.util.CollectionUtil
import app.login.ForumLoginFlow

class ForumSelectCallback(val activity: TKSelectForumToComposeTopicActivity, val mode: Int) :
    UnaryCallback {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // p1 is the list of groups to show
            0 -> {
                val newDataList = p1 as ArrayList<Any>?
                activity.adapter?.let {
                    val dataList = it.groups
                    // The adapter's own groups list is cleared and refilled in place, and a null
                    // list leaves it empty.
                    dataList.clear()
                    if (newDataList != null)
                        dataList.addAll(newDataList)
                    it.notifyDataSetChanged()
                    activity.expandableItemManager.expandAll()
                    // An empty result appends one GroupItem of type 7, which
                    // SubforumExpandableAdapter maps to its no-data row (view type 8).
                    if (CollectionUtil.isEmpty(newDataList)) {
                        val noDataGroupItem = GroupItem<Any>()
                        noDataGroupItem.type = 7
                        dataList.add(noDataGroupItem)
                        it.notifyDataSetChanged()
                        it.expandableItemManager.expandAll()
                    }
                }
            }
            // p1 is the forum status
            else -> {
                val forumStatus = p1 as ForumStatus
                activity.removeLoading()
                // A logged-in user goes straight to subforum search by forum id. Otherwise login
                // runs with a ChannelCleanupTask as the listener.
                if (forumStatus.isLogin) {
                    val intent = Intent(activity, GroupSearchSubforumToComposeTopicActivity::class.java)
                    intent.putExtra("melvodex_forum_id", forumStatus.id.toInt())
                    activity.startActivity(intent)
                } else {
                    val listener = ChannelCleanupTask(6, activity, forumStatus)
                    ForumLoginFlow(activity).login(
                        forumStatus,
                        listener
                    )
                }
            }
        }
        return Unit
    }
}
