/*
 * Runs the action picked by actionType, which is fixed when the listener is built, each time its
 * view is tapped. Types 0 to 3 cast host.clickHandler.target to ProfileFragment and work from its
 * shared state (forumStatus, userId, userBean, forumUser). Types 4 and 5 call host.listener
 * directly. Type 6 and every other value cast host.listener.target to ProfileFragment. The !!
 * reads assume the fragment has already loaded forumStatus, and forumUser for type 6, before the
 * tap.
 */
package profile

import android.content.Intent
import android.view.View
import app.download.ActivityTransitions
import app.login.ForumLoginFlow
import app.resources2.AnimationResIds
import com.syledor.tapatalkpro.activity.forum.profile.AvatarPreviewActivity
import com.syledor.tapatalkpro.directory.follow.FollowListType
import com.syledor.tapatalkpro.directory.follow.ForumFollowListActivity
import com.melvodex.base.util.NumberUtil
import com.melvodex.base.util.ParserUtil
import com.melvodex.base.util.StringUtil

class ProfileClickListener(val host: ProfileViewHolder, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            // Follow toggle: acts only when forumStatus is set and logged in, and followUser
            // returns at once while userBean is null. Any exception thrown on the way is caught
            // and dropped.
            0 -> {
                (host.clickHandler.target as ProfileFragment).apply {
                    try {
                        forumStatus?.also {
                            if (it.isLogin) ProfileFragment.followUser(this@apply)
                        }
                    } catch (exception: Exception) {
                    }
                }
            }
            1 -> {
                (host.clickHandler.target as ProfileFragment).apply {
                    // Own profile means logged in and the profile's userId equals the logged-in
                    // id, ignoring case. There the tap starts the avatar presenter's load if the
                    // forum allows uploads. On any other profile it opens an avatar preview.
                    if (forumStatus!!.isLogin && forumStatus!!.getUserId()
                            .equals(userId, ignoreCase = true)
                    ) {
                        if (forumStatus!!.isSupportUploadAvatar) presenter?.loadData()
                    } else {
                        var url: String? = ""
                        // The loaded forumUser's icon wins over the avatar_url argument. If both
                        // are empty, no preview opens.
                        if (forumUser != null && !StringUtil.isEmpty(forumUser!!.getIconUrl())) url =
                            forumUser!!.getIconUrl()
                        else if (!StringUtil.isEmpty(avatarUrl)) url = avatarUrl
                        if (!StringUtil.isEmpty(url)) {
                            val intent = Intent(baseActivity, AvatarPreviewActivity::class.java)
                            intent.putExtra("melvodex_forum_id", forumStatus!!.getId())
                            intent.putExtra("userId", ParserUtil.optInteger(userId))
                            intent.putExtra("avatar_url", url)
                            baseActivity.startActivity(intent)
                            // Sets the zoom animation pair right after startActivity so it applies
                            // to this transition.
                            baseActivity.overridePendingTransition(AnimationResIds.zoomin, AnimationResIds.zoomout)
                        }
                    }
                }
            }
            2 -> {
                val viewHolder = host.clickHandler
                val vh = host.headerView
                (viewHolder.target as ProfileFragment).apply {
                    // Guests are sent to the login flow. Logged-in viewers need userBean loaded;
                    // conversations (mode 1) are preferred over classic PMs (mode 2), and a notice
                    // is shown when the forum has neither.
                    if (forumStatus!!.isLogin) {
                        if (userBean != null) {
                            if (forumStatus!!.isSupportConversation) {
                                startPrivateMessage(1)
                            } else if (forumStatus!!.isPmEnable) {
                                startPrivateMessage(2)
                            } else {
                                ActivityTransitions.showPmUnavailable(baseActivity, forumStatus)
                            }
                        }
                    } else {
                        ForumLoginFlow(baseActivity).login(forumStatus, null)
                    }
                }
            }
            3 -> {
                val viewHolder = host.clickHandler
                val vh = host.contentView
                (viewHolder.target as ProfileFragment).apply {
                    // Opens the follower list once userBean is loaded and seeds it with the known
                    // follower count. The result returns to baseActivity, not to the fragment.
                    if (userBean != null) {
                        val intent = Intent(baseActivity, ForumFollowListActivity::class.java)
                        intent.putExtra("follow_list_type", FollowListType.FORUM_PROFILE_FOLLOWERS)
                        intent.putExtra("melvodex_forum_id", forumStatus!!.melvodexForum.getId())
                        intent.putExtra("follow_list_uid", NumberUtil.parserInt(userId))
                        intent.putExtra("follow_list_item_count", userBean!!.getFollowerCount())
                        baseActivity.startActivityForResult(intent, 100)
                    }
                }
            }
            4 -> {
                host.listener.openForumFollowing()
            }
            5 -> {
                host.listener.openUserProfile()
            }
            6 -> {
                (host.listener.target as ProfileFragment).apply {
                    banUser(forumUser!!)
                }
            }
            else -> {
                (host.listener.target as ProfileFragment).apply {
                    // Any actionType outside 0 to 6, negative ones included, shows the lift-ban
                    // confirmation.
                    showLiftBanDialog()
                }
            }
        }
    }
}
