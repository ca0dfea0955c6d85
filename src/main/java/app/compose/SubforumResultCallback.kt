/*
 * Receives the login result for a chosen subforum on the compose search screen. On success it
 * opens that subforum with the returned ForumStatus. On failure it shows a toast with the error
 * message, or the network error text when the message is empty. Mode 0 only shows the toast, while
 * any other mode also removes the loading indicator first.
 */
package app.compose

import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity
import com.melvodex.base.cache.dao.entity.Subforum
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.ToastUtil
import com.melvodex.localization.R
import app.login.LoginResultListener

class SubforumResultCallback(
    val activity: GroupSearchSubforumToComposeTopicActivity,
    val subforum: Subforum,
    val mode: Int
) : LoginResultListener {

    override fun onLoginResult(
        success: Boolean,
        forumStatus: ForumStatus?,
        errorMessage: String?,
        statusCode: String?,
        guestOkay: Boolean
    ) {
        when (mode) {
            0 -> {
                if (success) {
                    // The `!!` throws if success arrives with a null forumStatus.
                    activity.openSubforum(forumStatus!!, subforum)
                } else {
                    // An empty errorMessage falls back to the network error string.
                    ToastUtil.showToastForLong(
                        activity,
                        if (StringUtil.isEmpty(errorMessage))
                            activity.getString(R.string.network_error)
                        else
                            errorMessage
                    )
                }
            }

            else -> {
                if (success) {
                    activity.openSubforum(forumStatus!!, subforum)
                } else {
                    val message =
                        if (StringUtil.isEmpty(errorMessage)) activity.getString(R.string.network_error)
                        else errorMessage
                    activity.removeLoading()
                    ToastUtil.showToastForLong(activity, message)
                }
            }
        }
    }
}
