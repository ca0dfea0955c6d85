/*
 * Supplies rows for the reaction user list on top of BaseLoadingAdapter. getItemViewType picks a
 * type from the item's class and reactType, and onCreateViewHolder maps that type to a layout and
 * holder. onBindViewHolder dispatches on the holder's class and fills it from the item and
 * forumStatus. Award entries, award-list users and other reaction users each have their own
 * holder, and anything else falls back to the base adapter.
 */
package app.person

import app.search.PersonViewHolder as SearchPersonViewHolder
import app.feed.BaseLoadingAdapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.image.ForumImageTools
import com.melvodex.base.model.UserBean
import com.melvodex.base.util.BadgeUtil
import com.melvodex.base.view.FollowButton
import com.melvodex.base.view.TKAvatarImageView
import com.melvodex.postlib.action.FollowRelationHelper

import app.resources2.LayoutResources

import ads2.PostAward

import rallevan.ReactionUserListFragment

class PersonListAdapter(
    status: ForumStatus?,
    @JvmField val reactType: GaldeDexType,
    fm: FragmentActivity?,
    @JvmField val listener: ReactionUserListFragment?,
) : BaseLoadingAdapter((fm), (status)) {

    /**
     * getItemViewType returns these three values and onCreateViewHolder matches them; any other
     * value goes to the base adapter.
     */
    @JvmField val itemTypeAward: Int = 1
    @JvmField val itemTypeUserAwardList: Int = 2
    @JvmField val itemTypeReactUserList: Int = 3

    override fun getItemViewType(index: Int): Int =
        if (getItem(index) is PostAward) {
            itemTypeAward
        } else if (getItem(index) is UserBean) {
            // For example, a UserBean in an AWARD list gets 2 and uses the search-style holder,
            // while the same user in a LIKE list gets 3 and uses PersonViewHolder.
            if (reactType == GaldeDexType.AWARD) itemTypeUserAwardList else itemTypeReactUserList
        } else {
            super.getItemViewType(index)
        }

    override fun onBindViewHolder(bh: RecyclerView.ViewHolder, pos: Int) {
        // Dispatch goes by holder class, and an AwardViewHolder is filled only when its item
        // really is a PostAward.
        if (bh is AwardViewHolder) {
            val aw = getItem(pos)
            if (aw is PostAward) {
                val award = aw
                bh.iconView.setImageResource(award.iconResId)
                bh.descriptionView.setText(award.spannedDescription)
                bh.timeView.setText(award.timeString)
            }
        }
        else if (bh is SearchPersonViewHolder) {
            val ur = getItem(pos)
            // The cast throws ClassCastException if the item at this position is not a UserBean.
            val content = ur as UserBean
            val fs = forumStatus
            bh.bind(
                fs.melvodexForum,
                content,
                pos == 0 && fs.userName == content.forumUserDisplayNameOrUserName
            )
        }
        else if (bh is PersonViewHolder) {
            val profile = getItem(pos) as UserBean
            val status = forumStatus
            ForumImageTools.loadForumAvatar(
                status.id.toInt(),
                profile.fuid.toString(),
                profile.forumAvatarUrl,
                bh.avatarView.value as TKAvatarImageView,
                bh.defaultAvatarRes
            )
            (bh.titleView.value as TextView).text = profile.forumUserDisplayNameOrUserName
            val tkBadge = bh.melvodexBadge.value as ImageView
            val vipBadge = bh.vipBadge.value as ImageView
            val modBadge = bh.moderatorBadge.value as ImageView
            val adminBadge = bh.adminBadge.value as ImageView
            BadgeUtil.setTidAndVipIconsVisibility(
                profile,
                tkBadge,
                vipBadge,
                modBadge,
                adminBadge
            )
            var shouldShowFollow = true
            // The follow button shows only when the row has a nonzero fuid or auid, the forum
            // session is logged in, and the fuid differs from the current user id. For example,
            // logged in as 42, a row with fuid 42 hides it, and so does a row with fuid 0 and auid
            // 0.
            if ((profile.fuid != 0 || profile.auid != 0) && status.isLogin) {
                val uid = status.userId
                if (uid.toInt() == profile.fuid) {
                    shouldShowFollow = false
                }
            } else {
                shouldShowFollow = false
            }
            val followBtn = bh.followButton.value as FollowButton
            if (shouldShowFollow) {
                (bh.followButton.value as FollowButton).setFollow(
                    FollowRelationHelper.isForumFollowing(
                        status.id.toInt(),
                        status.userId.toInt(),
                        profile.fuid
                    )
                )
                followBtn.visibility = View.VISIBLE
            } else {
                followBtn.visibility = View.GONE
            }
        }
        else {
            super.onBindViewHolder((bh), (pos))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        return if (itemTypeAward == itemType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val itemView = inflater.inflate(LayoutResources.recycler_item_post_tk_award_history_item, (parent), false)
            AwardViewHolder(itemView)
        }
        else if (itemTypeUserAwardList == itemType) {
            val itemView = inflater.inflate(LayoutResources.layout_person_item, (parent), false)
            val holder = SearchPersonViewHolder((itemView), null, listener)
            // Award-list rows use the search holder but hide its forum name and follow button.
            holder.showForumName = false
            holder.showFollowButton = false
            holder
        }
        else if (itemTypeReactUserList == itemType) {
            val itemView = inflater.inflate(LayoutResources.layout_person_item, (parent), false)
            PersonViewHolder(itemView, listener)
        }
        else {
            super.onCreateViewHolder(parent, itemType)
        }
    }
}
