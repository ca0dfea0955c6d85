/*
 * Checks whether the current user may start a topic and sends them to an editor screen.
 * startCompose is the entry point from a forum: when posting is not allowed it shows a login
 * prompt and stops. Otherwise it opens CreateTopicActivity directly in lite mode, or opens the
 * subforum search screen for a result. launchComposeWithPermission takes an already chosen
 * Subforum and a nullable FeedUserNames. From these it either opens the editor, shows a prefix
 * dialog first, or refuses with a toast.
 */
package app.compose

import app.forum.action.SubforumFragment
import android.app.Activity
import android.content.Intent
import app.base.BaseActivity
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import app.download.ActivityTransitions
import app.feed2.FeedUserNames

// Starts the topic editor for a forum: Java and Kotlin callers both call it as ComposeTopicLauncher.x().
object ComposeTopicLauncher {

/**
 * In lite mode no subforum is picked and the editor opens at once. Otherwise the picker's result
 * returns to the calling activity's onActivityResult under request code 2002.
 */
@JvmStatic
fun startCompose(
    activity: Activity,
    forumStatus: ForumStatus,
    isShare: Boolean
) {
    // Only normal logged-in users, or forums whose melvodexForum.isTtg is set, may compose.
    // Everyone else gets a login prompt and nothing is started.
    val canCompose = forumStatus.run {
        // The `||` short-circuits, so melvodexForum is only read when isNormalLoginUser is false.
        isNormalLoginUser || melvodexForum.isTtg
    }
    if (!canCompose) {
        ActivityTransitions.showLoginPrompt(activity, forumStatus)
    }

    // This tests the same flag as the check above, so a refused user sees the prompt and then
    // nothing is launched.
    if (!canCompose) {
        return
    }

    if (forumStatus.isLiteMode) {
        val intent = Intent(activity, CreateTopicActivity::class.java)
        intent.putExtra("melvodex_forum_id", forumStatus.id.toInt())
        intent.putExtra("compose_channel", 1)
        intent.putExtra("trackevent_value", 100)
        intent.putExtra("isShare", isShare)
        activity.startActivity(intent)
    } else {
        val intent =
            Intent(activity, GroupSearchSubforumToComposeTopicActivity::class.java)
        intent.putExtra("melvodex_forum_id", forumStatus.id.toInt())
        intent.putExtra("isShare", isShare)
        intent.putExtra("compose_channel", 1)
        activity.startActivityForResult(intent, 2002)
    }
}

@JvmStatic
fun launchComposeWithPermission(
    mode: Int,
    activity: Activity,
    subforum: Subforum,
    forumStatus: ForumStatus,
    userNames: FeedUserNames?,
    isShare: Boolean
) {
    // A null userNames opens the editor with the lock flag false, no prefix and the given mode,
    // after clearing the loading indicator if the activity is a BaseActivity.
    if (userNames == null) {
        if (activity is BaseActivity)
            activity.removeLoading()
        CreateTopicActivity.openComposeTopic(
            activity, forumStatus, subforum, false, null, -1, mode
        )
    } else if (userNames.hidden) {
        // When pinned is set and the user list is non-empty, the prefix dialog is shown.
        // CreateTopicClickListener holds every argument of this call for the dialog's clicks.
        if (userNames.pinned && CollectionUtil.notEmpty(userNames.getUsers())) {
            val clickListener = CreateTopicClickListener(
                mode,
                activity,
                subforum,
                forumStatus,
                userNames,
                isShare
            )
            SubforumFragment.showPrefixDialog(
                activity,
                userNames.getUsers(),
                clickListener
            ).show()
        } else {
            // This branch is reached when pinned is false or the list is empty, so buildPrefixList
            // always receives pinned as false. For example, pinned with no users gives a null
            // prefix.
            val prefix =
                if (CollectionUtil.isEmpty(userNames.getUsers()))
                    null
                else
                    SubforumFragment.buildPrefixList(
                        activity,
                        userNames.getUsers(),
                        userNames.pinned
                    )
            // Mode 1 opens the share editor, which is the only path that passes isShare. Any other
            // mode opens the compose editor with that mode.
            if (1 == mode) {
                CreateTopicActivity.openShareTopic(
                    activity,
                    forumStatus,
                    isShare,
                    subforum,
                    userNames.locked,
                    prefix,
                    -1
                )
            } else {
                CreateTopicActivity.openComposeTopic(
                    activity,
                    forumStatus,
                    subforum,
                    userNames.locked,
                    prefix,
                    -1,
                    mode
                )
            }
        }
    } else {
        // When hidden is false nothing opens, and only the no-permission toast is shown.
        ToastUtil.showToastForLong(
            activity,
            activity.getString(R.string.compose_cannotpost_noenough_permission)
        )
    }
}
}
